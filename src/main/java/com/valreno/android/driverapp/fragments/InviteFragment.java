/*
 * Builds the invite screen by inflating fragment_invite, letting initViews store the promo-code
 * texts and the two invite rows in fields, and then letting fontSet give each text its typeface
 * from the ApplicationGlobal singleton. The order matters because fontSet reads the fields that
 * initViews fills. No text values or click listeners are set in this class.
 */
package com.valreno.android.driverapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;

public class InviteFragment extends Fragment {


    private TextView mTextViewPromoCode;
    private TextView mTextViewCode;
    private TextView mTextViewCopy;
    private TextView mTextViewRupee;
    private TextView mTextViewInvite;
    private TextView mTextViewInviteYourFriends;
    private TextView mTextViewShareSocialNt;
    /**
     * Taken from getActivity in onCreateView and used as the context for loading typefaces.
     */
    private Activity mActivity;
    private RelativeLayout inviteFriends,inviteSocialMedia;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);

        mActivity = getActivity();

        initViews(view);
        // Must run after initViews, because before that the text fields are null and the first
        // setTypeface would throw.
        fontSet();


        return view;
    }

    private void fontSet() {
        try {
            mTextViewPromoCode.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewCode.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewCopy.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewRupee.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBook()));
            mTextViewInvite.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBook()));
            mTextViewInviteYourFriends.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewShareSocialNt.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }
    }

    private void initViews(View view) {

        // findViewById returns null for an id that is not in the layout instead of throwing, so a
        // missing view usually shows up later in fontSet rather than here.
        try {
            mTextViewPromoCode = view.findViewById(R.id.tv_your_promo_code);
            mTextViewCode = view.findViewById(R.id.tv_code);
            mTextViewCopy = view.findViewById(R.id.tv_copy);
            mTextViewRupee = view.findViewById(R.id.tv_rupee);
            mTextViewInvite = view.findViewById(R.id.tv_invite_text);
            mTextViewInviteYourFriends = view.findViewById(R.id.tv_invite_your_friends);
            mTextViewShareSocialNt = view.findViewById(R.id.tv_share_social_networks);
            inviteFriends = view.findViewById(R.id.inviteFriends);
            inviteSocialMedia = view.findViewById(R.id.inviteSocialMedia);


        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }

    }
}
