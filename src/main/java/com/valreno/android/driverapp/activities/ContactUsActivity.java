/*
 * Lets the user write a support query: the subject and message fields must both be non-empty, then
 * the text is handed to an email app through a system chooser, addressed to a fixed support
 * address. The back image and the back key both close the screen with a slide animation.
 */
package com.valreno.android.driverapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;

import in.workarounds.typography.AppCompatButton;
import in.workarounds.typography.AppCompatEditText;

public class ContactUsActivity extends AppCompatActivity {
    private ImageView backImgNumber;
    private AppCompatEditText subjectEdt, messageEdt;
    private AppCompatButton submitQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);

        subjectEdt = findViewById(R.id.subjectEdt);


        // All three input views use the same regular font, looked up from ApplicationGlobal
        // through Utils.getTypeFace.
        subjectEdt.setTypeface(Utils
                .getTypeFace(ContactUsActivity.this,
                        ApplicationGlobal.getInstance().getFontRegular()));


        messageEdt = findViewById(R.id.messageEdt);

        messageEdt.setTypeface(Utils
                .getTypeFace(ContactUsActivity.this,
                        ApplicationGlobal.getInstance().getFontRegular()));


        submitQuery = findViewById(R.id.sendQuery);

        submitQuery.setTypeface(Utils
                .getTypeFace(ContactUsActivity.this,
                        ApplicationGlobal.getInstance().getFontRegular()));


        backImgNumber = findViewById(R.id.backImg);
        backImgNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back image through onBackPressed so it gets the same finish and slide
                // animation as the system back key.
                ContactUsActivity.this.onBackPressed();
            }
        });

        RelativeLayout contactLayout=findViewById(R.id.contactLayout);
        // Swallows clicks on the background so they do nothing
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        submitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run subject first, then message, and stop at the first empty one; only an
                // exactly empty string fails, so a subject of a single space passes.
                if (subjectEdt.getText().toString().equals("")) {
                    Toast.makeText(ContactUsActivity.this, getResources().getString(R.string.enter_subject), Toast.LENGTH_SHORT).show();
                } else if (messageEdt.getText().toString().equals("")) {
                    Toast.makeText(ContactUsActivity.this, getResources().getString(R.string.enter_message), Toast.LENGTH_SHORT).show();
                } else {


                    final String to = "contact@support.example";

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    // EXTRA_EMAIL takes an array of recipients; here it holds one address.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subjectEdt.getText().toString());
                    email.putExtra(Intent.EXTRA_TEXT, messageEdt.getText().toString());
                    // This second setType replaces the earlier "text/plain", so the chooser lists
                    // apps that handle the "message/rfc822" type.
                    email.setType("message/rfc822");
                    try {
                        // If no app can take the intent, ActivityNotFoundException is caught and a
                        // toast is shown instead of crashing.
                        startActivity(Intent.createChooser(email, "Send email using..."));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ContactUsActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing before overridePendingTransition lets the exit use the slide-in-left,
        // slide-out-right animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
