package com.beltero.android.sajde.messaging;

import androidx.core.app.NotificationCompat;

import com.onesignal.OSNotificationPayload;

/**
 * The extender SimpleNotificationExtenderService hands to OneSignal for one push: it lets the
 * service restyle the notification being built from that push's payload.
 */
public class NotificationExtender implements NotificationCompat.Extender {
    private final SimpleNotificationExtenderService service;
    private final OSNotificationPayload payload;

    public NotificationExtender(SimpleNotificationExtenderService service, OSNotificationPayload payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return service.prepareNotification(payload, builder);
    }
}
