// Stand-in for the OneSignal SDK (4.x calls plus the 3.x ones): no push service; keeps tags, handlers and subscription state locally.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OneSignal {

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler openedHandler;
    private static boolean pushDisabled;
    private static boolean subscribed = true;
    private static boolean inAppMessagesPaused;
    private static boolean locationShared = true;
    private static final Map<String, String> tags = new LinkedHashMap<>();
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private static int nextNotificationId = 1;

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * Does nothing here; the SDK uses it to turn off its prompt to install or update Google Play
     * services.
     */
    public static void disableGMSMissingPrompt(boolean disable) {
    }

    /**
     * Ignored here; in the SDK, true unsubscribes the device while the app's notifications are
     * turned off in system settings.
     */
    public static void unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
    }

    /**
     * Only stored in this stub, which has no in-app messages; in the SDK, pausing holds back their
     * display.
     */
    public static void pauseInAppMessages(boolean pause) {
        inAppMessagesPaused = pause;
    }

    public static void setLocationShared(boolean shared) {
        locationShared = shared;
    }

    public static void disablePush(boolean disable) {
        changeState(disable, subscribed);
    }

    public static void setSubscription(boolean enable) {
        changeState(pushDisabled, enable);
    }

    /** No device is registered with a push service here, so both ids are null. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(null, null);
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }

    private static OSSubscriptionState getSubscriptionState() {
        // The user id is always null in this stub; the SDK reports the device's OneSignal id once
        // it is registered.
        return new OSSubscriptionState(pushDisabled, subscribed && !pushDisabled, null);
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void sendTags(JSONObject values) {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            tags.put(key, values.optString(key));
        }
    }

    public static synchronized void deleteTags(Collection<String> keys) {
        for (String key : keys) {
            tags.remove(key);
        }
    }

    private static void changeState(boolean disable, boolean subscribe) {
        OSSubscriptionState from = getSubscriptionState();
        pushDisabled = disable;
        subscribed = subscribe;
        OSSubscriptionState to = getSubscriptionState();
        if (from.isPushDisabled() == to.isPushDisabled() && from.isSubscribed() == to.isSubscribed()) {
            return;
        }
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(from, to);
        for (OSSubscriptionObserver observer : new ArrayList<>(subscriptionObservers)) {
            observer.onOSSubscriptionChanged(changes);
        }
    }

    /**
     * A push the push service handed over (PushReceiver), off the main thread: the app's notification service
     * extension (manifest meta-data com.onesignal.NotificationServiceExtension) gets it first; what it completes
     * with is posted (none: nothing), and tapping that opens through NotificationOpenedActivity.
     */
    static void notificationReceived(Context context, OSNotification notification) {
        Context app = context.getApplicationContext();
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        OSRemoteNotificationReceivedHandler extension = serviceExtension(app);
        if (extension != null) {
            extension.remoteNotificationReceived(app, event);
        }
        // An extension that never completes leaves the push as it came.
        OSNotification shown = event.isCompleted() ? event.getResult() : notification;
        NotificationManagerCompat manager = NotificationManagerCompat.from(app);
        if (shown == null || !manager.areNotificationsEnabled()) {
            return;
        }
        int id;
        synchronized (OneSignal.class) {
            id = nextNotificationId++;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(DEFAULT_CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = NotificationOpenedActivity.intent(app, shown);
        // Only title and body come from the push here, so a big picture is never shown, though the
        // SDK displays one as an expanded image.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, DEFAULT_CHANNEL)
                .setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(shown.getTitle())
                .setContentText(shown.getBody())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (shown.extender != null) {
            builder = shown.extender.extend(builder);
        }
        try {
            manager.notify(id, builder.build());
        } catch (SecurityException e) {
            // Posting needs the notification permission; without it the push is dropped as on a device.
        }
    }

    /** The user opened a posted push: the app's opened handler hears of it. */
    static void notificationOpened(OSNotification notification) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
        }
    }

    private static OSRemoteNotificationReceivedHandler serviceExtension(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString("com.onesignal.NotificationServiceExtension");
            return name == null ? null
                    : (OSRemoteNotificationReceivedHandler) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("notification service extension", e);
        }
    }

    private static final String DEFAULT_CHANNEL = "fcm_fallback_notification_channel";
}
