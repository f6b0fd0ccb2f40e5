// Stand-in for OneSignal's activity that a tapped push opens: it hands the push to the app's opened handler and
// closes without showing anything.
package com.onesignal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class NotificationOpenedActivity extends Activity {

    static Intent intent(Context context, OSNotification notification) {
        JSONObject data = notification.getAdditionalData();
        return new Intent(context, NotificationOpenedActivity.class)
                .putExtra("title", notification.getTitle())
                .putExtra("body", notification.getBody())
                .putExtra("bigPicture", notification.getBigPicture())
                .putExtra("additionalData", data == null ? null : data.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSignal.notificationOpened(PushReceiver.read(getIntent()));
        finish();
    }
}
