// Stand-in for OneSignal 3.x OSNotificationPayload: the fields of a received push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public String bigPicture;
    public JSONObject additionalData;
}
