/*
 * Runs the full-screen alarm screen, shown over the lock screen, that displays the prayer name,
 * its time shifted by an optional minute offset, and the current city. The alarm can be dismissed
 * by the button, by certain hardware keys, by the screen turning off, or by a local dismiss
 * broadcast. Every dismissal path ends in dismissAlarm, which marks the alarm handled, tells other
 * listeners, stops AlarmService and finishes. Receivers are registered in onCreate and removed in
 * onDestroy, while AlarmService is bound only between onStart and onStop.
 */
package com.beltero.android.sajde;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.ViewExtensionsKt;
import com.beltero.android.sajde.models.location.GeoLocationEntity;

import kotlin.Unit;
import logging.Logger;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AlarmScreenActivity extends ui.base.BaseActivity
{

    /**
     * Analytics
     */
    Analytics analytics;

    /**
     * Turning the screen off counts as a dismissal; unlike the key and local-broadcast paths, this
     * receiver does not check alarmHandled first.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            dismissAlarm();
        }
    };

    /**
     * Both callbacks are empty, so the binding is used only for its effect on the service's
     * lifecycle: BIND_AUTO_CREATE creates AlarmService if needed and keeps it alive while this
     * activity is bound.
     */
    private final ServiceConnection alarmServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected (ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected (ComponentName name) {
        }
    };

    /**
     * Set only by dismissAlarm; it makes later dismiss keys and the echo of this activity's own
     * ALARM_DISMISS broadcast do nothing.
     */
    private boolean alarmHandled = false;
    /**
     * These two flags make registering and binding idempotent, so the matching release runs at
     * most once per acquire.
     */
    private boolean receiverRegistered = false;
    private boolean serviceBound = false;

    /**
     * A dismiss sent from elsewhere stops the alarm here unless it is already handled, while
     * ALARM_DONE only closes the screen without calling AlarmService.stopAlarm.
     */
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            final String action = intent.getAction();
            new StringBuilder().append("AlarmScreenActivity received broadcast: ").append(action)
                    .append(", mAlarmHandled=").append(alarmHandled);
            if (action != null) {
                if (action.equals("com.example.android.sajde.ALARM_DISMISS")) {
                    if (!alarmHandled) {
                        dismissAlarm();
                    }
                } else if (action.equals("com.example.android.sajde.ALARM_DONE")) {
                    finish();
                }
            }
        }
    };

    private void bindAlarmService () {
        if (!serviceBound) {
            bindService(new Intent(AlarmScreenActivity.this, AlarmService.class),
                        alarmServiceConnection, BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    /**
     * The flag is set before the broadcast is sent, so when alarmReceiver later receives that same
     * ALARM_DISMISS it sees alarmHandled true and does not dismiss a second time.
     */
    private void dismissAlarm () {
        alarmHandled = true;
        final Intent intent = new Intent("com.example.android.sajde.ALARM_DISMISS");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        AlarmService.stopAlarm(this, false);
        finish();
    }

    private void hideSystemUi () {
        // Hide status and navigation bars so the alarm UI stays visually immersive.
        try {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            // Failures here are only reported, so the alarm still shows if the bars cannot be
            // hidden.
            Logger.report(e);
        }
    }

    /**
     * Returns a null Unit so it fits the Kotlin-style click callback that is wired up in onCreate.
     */
    @SuppressWarnings ("UnusedParameters")
    private Unit onDismissClicked (View view) {
        dismissAlarm();
        return null;
    }

    /**
     * From 8.1 (O_MR1) the activity methods replace the show-when-locked and turn-screen-on window
     * flags; FLAG_DISMISS_KEYGUARD is added only up to R. For example, API 26 gets all five flags,
     * while API 33 gets only keep-screen-on and allow-lock-while-screen-on plus the two method
     * calls.
     */
    private void showOverLockScreen () {
        // Ask the window manager to allow showing above keyguard/screen off.
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        } else {
            flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }

        getWindow().addFlags(flags);
    }

    private void unbindAlarmService () {
        if (serviceBound) {
            unbindService(alarmServiceConnection);
            serviceBound = false;
        }
    }

    /**
     * Does nothing when the intent or its extras are null. A missing prayerId reads as 0, and a
     * missing deltaMinutes means no shift.
     */
    private void showPrayerInfo (Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            final Bundle extras = intent.getExtras();

            int prayerId = extras.getInt("prayerId");
            long epochTime = extras.getLong("prayerTime");
            int deltaMinutes = extras.getInt("deltaMinutes", 0);

            DateTime time = AppUtils.getDateTimeInLocation(epochTime);

            // Shifts the shown time by the offset: prayerTime 12:00 with deltaMinutes -10 shows
            // 11:50, and with +5 shows 12:05.
            if (deltaMinutes > 0) {
                time = time.plusMinutes(deltaMinutes);
            } else if (deltaMinutes < 0) {
                time = time.minusMinutes(Math.abs(deltaMinutes));
            }

            DateTimeFormatter formatter = DateTimeFormat.forPattern(AppUtils.getTimeFormatPattern());

            ((TextView) findViewById(R.id.alarm_screen_prayer_name)).setText(
                    AppUtils.getPrayerName(this, prayerId, false));
            TextView timeTextView = ((TextView) findViewById(R.id.alarm_screen_time));
            String prayerTimeItem = AppUtils.formatTimeWithMarker(formatter, time, true, false);
            // The time string gets Arabic digits before the title span is applied, and the span
            // size is half the view's text size.
            timeTextView.setText(AppUtils.formatTitleSpan(AppUtils.toArabicDigits(prayerTimeItem, false),
                                                                   (int) (timeTextView.getTextSize() /
                                                                           2)), TextView.BufferType.SPANNABLE);

            ((TextView) findViewById(R.id.alarm_screen_city)).setText(
                    ((app.notify.PrayerManager) app.notify.PrayerManager.Companion.getInstance())
                            .getLocationSubject()
                            .getValue() !=
                            null ? ((GeoLocationEntity) ((app.notify.PrayerManager) app.notify.PrayerManager.Companion.getInstance())
                            .getLocationSubject().getValue()).getTitle() : "");

            // A negative offset uses the "after" string and a positive one the "before" string,
            // with the absolute value in parentheses. For example, -10 fills the "after" text with
            // 10. An offset of 0 hides the label.
            TextView deltaMinutesTextView = ((TextView) findViewById(R.id.deltaMinutes));
            if (deltaMinutes != 0) {
                int deltaMessageRes = deltaMinutes < 0 ?
                        R.string.time_adjustment_after :
                        R.string.time_adjustment_before;
                deltaMinutesTextView.setText("(" + String.format(
                        getString(deltaMessageRes),
                        AppUtils.toArabicDigits(String.valueOf(Math.abs(deltaMinutes)), false)) + ")");
                deltaMinutesTextView.setVisibility(View.VISIBLE);
            } else {
                deltaMinutesTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listed keys are consumed on both down and up so the system never acts on them, but only
     * the up event dismisses, and only once. Other keys, such as volume up and down, go to super
     * and adjust the alarm stream set in onCreate.
     */
    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        boolean up = event.getAction() == KeyEvent.ACTION_UP;
        new StringBuilder().append("AlarmScreenActivity dispatchKeyEvent, mAlarmHandled=").append(alarmHandled)
                .append(", up=").append(up).append(", key=").append(event.getKeyCode());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                if (!alarmHandled && up) {
                    dismissAlarm();
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed () {
        // We do nothing here.
    }

    /**
     * Volume keys control the alarm stream while this screen exists. Closing system dialogs is
     * attempted only below Android 12, where that broadcast is restricted for most apps.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_ALARM);

        showOverLockScreen();

        hideSystemUi();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Close dialogs and window shade, so this is fully visible
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        setContentView(R.layout.alarm);

        Intent intent = getIntent();
        showPrayerInfo(intent);

        final Button dismissButton = (Button) findViewById(R.id.dismiss_button);
        ViewExtensionsKt.setThrottleOnClickListener(dismissButton, false, v -> {
            onDismissClicked(v);
            return null;
        });

        // Both the dismiss and done actions arrive through the app-local broadcast bus handled by
        // alarmReceiver.
        final IntentFilter filter = new IntentFilter("com.example.android.sajde.ALARM_DONE");
        filter.addAction("com.example.android.sajde.ALARM_DISMISS");

        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, filter);
        receiverRegistered = true;
        // Screen-off is a system broadcast that is delivered only to receivers registered at
        // runtime, so it uses the context rather than LocalBroadcastManager.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onDestroy () {
        // Restores normal volume-key behaviour before the receivers are removed.
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
            receiverRegistered = false;
        }
        unregisterReceiver(screenOffReceiver);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the labels from the new intent's extras. The intent returned by getIntent
        // stays the one the activity was created with.
        showPrayerInfo(intent);
    }

    @Override
    protected void onStart () {
        super.onStart();

        // The analytics instance is taken from the App object, and the event is logged on every
        // start, so returning to the screen logs it again.
        analytics = ((App) getApplication()).analytics;
        analytics.logEvent("Playing Alarm", null);

        bindAlarmService();
    }

    @Override
    protected void onStop () {
        // Unbinding here pairs with the bind in onStart, so the binding lasts only while the
        // activity is visible.
        unbindAlarmService();
        super.onStop();
    }

}
