/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.phone.SmsRetriever: the Play
 * services host is absent here. The constants are those of the Play services API; the client
 * (SmsRetrieverClient) watches the device's incoming SMS itself.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    /** Broadcast sent to the app when a matching SMS arrived or the wait timed out. */
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    /** Extra of SMS_RETRIEVED_ACTION: a com.google.android.gms.common.api.Status. */
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    /** Extra of SMS_RETRIEVED_ACTION (user-consent mode): the Intent asking the user's consent. */
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";
    /** Extra holding the SMS text (in the consent intent's result). */
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
