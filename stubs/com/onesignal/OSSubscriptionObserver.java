// Stand-in for OneSignal's OSSubscriptionObserver: told when the local subscription state changes.
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
