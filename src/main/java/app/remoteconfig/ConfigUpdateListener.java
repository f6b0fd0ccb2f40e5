/*
 * Receives either an error or the key set of a successful config update.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface ConfigUpdateListener {
    void onError(FirebaseRemoteConfigException error);

    void onUpdate(ConfigUpdate configUpdate);
}
