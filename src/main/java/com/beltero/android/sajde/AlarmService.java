/*
 * Runs the alarm as an intent-driven foreground service. START_ALARM, sent by startAlarm, stores
 * the extras, goes foreground, sets the alarm-stream volume and starts playback and vibration.
 * STOP_ALARM, sent by stopAlarm, together with playback errors, playback completion and a local
 * ALARM_DISMISS broadcast, leads to finishAlarm. finishAlarm stops the player, restores the
 * volume, announces ALARM_DONE and leaves the foreground. alarmExtras is non-null only between a
 * start and its finish.
 */
package com.beltero.android.sajde;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import app.lorbetor.Daltara;
import logging.Logger;
import app.notify.CrashReporter;
import app.vibration.VibratorHelper;
import com.google.android.exoplayer2.PlaybackException;
import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.DaltaraProvider;

import player.AudioFocusPlayer;

/**
 * Foreground service that plays the adhan and vibrates when a prayer alarm fires.
 */
public class AlarmService extends AlarmServiceBase {

	AudioManager audioManager;
	Preferences preferences;
	DaltaraProvider daltaraProvider;
	VibratorHelper vibrator;
	AudioFocusPlayer player;

	boolean vibrate;
	boolean playSound;
	int prayerId;
	Bundle alarmExtras;
	int maxVolume;
	int originalVolume;
	boolean volumeAdjusted = false;

	private TelephonyManager telephonyManager;

	/**
	 * Lets bound clients reach the same player that this service drives.
	 */
	public class LocalBinder extends Binder {
		public AudioFocusPlayer getPlayer() {
			return player;
		}
	}

	private final LocalBinder binder = new LocalBinder();
	private boolean bound = false;

	/**
	 * Static entry point used by the dismiss receiver, which passes false so that no stop
	 * notification is posted.
	 */
	static void dismissAlarm(AlarmService alarmService, boolean closeActivity) {
		alarmService.finishAlarm(closeActivity);
	}

	private void finishAlarm(boolean closeActivity) {
		releasePlayer();

		// The volume is restored only if this service changed it, so a failed adjustment leaves
		// the user's level alone.
		if (volumeAdjusted) {
			volumeAdjusted = false;

			try {
				audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
			} catch (Exception ex) {
				Logger.log(ex);
				CrashReporter.INSTANCE.recordException(ex);
			}
		}

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.beltero.android.sajde.ALARM_DONE"));

		if (alarmExtras != null) {
			// Only a finish asked to close the activity re-posts notification 1, built from the
			// saved extras with a stop intent; a failure here is recorded and the finish
			// continues.
			if (closeActivity) {
				try {
					androidx.core.app.NotificationManagerCompat.from(this)
							.notify(1,
									AlarmNotificationHelper.buildNotificationWithStopIntent(this, alarmExtras).build());
				} catch (Exception ex) {
					CrashReporter.INSTANCE.recordException(ex);
				}
			}
		}

		stopForeground(true);
		// Clearing the extras marks the alarm finished, so onDestroy does not run finishAlarm
		// again.
		alarmExtras = null;
		WakeLockManager.release();
	}

	/**
	 * Both playback callbacks are static and end the alarm through stopAlarm with the application
	 * context instead of calling this instance directly.
	 */
	private static void onPlaybackError(AudioFocusPlayer player, PlaybackException exception) {
		Logger.logWithMessage(exception, "AlarmPlayerService onError");
		player.stop();
		CrashReporter.INSTANCE.recordException(exception);
		stopAlarm(App.appContext, true);
	}

	private static void onPlaybackCompleted(AudioFocusPlayer player) {
		stopAlarm(App.appContext, true);
	}

	private void startPlayback(boolean restarting) {
		// Any earlier playback and vibration are stopped first, so a restart never overlaps them.
		releasePlayer();

		if (playSound) {
			player.setErrorListener((player, error) ->
					AlarmService.onPlaybackError(player, error));
			player.setCompletionListener((player) ->
					onPlaybackCompleted(player));

			try {
				final boolean sameSoundForAll = daltaraProvider.isSameSoundForAllPrayers();
				// Key 6 selects the shared adhan when one sound is used for all prayers, matching
				// the key the receiver reads.
				Daltara adhan = daltaraProvider.getAdhanForPrayer(sameSoundForAll ? 6 : prayerId);
				player.selectSource(AudioManager.STREAM_ALARM);
				// The daltara plays once, and completion stops the whole alarm.
				player.setRepeatMode(false);
				player.playUri(adhan.toResourceUri(this), 0);
			} catch (Exception ex) {
				// If the adhan cannot be loaded or played, the whole alarm is ended through
				// STOP_ALARM.
				CrashReporter.INSTANCE.recordException(ex);
				stopAlarm(App.appContext, true);
			}
		}

		if (vibrate) {
			long[] pattern;
			int repeat = 0;

			// With sound playing, a short 0/1000/2000 pattern is passed with repeat 0.
			if (playSound) {
				pattern = new long[] { 0, 1000, 2000 };
			}
			else {
				// Without sound, l = 7 gives a 15-entry array. Index 0 is 0, and i = 1, 3, …, 13
				// fill seven 1000/2000 pairs up to index 14; the pattern is passed with repeat -1.
				int l = 7;
				pattern = new long[2 * l + 1];
				pattern[0] = 0;

				for (int i = 1; i < 2 * l; i += 2) {
					pattern[i] = 1000;
					pattern[i + 1] = 2000;
				}

				repeat = -1;
			}

			vibrator.vibrate(pattern, repeat);
		}
		else {
			vibrator.cancel();
		}
	}

	public static void startAlarm(Context context, Bundle extras) {
		// A null bundle starts nothing and takes no wake lock.
		if (extras == null) {
			return;
		}

		Intent intent = new Intent(context, AlarmService.class)
				.setAction("START_ALARM");
		intent.putExtras(extras);

		// The wake lock is taken before the start request and is released here only if that
		// request throws.
		WakeLockManager.acquire(context, "alarmService:startAlarm");

		try {
			androidx.core.content.ContextCompat.startForegroundService(context, intent);
		} catch (Exception ex) {
			Logger.log(ex);
			WakeLockManager.release();
		}
	}

	private void releasePlayer() {
		player.stop();
		vibrator.cancel();
	}

	public static void stopAlarm(Context context, boolean closeActivity) {
		Intent intent = new Intent(context, AlarmService.class)
				.setAction("STOP_ALARM");
		// The sound_completed extra carries closeActivity through to onStartCommand.
		intent.putExtra("sound_completed", closeActivity);

		WakeLockManager.acquire(context, "alarmService:stopAlarm");

		try {
			context.startService(intent);
		} catch (Exception ex) {
			Logger.log(ex);
			WakeLockManager.release();
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(AlarmService.TELEPHONY_SERVICE);

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
				.registerReceiver(alarmDismissReceiver, new IntentFilter("com.beltero.android.sajde.ALARM_DISMISS"));
	}

	@Override
	public void onDestroy() {
		if (alarmExtras != null) {
			finishAlarm(false);
		}

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmDismissReceiver);
		player.setErrorListener(null);
		player.releasePlayer();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent stops the service without touching any alarm state.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		WakeLockManager.acquire(this, "alarmService:onStartCommand");
		Bundle extras = intent.getExtras();
		// closeActivity is false whenever the intent has no extras.
		boolean closeActivity = extras != null && extras.getBoolean("sound_completed", false);

		switch (intent.getAction()) {
			case "STOP_ALARM":
				finishAlarm(closeActivity);
				stopSelf();
				break;

			case "START_ALARM":
				if(extras == null) {
					stopSelf();
					return START_NOT_STICKY;
				}

				playSound = extras.getBoolean("playSound");
				vibrate = extras.getBoolean("vibrate");
				prayerId = extras.getInt("prayerId");
				final int callState;

				if(telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
					callState = telephonyManager.getCallState();
				} else {
					callState = TelephonyManager.CALL_STATE_IDLE;
				}
				// The service reads the call state itself and overwrites the value the receiver
				// put in the extras.
				extras.putInt("callState", callState);
				extras.putBoolean("runActivity", true);

				final boolean sameSoundForAll = daltaraProvider.isSameSoundForAllPrayers();
				Daltara adhan = daltaraProvider.getAdhanForPrayer(sameSoundForAll ? 6 : prayerId);
				// The chosen adhan travels in the extras. They become alarmExtras and feed both
				// the foreground notification now and any stop notification later.
				extras.putSerializable("KEY_ADHAN_AUTHOR", adhan);

				alarmExtras = extras;

				final Notification notification = AlarmNotificationHelper.buildFullScreenAlarmNotification(this, extras, Boolean.valueOf(adhan.isAdhan())).build();
				// Foreground id 2 keeps this notification separate from id 1, which finishAlarm
				// posts.
				startForeground(2, notification);

                try {
					maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
					// On a repeated start while the volume is still adjusted, the first saved
					// level is kept, so the finish restores the user's volume rather than the
					// alarm's.
					if (!volumeAdjusted) {
						originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
					}
					// The preference is a percentage of the stream maximum; for example, 70 with a
					// maximum of 7 gives 4.9, which rounds to 5.
					int amVolume = Math.round(Float.valueOf(preferences.getVolume() * maxVolume / 100f));

					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, amVolume, 0);
					volumeAdjusted = true;
				} catch (Exception ex) {
					volumeAdjusted = false;
					CrashReporter.INSTANCE.recordException(ex);
				}

				startPlayback(true);
		}

		return START_NOT_STICKY;
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so dismiss broadcasts reach the
	 * service only while it exists.
	 */
	private final BroadcastReceiver alarmDismissReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals("com.beltero.android.sajde.ALARM_DISMISS")) {
				dismissAlarm(AlarmService.this, false);
			}
		}
	};

	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		bound = true;
		return binder;
	}
}
