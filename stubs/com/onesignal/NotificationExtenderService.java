// Stand-in for OneSignal 3.x NotificationExtenderService: a push handed to process() goes through onNotificationProcessing and may be posted locally.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult current;
    private int nextId = 1;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /** Runs the app's processing for one received push. */
    public void process(OSNotificationReceivedResult notification) {
        current = notification;
        try {
            onNotificationProcessing(notification);
        } finally {
            current = null;
        }
    }

    /** Posts the push being processed on the "Messages" channel, after the extender has had its say. */
    protected void displayNotification(OverrideSettings settings) {
        if (current == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Messages")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body);
        if (settings != null && settings.extender != null) {
            builder = settings.extender.extend(builder);
        }
        try {
            NotificationManagerCompat.from(this).notify(nextId++, builder.build());
        } catch (SecurityException e) {
            // Posting needs the notification permission; without it the push is dropped as on a device.
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
