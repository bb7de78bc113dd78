/*
 * Stand-in for OneSignal 4.x's com.onesignal.OSSubscriptionStateChanges: OneSignal is an outside
 * push service, absent here; see OneSignal.java.
 */
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/** A change of the subscription, from one state to another. */
public final class OSSubscriptionStateChanges {

    private final OSSubscriptionState from;
    private final OSSubscriptionState to;

    OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) {
        this.from = from;
        this.to = to;
    }

    public OSSubscriptionState getFrom() {
        return from;
    }

    public OSSubscriptionState getTo() {
        return to;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", from.toJSONObject());
            json.put("to", to.toJSONObject());
        } catch (JSONException ignored) {
            // Keys are constant.
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
