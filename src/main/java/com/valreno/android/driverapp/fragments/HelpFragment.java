/*
 * Shows a support screen where the phone number opens the dialer, the email entry opens a chooser
 * of mail apps, and the back image returns through the host activity. onCreateView inflates the
 * layout, gives the texts their fonts from the ApplicationGlobal singleton, and attaches the click
 * listeners. The fragment itself listens to the back image, so its onClick tells that view apart
 * by comparing it with the stored field. errordialog builds a one-button dialog from a custom
 * layout and shows the given message in it.
 */
package com.valreno.android.driverapp.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;

import in.workarounds.typography.AppCompatTextView;

/**
 * Implements View.OnClickListener so one handler serves the back image, while the phone and email
 * entries use their own anonymous listeners.
 */
public class HelpFragment extends Fragment implements View.OnClickListener {
    private ImageView backImgNumber;
    private View rootView;
    /**
     * Set from getActivity in onCreateView and used only as the context for loading typefaces.
     */
    private Context mContext;
    private AppCompatTextView titleSupport, supportNumber, supportEmail;
    private ProgressBar progress_bar_webview;
    private WebView mWebview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_support, container, false);
        mContext = getActivity();
        // All lookups and listener setup share one try block. A NullPointerException here is only
        // logged, and every step after the failing line is skipped, but rootView is still
        // returned.
        try {


            supportNumber = rootView.findViewById(R.id.supportNumber);

            titleSupport = rootView.findViewById(R.id.titleSupport);
            titleSupport.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
            supportNumber.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            supportNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The dial URI is built from whatever text the view shows at tap time, so
                    // changing the displayed number changes the number dialed. ACTION_DIAL only
                    // fills in the dialer and does not place the call.
                    intent.setData(Uri.parse("tel:" + supportNumber.getText().toString()));
                    startActivity(intent);
                }
            });
            supportEmail = rootView.findViewById(R.id.supportEmail);
            supportEmail.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            supportEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "User Support Email");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Add Message here");
                    // This second setType replaces text/plain, so the intent goes out as
                    // message/rfc822, which limits the chooser to apps that handle that mail type.
                    emailIntent.setType("message/rfc822");

                    try {
                        // createChooser shows a picker on every tap. If no app can take the
                        // intent, the ActivityNotFoundException is caught and a short toast is
                        // shown instead.
                        startActivity(Intent.createChooser(emailIntent,
                                "Send email using..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(),
                                "No email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            backImgNumber = rootView.findViewById(R.id.backImgNumber);
            backImgNumber.setOnClickListener(this);
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }


        return rootView;
    }


    @Override
    public void onClick(View v) {
        // An identity comparison is enough because backImgNumber is the only view registered with
        // this listener; taps from any other view are ignored.
        if (v == backImgNumber) {
            getActivity().onBackPressed();
        }
    }




    /**
     * Shows s in a one-button dialog inflated from single_button_dialog_new1, and tapping the ok
     * text dismisses it.
     */
    private void errordialog(String s) {
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            getActivity().getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View convertView = inflater.inflate(R.layout.single_button_dialog_new1, null);
            alertDialog.setView(convertView);
            final AlertDialog dialog = alertDialog.create();

            // The dialog is shown only while the host activity is not finishing. The message and
            // ok listener below are still set either way, because they live on convertView.
            if (!getActivity().isFinishing()) {
                dialog.show();

            }

            // These views are looked up in convertView, the layout inflated above, so they exist
            // whether or not the dialog was shown.
            final AppCompatTextView tv_ok = convertView.findViewById(R.id.txt_ok);
            AppCompatTextView dialog_msg=convertView.findViewById(R.id.dialog_msg);
            dialog_msg.setText(s);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    dialog.dismiss();


                }
            });
        } catch (RuntimeException e) {
        }
    }

}
