// Stand-in for the OneSignal SDK (4.x calls plus the 3.x ones): no push service; keeps tags, handlers and subscription state locally.
package com.onesignal;

import android.content.Context;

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

    public static void disableGMSMissingPrompt(boolean disable) {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
    }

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
}
