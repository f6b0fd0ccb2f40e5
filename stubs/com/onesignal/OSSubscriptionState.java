// Stand-in for OneSignal's OSSubscriptionState: push switch, subscription and (absent) user id.
package com.onesignal;

public class OSSubscriptionState {
    private final boolean pushDisabled;
    private final boolean subscribed;
    private final String userId;

    OSSubscriptionState(boolean pushDisabled, boolean subscribed, String userId) {
        this.pushDisabled = pushDisabled;
        this.subscribed = subscribed;
        this.userId = userId;
    }

    public boolean isPushDisabled() {
        return pushDisabled;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getUserId() {
        return userId;
    }
}
