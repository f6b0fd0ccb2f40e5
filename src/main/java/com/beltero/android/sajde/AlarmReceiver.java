/*
 * Turns a daltara alarm broadcast into a full playback, a notification, or nothing. It works on a
 * background task under a wake lock. handleAlarm first rejects duplicates, missing extras, alarms
 * that no longer match the schedule's previous prayer, and missing permissions. It then maps the
 * ringer mode, the do-not-disturb filter and the call state onto the playSound, playNotification
 * and vibrate fields. Those fields are copied into the extras handed to AlarmService or
 * AlarmNotificationHelper, and alarmState records which of the two was used.
 */
package com.beltero.android.sajde;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import app.notify.CrashReporter;
import app.notify.LazyHolder;
import app.notify.PrayerManager;
import app.permissions.PermissionType;
import app.permissions.PermissionRepository;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

/**
 * Handles the daltara alarm broadcast. It chooses full sound, notification sound or vibration, then
 * asks the scheduler for the next alarm. Every path ends in a reschedule request, including the
 * early returns.
 */
public class AlarmReceiver extends AlarmReceiverBase {

    AudioManager audioManager;
    PrayerAlarmScheduler scheduler;
    Analytics analytics;
    Preferences preferences;
    NotificationManagerCompat notificationManager;
    PermissionRepository permissionChecker;

	/**
	 * Outcome flags set by handleAlarm's ringer-mode switch and the do-not-disturb check, then
	 * read by shouldPlaySound and copied into the extras.
	 */
	boolean playSound = false;
	boolean playNotification = false;
	boolean vibrate = false;
	boolean prayerEnabled = false;

	int prayerId;
	long prayerTime;
	int deltaMinutes;
	TelephonyManager telephonyManager;
	int ringerMode;
	// 0: alarm service started, 1: notification shown, 2: prayer disabled
	int alarmState = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// Broadcasts with any other action are ignored and take no wake lock.
		if ("com.beltero.android.sajde.ACTION_DALTARA_ALARM".equals(intent.getAction())) {
			final BroadcastReceiver.PendingResult result = goAsync();
			final PowerManager.WakeLock lock = WakeLockManager.newWakeLock(context, "alarmReceiver:onReceive");

			lock.acquire();

			AsyncTaskRunner.post(() -> {
				try {
					handleAlarm(context, intent);
				} catch (Exception e) {
					CrashReporter.INSTANCE.recordException(e);
				} finally {
					result.finish();
					lock.release();
				}
			});
		}
	}

	private void handleAlarm(Context context, Intent intent) {
		long now = System.currentTimeMillis();
		LazyHolder holder = PrayerManager.Companion;
		// The previous receipt time is read before it is overwritten with now, so the check below
		// compares against the prior alarm.
		long lastAlarmReceivedTime = ((PrayerManager) holder.getInstance()).getLastUpdate();
		((PrayerManager) holder.getInstance()).setLastUpdate(now);

		// an alarm received again within 15 seconds is treated as a duplicate
		if (lastAlarmReceivedTime != 0 && now >= lastAlarmReceivedTime && (now - lastAlarmReceivedTime) < 15000) {
			// The now >= last test keeps a clock that went backwards from counting as a duplicate.
			// For example, last = 1,000,000 and now = 1,010,000 are 10,000 ms apart, which is
			// under 15,000, so the alarm is only rescheduled.
			sendRescheduleBroadcast();
			return;
		}

		prayerId = intent.getIntExtra("prayerId", -1);
		deltaMinutes = intent.getIntExtra("deltaMinutes", 0);
		// A missing prayerTime defaults to now, so only an explicit negative value fails the check
		// below.
		prayerTime = intent.getLongExtra("prayerTime", now);

		// -1 is the default used when the intent has no prayerId extra.
		if (prayerId == -1 ||
				prayerTime < 0) {
			sendRescheduleBroadcast();
			return;
		}

		AppUtils.cancelDefaultNotifications(context);

		final PrayerTimeSchedule alarmSet = new PrayerTimeSchedule();
        if (alarmSet.previousPrayer != null) {
            // The alarm is dropped only when both its id and its time differ from the schedule's
            // previous prayer; a match on either one lets it through.
            if (prayerId != alarmSet.previousPrayer.index &&
                    prayerTime != alarmSet.previousPrayer.time.getMillis()) {
                alarmSet.previousPrayer.time.getMillis();
                int previousIndex = alarmSet.previousPrayer.index;
                sendRescheduleBroadcast();
                return;
            }
        }

        // Without both the notification and exact-alarm permissions, nothing is shown or played
        // and the alarm is only rescheduled.
        if (!permissionChecker.isPermissionGranted(PermissionType.Notification.INSTANCE)
                || !permissionChecker.isPermissionGranted(PermissionType.ExactAlarm.INSTANCE)) {
            sendRescheduleBroadcast();
            return;
        }

		// When no AudioManager was injected, the normal ringer mode is assumed.
		ringerMode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
		final int callState;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The real call state is read only below API 31 (S); from S onward every alarm is treated
		// as arriving during an idle call.
		if(telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			callState = telephonyManager.getCallState();
		} else {
			callState = TelephonyManager.CALL_STATE_IDLE;
		}

		prayerEnabled = preferences.isSoundOn(prayerId, true);
		final boolean sameSoundForAll = preferences.isSameSoundForAll();

		// When one sound serves all prayers, key 6 is read instead of the prayer's own. A value of
		// 0 selects full daltara playback. Any other value selects a notification sound.
		int sound = preferences.getNewSound(sameSoundForAll ? 6 : prayerId, 1);

		if (prayerEnabled) {
			switch (ringerMode) {
				// In vibrate mode, vibrate is always set, and sound or notification plays only
				// when the play-on-silent preference is on.
				case AudioManager.RINGER_MODE_VIBRATE:
					if (sound == 0) {
						if (preferences.isPlayOnSilent()){
							playSound = true;
						}
						vibrate = true;
					}
					else {
						if (prayerEnabled) {
							if (preferences.isPlayOnSilent()) {
								playNotification = true;
							}
							vibrate = true;

						}
					}
					break;

				// In silent mode, sound needs play-on-silent, and vibration additionally needs
				// both the vibrate preference and something that plays.
				case AudioManager.RINGER_MODE_SILENT:
					if (sound == 0) {
						if (preferences.isPlayOnSilent()) {
							playSound = true;
						}
					} else {
						if (prayerEnabled) {
							if (preferences.isPlayOnSilent()) {
								playNotification = true;
							}
						}
					}

					if (playSound || playNotification) {
						if (preferences.isVibrate()) {
							vibrate = true;
						}
					}
					break;

				// In normal mode, sound 0 plays the daltara and any other value plays the
				// notification sound; vibration follows the vibrate preference.
				case AudioManager.RINGER_MODE_NORMAL:
					if (sound == 0) playSound = true;
					else if (prayerEnabled) playNotification = true;

					if (playSound || playNotification) {
						if (preferences.isVibrate()) {
							vibrate = true;
						}
					}
					break;
			}

			// When do-not-disturb blocks all interruptions (API 23+), only full playback is
			// cancelled; playNotification and vibrate stay as set.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE) {
			    playSound = false;
			}

			Bundle extras = new Bundle();

			extras.putBoolean("playSound", playSound);
			extras.putInt("prayerId", prayerId);
			extras.putLong("prayerTime", prayerTime);
			extras.putInt("deltaMinutes", deltaMinutes);
			extras.putInt("callState", callState);
			extras.putBoolean("playNotification", playNotification);
			extras.putBoolean("vibrate", vibrate);
			extras.putInt("ringerMode", ringerMode);
			extras.putBoolean("sameSoundForAll", sameSoundForAll);

			// The default outcome is a notification; only the idle-call playback path below
			// switches it to the service.
			alarmState = 1;
			switch (callState) {
				// During a ringing or off-hook call only a notification is shown, whatever the
				// sound flags say.
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_RINGING:
					AlarmNotificationHelper.showAlarmNotification(context, extras);
					break;

				case TelephonyManager.CALL_STATE_IDLE:
					if (shouldPlaySound()) {
						// Vibrate mode forced vibration on above; here it is switched off again
						// for the service when the vibrate preference is off.
						if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && !preferences.isVibrate()) {
							vibrate = false;
						}

						alarmState = 0;

						// The earlier vibrate extra is overwritten because the flag may have
						// changed just above.
						extras.putBoolean("vibrate", vibrate);
						AlarmService.startAlarm(context, extras);
					}
					else {
						AlarmNotificationHelper.showAlarmNotification(context, extras);
					}
					break;
			}
		} else {
			alarmState = 2;
		}

		sendRescheduleBroadcast();
	}

	/**
	 * Equivalent to playSound && !playNotification. For example, playSound true with
	 * playNotification false gives true, while both true gives false.
	 */
	private boolean shouldPlaySound() {
		return !(playNotification || !playSound);
	}

	/**
	 * Scheduler exceptions are recorded rather than thrown. On the early-return paths, prayerId
	 * and prayerTime may not have been set in this call, so they still hold their defaults or an
	 * earlier call's values.
	 */
	private void sendRescheduleBroadcast() {
		try {
			Bundle params = new Bundle();
			params.putInt("oldPrayerId", prayerId);
			params.putLong("oldPrayerTime", prayerTime);
			scheduler.schedule(params);
		}
		catch (Exception e) {
			CrashReporter.INSTANCE.recordException(e);
		}
	}
}
