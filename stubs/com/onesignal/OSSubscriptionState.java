/*
 * Stand-in for OneSignal 4.x's com.onesignal.OSSubscriptionState: OneSignal is an outside push
 * service, absent here; see OneSignal.java.
 */
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/** A snapshot of the push subscription: ids and whether the device is subscribed. */
public final class OSSubscriptionState {

    private final String userId;
    private final String pushToken;
    private final boolean pushDisabled;
    private final boolean subscribed;

    OSSubscriptionState(String userId, String pushToken, boolean pushDisabled, boolean subscribed) {
        this.userId = userId;
        this.pushToken = pushToken;
        this.pushDisabled = pushDisabled;
        this.subscribed = subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** True when the app turned push off for this user (disablePush); never true here. */
    public boolean isPushDisabled() {
        return pushDisabled;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    boolean sameAs(OSSubscriptionState other) {
        return other != null && subscribed == other.subscribed && pushDisabled == other.pushDisabled
                && equal(userId, other.userId) && equal(pushToken, other.pushToken);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId != null ? userId : JSONObject.NULL);
            json.put("pushToken", pushToken != null ? pushToken : JSONObject.NULL);
            json.put("isPushDisabled", pushDisabled);
            json.put("isSubscribed", subscribed);
        } catch (JSONException ignored) {
            // Keys are constant and values are plain.
        }
        return json;
    }

    static OSSubscriptionState fromJSONObject(JSONObject json) {
        return new OSSubscriptionState(json.isNull("userId") ? null : json.optString("userId", null),
                json.isNull("pushToken") ? null : json.optString("pushToken", null),
                json.optBoolean("isPushDisabled"), json.optBoolean("isSubscribed"));
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
