/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.phone.SmsRetrieverClient: the
 * Play services host is absent here, so the client listens to the device's SMS_RECEIVED broadcasts
 * itself and answers the way Play services does.
 */
package com.google.android.gms.auth.api.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.regex.Pattern;

/**
 * SMS User Consent: after startSmsUserConsent the client waits up to five minutes for one SMS
 * holding a one-time code (4 to 10 letters or digits with at least one digit), from the given
 * sender if one is given. It then broadcasts SMS_RETRIEVED_ACTION to the app with status SUCCESS
 * and EXTRA_CONSENT_INTENT; when the wait ends without one, with status TIMEOUT. The consent
 * intent carries the SMS text in EXTRA_SMS_MESSAGE (the consent screen itself is not available
 * here, so a caller reads the text from that intent's result).
 */
public final class SmsRetrieverClient {

    /** Action of the Play services consent screen. */
    public static final String ACTION_USER_CONSENT = "com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT";

    private static final long TIMEOUT_MS = 5 * 60 * 1000L;
    private static final Pattern ONE_TIME_CODE = Pattern.compile("(?<![A-Za-z0-9])(?=[A-Za-z0-9]*[0-9])[A-Za-z0-9]{4,10}(?![A-Za-z0-9])");

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Starts waiting for one SMS from senderPhoneNumber (null: any sender).
     *
     * @return a task that succeeds once the wait has started
     */
    public Task<Void> startSmsUserConsent(final String senderPhoneNumber) {
        final boolean[] finished = {false};
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (messages == null || messages.length == 0 || finished[0]) {
                    return;
                }
                StringBuilder body = new StringBuilder();
                for (SmsMessage m : messages) {
                    if (m != null && m.getMessageBody() != null) {
                        body.append(m.getMessageBody());
                    }
                }
                String sender = messages[0] != null ? messages[0].getOriginatingAddress() : null;
                if (senderPhoneNumber != null && !senderPhoneNumber.equals(sender)) {
                    return;
                }
                // Only the code pattern and the optional sender are checked in this stub; Play
                // services also ignores messages from senders in the user's contacts.
                if (!ONE_TIME_CODE.matcher(body).find()) {
                    return;
                }
                finished[0] = true;
                context.unregisterReceiver(this);
                Intent consent = new Intent(ACTION_USER_CONSENT);
                consent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, body.toString());
                Intent result = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                result.setPackage(context.getPackageName());
                result.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
                result.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
                context.sendBroadcast(result);
            }
        };
        // Listening for SMS_RECEIVED in the app's own process needs the app to hold RECEIVE_SMS,
        // unlike Play services' user-consent flow, which asks the app for no SMS permission.
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finished[0]) {
                    return;
                }
                finished[0] = true;
                context.unregisterReceiver(receiver);
                Intent result = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                result.setPackage(context.getPackageName());
                result.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT));
                context.sendBroadcast(result);
            }
        }, TIMEOUT_MS);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The task always succeeds at once in this stub, while Play services can fail it, for
        // instance when its service is unavailable on the device.
        source.setResult(null);
        return source.getTask();
    }
}
