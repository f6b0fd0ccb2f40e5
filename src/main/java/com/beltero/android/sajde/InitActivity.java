/*
 * Entry activity. It honors an optional stop_service extra and counts the launch. It then opens
 * MainActivity when PrayerManager has both a location and a calculation method, or
 * SetupLocationActivity otherwise, and finishes itself.
 */
package com.beltero.android.sajde;

import android.content.Intent;
import android.os.Bundle;

import app.notify.LazyHolder;
import app.notify.PrayerManager;

import com.beltero.android.sajde.location.SetupLocationActivity;

public final class InitActivity extends InitActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = null;
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getStringExtra("stop_service");
        }

        if(action != null) {
            switch (action) {
                case "STOP_NOTIFICATION":
                    // nothing to do
                    break;
                // The stop is sent without closeActivity, so the service posts no stop
                // notification.
                case "STOP_ALARM":
                    AlarmService.stopAlarm(App.appContext, false);
                    break;
            }
        }

        // each opening of the app counts towards the rate prompt (Preferences.shouldShowRateApp)
        ((App) getApplication()).preferences.incrementAppLaunchCount();

        LazyHolder holder = PrayerManager.Companion;
        Class<?> activityToStart = ((PrayerManager) holder.getInstance()).hasLocation()
                && ((PrayerManager) holder.getInstance()).hasCalculationMethod()
                ? MainActivity.class
                : SetupLocationActivity.class;

        startActivity(new Intent(this, activityToStart));
        // Finishing here keeps this routing activity off the back stack.
        finish();
    }
}
