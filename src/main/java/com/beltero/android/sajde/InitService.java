/*
 * Runs start-up work on an IntentService worker thread. It checks Google Play services and posts
 * the system's resolution notification when the problem can be fixed by the user, then registers
 * for the OneSignal player ID, and finally asks TimeManagerService for prayer times for the
 * current city. When the ID arrives it is logged, attached to Crashlytics reports and saved under
 * ONESIGNAL_PLAYER_ID in the default preferences, and the subscription is switched on. Failures in
 * the first two steps are caught, so the prayer-time request still runs.
 */
package com.beltero.android.sajde;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;
import com.beltero.android.sajde.models.City;

public class InitService extends IntentService {
    public InitService() {                          // Used to name the worker thread, important only for debugging.
        super("InitService");
    }

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    @Override
    protected void onHandleIntent(Intent intent) {
        // check Google Play services availability
        try {
            com.google.android.gms.common.GoogleApiAvailability api = com.google.android.gms.common.GoogleApiAvailability.getInstance();
            int status = api.isGooglePlayServicesAvailable(this);
            if (api.isUserResolvableError(status)) {
                api.showErrorNotification(this, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Preferences are fetched before the callback is registered because the callback writes
        // through this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(InitService.this);

        try {
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String playerId, String registrationId) {
                    Log.d("SAJDE", "OneSignalID:" + playerId);
                    Crashlytics.setString("OneSignalID", playerId);
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putString("ONESIGNAL_PLAYER_ID", playerId);
                    preferencesEditor.apply();
                    OneSignal.setSubscription(true);
                }
            });
        } catch (Exception e) {
        }


        int cityId = City.getCurrentCityId();
        // Only a positive city id triggers a prayer-time request.
        if(cityId > 0)
            TimeManagerService.requestPrayerTimesAfterLast(cityId);
    }

}
