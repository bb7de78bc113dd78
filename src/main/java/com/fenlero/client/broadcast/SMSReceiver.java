/*
 * Reads the PDUs of each incoming SMS and keeps only messages whose body contains the app name
 * string. From each such message it strips any HTML with Jsoup and takes the text between double
 * quotes as a token. If no current user is set in ApplicationClass, the token is published through
 * ObservableSMS and the ordered broadcast is aborted, so later receivers do not get the message.
 */
package com.fenlero.client.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import pe.com.renlerel.listener.observable.ObservableSMS;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {

            if (bundle.get("pdus") == null)
                return;

            // The extra is read a second time and cast; each element is expected to be a byte[]
            // PDU.
            final Object[] pdusObj = (Object[]) bundle.get("pdus");
            if (pdusObj == null) {
                return;
            }
            for (Object aPdusObj : pdusObj) {
                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                currentMessage.getDisplayOriginatingAddress();
                String message = currentMessage.getDisplayMessageBody();
                if (message.contains(context.getString(R.string.app_name))) {
                    String stringHTML = Jsoup.parse(message).text();
                    // The code sent in the SMS is the text between double quotes
                    Pattern p = Pattern.compile("(?<=\")([^$]*)(?=\")");
                    // Example: the text 'Use "4821" to sign in' yields 4821. Because [^$]* is
                    // greedy, 'a "1" b "2"' yields 1" b "2, which runs from the first quote to the
                    // last.
                    Matcher m = p.matcher(stringHTML);
                    if (m.find()) {
                        String token = m.group();
                        // The token is used only while no user is set; otherwise the SMS is left
                        // alone and the broadcast goes on.
                        if (ApplicationClass.getInstance().getCurrentUsuario() == null) {
                            ObservableSMS.getInstance().updatePushValue(token);
                            // This stops delivery to lower-priority receivers of an ordered
                            // broadcast, but the loop still checks any remaining PDUs.
                            this.abortBroadcast();
                        }
                    }
                }
            }
        }
    }
}
