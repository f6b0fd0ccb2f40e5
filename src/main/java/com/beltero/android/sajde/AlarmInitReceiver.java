/*
 * Re-arms prayer alarms after system broadcasts. The base class injects the fields, then onReceive
 * starts app services and decides whether to reschedule. A clock change landing no more than ten
 * minutes after the stored next prayer time is only logged to analytics. Every other case runs the
 * scheduler on a background task, cancelling default notifications first when the time zone
 * changed. goAsync and a wake lock keep the receiver alive until that task ends.
 */
package com.beltero.android.sajde;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import app.notify.CrashReporter;
import app.notify.DaoComponent;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

public class AlarmInitReceiver extends AlarmInitReceiverBase {

	PrayerAlarmScheduler scheduler;
	Analytics analytics;
	Preferences preferences;
	Application application;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must come first, because it performs the injection that fills scheduler, analytics,
		// preferences and application.
		super.onReceive(context, intent);

		((App) application).initServices();

		final String action = intent.getAction();
		final BroadcastReceiver.PendingResult result = goAsync();
		final PowerManager.WakeLock lock = WakeLockManager.newWakeLock(context, "alarmInitReceiver");
		lock.acquire();

		Boolean reschedule = true;
		if (android.content.Intent.ACTION_TIME_CHANGED.equals(action)) {
			int nextPrayer = preferences.getNextPrayerId();
			final long nextPrayerTime = preferences.getNextPrayerTime();
			if (nextPrayer != -1) {
				final long currentTime = System.currentTimeMillis();
				if (nextPrayerTime != 0 && currentTime > nextPrayerTime) {
					// Whole minutes past the stored prayer time, truncated: 659,000 ms late gives
					// 10, which is inside the window, while 660,000 ms gives 11 and reschedules.
					long minutesMissed = (currentTime - nextPrayerTime) / 1000L / 60L;
					// a clock change shortly after the prayer time is only reported, not rescheduled
					if (minutesMissed <= 10) {
						reschedule = false;
						Bundle params = new Bundle();
						params.putBoolean("reschedule", reschedule);
						params.putLong("currentTime", currentTime);
						params.putLong("nextPrayerTime", nextPrayerTime);
						params.putInt("nextPrayerId", nextPrayer);
						analytics.logEvent(DaoComponent.INSTANCE.eventName(), params);
					}
				}
			}
		}

		// The lambda cannot capture reschedule because it is reassigned, so an effectively final
		// copy is made.
		boolean finalReschedule = reschedule;
		AsyncTaskRunner.post(() -> {
			try {
				if (finalReschedule) {
					if (action != null && action.equals(android.content.Intent.ACTION_TIMEZONE_CHANGED)) {
						AppUtils.cancelDefaultNotifications(context);
					}
					scheduler.schedule(null);
				}
			} catch (Exception e) {
				CrashReporter.INSTANCE.recordException(e);
			} finally {
				// Runs on success and on failure, so the pending broadcast is finished and the
				// wake lock released in both cases.
				result.finish();
				lock.release();
			}
		});
	}
}
