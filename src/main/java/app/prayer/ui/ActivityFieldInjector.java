/*
 * Static setters that store each dependency straight into the matching field of a
 * PrayerSoundPickerFragment, one field per method. Nothing is checked, so a null argument leaves
 * that field null. Fields whose setter is never called keep whatever value the fragment already
 * held.
 */
package app.prayer.ui;

import android.media.AudioManager;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;
import player.AudioFocusPlayer;

public abstract class ActivityFieldInjector {

    public static void injectAnalytics(PrayerSoundPickerFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectAudioManager(PrayerSoundPickerFragment instance, AudioManager audioManager) {
        instance.audioManager = audioManager;
    }

    public static void injectRemoteHelper(PrayerSoundPickerFragment instance, AudioFocusPlayer remoteHelper) {
        instance.remoteHelper = remoteHelper;
    }

    public static void injectNotificationCompat(PrayerSoundPickerFragment instance, androidx.core.app.NotificationManagerCompat notificationCompat) {
        instance.notificationCompat = notificationCompat;
    }

    public static void injectPreferences(PrayerSoundPickerFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
