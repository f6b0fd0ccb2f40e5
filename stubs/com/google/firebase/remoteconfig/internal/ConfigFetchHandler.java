// Stand-in for Firebase Remote Config's ConfigFetchHandler: the default minimum fetch interval (12 hours).
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
}
