/*
 * Shared constants for alarm request codes, notification IDs, channel IDs, and the importance and
 * lockscreen visibility used by notifications.
 */
package com.beltero.android.sajde.models;

import static android.app.Notification.VISIBILITY_PUBLIC;
import static android.app.NotificationManager.IMPORTANCE_HIGH;

public class Constants {
    /**
     * Request codes 100, 101 and 102 are distinct, so each widget broadcast gets its own pending
     * intent rather than replacing another.
     */
    public static final int REQUEST_CODE_BROADCAST_WIDGET_MIDNIGHT = 100;
    public static final int REQUEST_CODE_BROADCAST_WIDGET_PRAYER_TIME = 101;
    public static final int REQUEST_CODE_BROADCAST_WIDGET_PERIODICALLY = 102;
    /**
     * Both the prayer notifications and the silent and message notifications are fully shown on
     * the lockscreen and use high importance.
     */
    public static final int PRAYER_NOTIFICATION_LOCKSCREEN_VISIBILITY = VISIBILITY_PUBLIC;
    public static final int SILENT_AND_MESSAGE_LOCKSCREEN_VISIBILITY = VISIBILITY_PUBLIC;
    public static final int SILENT_AND_MESSAGE_IMPORTANCE = IMPORTANCE_HIGH;
    public static final int PRAYER_NOTIFICATION_IMPORTANCE = IMPORTANCE_HIGH;
    /**
     * Notification IDs 1 to 10 are all different; posting with an ID already in use replaces the
     * notification shown under it.
     */
    public static final int PRAYER_NOTIFICATION_ID = 1;
    public static final int PRAYER_NOTIFICATION_ID_FOREGROUND = 2;
    public static final int WIDGET_NOTIFICATION_ID = 3;
    public static final int ASMAUL_HUSNA_REMINDER_NOTIFICATION = 4;
    public static final int QURAN_NOTIFICATION_ID_DOWNLOADING = 5;
    public static final int QURAN_NOTIFICATION_ID_DOWNLOADING_COMPLETE = 6;
    public static final int QURAN_NOTIFICATION_ID_DOWNLOADING_ERROR = 7;
    public static final int QURAN_NOTIFICATION_ID_AUDIO_PLAYBACK = 8;
    public static final int QURAN_NOTIFICATION_ID_AUDIO_UPDATE = 9;
    public static final int WIDGET_NOTIFICATION_ID_UPDATE = 10;
    public static final String CHANNEL_NOTIFICATION_WIDGET_LOW = "CHANNEL_NOTIFICATION_WIDGET_LOW";
    public static final String QURAN_CHANNEL_ID_DOWNLOAD = "quran_download_progress";
    public static final String QURAN_CHANNEL_ID_AUDIO_PLAYBACK = "quran_audio_playback";
    /**
     * NotificationServiceExtension posts pushed messages on this channel.
     */
    public static final String CHANNEL_MESSAGES_ID = "Messages";
    public static final String CHANNEL_SILENT_ID = "Silent3";
    public static final int PRAYER_ID_SAME_SOUND_FOR_ALL = 6;
}
