/*
 * Binds the review-details layout and applies the app's fonts to its text views. onCreate stores
 * the context and calls initView, which looks up each view and sets the regular typeface on the
 * labels and values and the bold one on the help button. No text or rating is filled in and no
 * click handlers are attached here, so the screen only gets its views and fonts.
 */
package com.valreno.android.driverapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;

public class RatingDetailsActivity extends AppCompatActivity {
    private Context mContext;
    private TextView amountTxt, amount, distance, distanceTxt, distance1, distanceTxt1, comment, userName, time;
    private RatingBar userRatings;
    private ImageView userProfile;
    private Button needHelp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);
        // mContext must be set before initView, since every typeface lookup there passes it to
        // Utils.getTypeFace.
        mContext = this;
        initView();
    }

    private void initView() {
        amount = findViewById(R.id.amountValue);
        amount.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        amountTxt = findViewById(R.id.amountTxt);
        amountTxt.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        // The rating bar and the profile image are only looked up; they get no font because
        // neither shows text.
        userRatings = findViewById(R.id.userRatings);
        distance = findViewById(R.id.tripDistance);
        distance.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        distanceTxt = findViewById(R.id.tripDistanceTxt);
        distanceTxt.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        userProfile = findViewById(R.id.tripProfile);
        distance1 = findViewById(R.id.tripDistance1);
        distance1.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        distanceTxt1 = findViewById(R.id.tripDistanceTxt1);
        distanceTxt1.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        comment = findViewById(R.id.comment);
        comment.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        userName = findViewById(R.id.userName);
        userName.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        time = findViewById(R.id.tripTime);
        time.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontRegular()));
        // Only the help button uses the bold font, taken from ApplicationGlobal like the regular
        // one.
        needHelp = findViewById(R.id.needHelp);
        needHelp.setTypeface(Utils.getTypeFace(mContext,
                ApplicationGlobal.getInstance().getFontBold()));
    }
}
