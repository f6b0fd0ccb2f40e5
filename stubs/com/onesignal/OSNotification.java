// Stand-in for OneSignal's OSNotification (4.x): a received push's title, body, picture and data.
package com.onesignal;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public class OSNotification {
    private final String title;
    private final String body;
    private final String bigPicture;
    private final JSONObject additionalData;
    NotificationCompat.Extender extender;

    public OSNotification(String title, String body, String bigPicture, JSONObject additionalData) {
        this.title = title;
        this.body = body;
        this.bigPicture = bigPicture;
        this.additionalData = additionalData;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public OSMutableNotification mutableCopy() {
        return new OSMutableNotification(this);
    }
}
