package com.beltero.android.sajde.services;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Google Play services calls onTokenRefresh here when the instance ID token changes.
 */
public class MyInstanceIDService extends InstanceIDListenerService {
    // Token refreshes are not handled.
    @Override public void onTokenRefresh() {
    }
}
