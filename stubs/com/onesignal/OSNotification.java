/*
 * Stand-in for OneSignal 4.x's com.onesignal.OSNotification: OneSignal is an outside push service,
 * absent here; see OneSignal.java for how notifications arrive.
 */
package com.onesignal;

import org.json.JSONObject;

/** One received push: its id, title, body and the app's additional data. */
public class OSNotification {

    private final String notificationId;
    private final String title;
    private final String body;
    private final JSONObject additionalData;

    OSNotification(String notificationId, String title, String body, JSONObject additionalData) {
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.additionalData = additionalData;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** The data the sender attached; null when there is none. */
    public JSONObject getAdditionalData() {
        return additionalData;
    }

    @Override
    public String toString() {
        return "OSNotification{notificationId='" + notificationId + "', title='" + title + "', body='" + body
                + "', additionalData=" + additionalData + "}";
    }
}
