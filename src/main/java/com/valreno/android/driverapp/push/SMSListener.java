/*
 * Looks in each part of an incoming SMS for the first standalone run of four to eight digits. It
 * passes that run to the listener bound last through a static field, so only one listener is
 * served at a time.
 */
package com.valreno.android.driverapp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.valreno.android.driverapp.interfaces.Common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the one-time code out of an incoming SMS and hands it to the screen waiting for it.
 */
public class SMSListener extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("\\b\\d{4,8}\\b");
    private static Common.OTPListener mListener;

    public static void bindListener(Common.OTPListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = CODE.matcher(message.getMessageBody());
            // With no listener bound, the code is dropped. If several parts hold codes, the
            // listener is called once for each. For "Order 5521, code 123456" the listener gets
            // 5521, the first match.
            if (matcher.find() && mListener != null) {
                mListener.onOTPReceived(matcher.group());
            }
        }
    }
}
