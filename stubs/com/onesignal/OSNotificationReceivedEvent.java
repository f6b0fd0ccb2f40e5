// Stand-in for OneSignal's OSNotificationReceivedEvent (4.x): a push handed to the app, completed with what to show (or null).
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private boolean completed;
    private OSNotification result;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public synchronized void complete(OSNotification shown) {
        if (completed) {
            return;
        }
        completed = true;
        result = shown;
    }

    synchronized boolean isCompleted() {
        return completed;
    }

    synchronized OSNotification getResult() {
        return result;
    }
}
