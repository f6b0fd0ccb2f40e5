// Stand-in for OneSignal's receiver of the push service's messages: a message (extras title, body, bigPicture and
// additionalData, a JSON object) is handed to OneSignal off the main thread, as the SDK processes pushes.
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OSNotification notification = read(intent);
        PendingResult result = goAsync();
        new Thread(() -> {
            try {
                OneSignal.notificationReceived(context, notification);
            } finally {
                result.finish();
            }
        }, "OneSignal push").start();
    }

    static OSNotification read(Intent intent) {
        String data = intent.getStringExtra("additionalData");
        try {
            return new OSNotification(intent.getStringExtra("title"), intent.getStringExtra("body"),
                    intent.getStringExtra("bigPicture"), data == null ? null : new JSONObject(data));
        } catch (JSONException e) {
            throw new IllegalArgumentException("additionalData is not a JSON object: " + data, e);
        }
    }
}
