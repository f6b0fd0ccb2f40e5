// Stand-in for OneSignal's OSMutableNotification (4.x): a copy of a push whose builder can be extended.
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSMutableNotification extends OSNotification {

    OSMutableNotification(OSNotification source) {
        super(source.getTitle(), source.getBody(), source.getBigPicture(), source.getAdditionalData());
        this.extender = source.extender;
    }

    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }
}
