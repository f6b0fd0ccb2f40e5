// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException: the error type its listeners receive.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
