/*
 * Builds the app's notification channels and NotificationCompat builders, and keeps one channel
 * per prayer whose id is stored in shared preferences under prayer_notification_<id>.
 * getOrCreateChannelId reads sound and vibration options from a Bundle and turns the ringtone into
 * a URI the system UI can read. It reuses the stored channel only while the system copy still
 * matches those options; otherwise it deletes that channel and creates one under a fresh random
 * id, since the app cannot change the sound or vibration of a channel once it exists.
 * createDefaultChannels sets up the silent and message channels, and recreateWidgetChannel sets up
 * the low-importance widget channel that the builders post to.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.beltero.android.sajde.AlarmNotificationHelper
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.PreferencesHolder
import logging.Logger
import java.io.File
import kotlin.random.Random

class NotificationHelper {

    /**
     * Holds, per prayer id, the current channel id and the chosen ringtone URI string.
     */
    private val preferences: SharedPreferences = PreferencesHolder.preferences

    /**
     * Creates a channel with the given id. Vibration is switched on only when it is requested and
     * a non-empty pattern exists; otherwise it is explicitly off.
     */
    private fun createChannel(
        notificationManager: NotificationManager,
        context: Context,
        prayerId: Int,
        channelId: String,
        isVibrationEnabled: Boolean,
        vibrationPattern: LongArray?,
        ringingSound: Uri?,
        audioAttributes: AudioAttributes,
        lockScreenVisibility: Int,
        importance: Int
    ) {
        // Prayer id 6 stands for one shared channel for all prayers.
        val name: CharSequence =
            if (prayerId == 6) "All prayers" else "${AppUtils.getPrayerName(context, prayerId, true)} prayer"
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = context.getString(R.string.enable_notifications_to_receive_them)
        channel.lockscreenVisibility = lockScreenVisibility
        if (isVibrationEnabled && vibrationPattern != null && vibrationPattern.isNotEmpty()) {
            channel.enableVibration(true)
            channel.vibrationPattern = vibrationPattern
        } else {
            channel.enableVibration(false)
        }
        // A null ringingSound registers a silent channel.
        channel.setSound(ringingSound, audioAttributes)
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Works only from API 26, where channels exist. If Silent3 or Messages already exists, its
     * sound and vibration are left as they are and only the name and description are refreshed
     * from the current resources.
     */
    fun createDefaultChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        var channel = notificationManager.getNotificationChannel("Silent3")
        var channelMessages = notificationManager.getNotificationChannel("Messages")
        if (channel == null) {
            channel = NotificationChannel("Silent3", context.getString(R.string.notificationsSilentRingtone), NotificationManager.IMPORTANCE_HIGH)
            channel.description = context.getString(R.string.enable_notifications_to_receive_them)
            channel.setSound(null, createAudioAttributes())
            channel.enableVibration(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        } else {
            channel.name = context.getString(R.string.notificationsSilentRingtone)
            channel.description = context.getString(R.string.enable_notifications_to_receive_them)
        }

        if (channelMessages == null) {
            channelMessages =
                NotificationChannel("Messages", context.getString(R.string.message), NotificationManager.IMPORTANCE_HIGH)
            channelMessages.description = context.getString(R.string.enable_notifications_to_receive_them)
            channelMessages.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channelMessages.enableVibration(true)
        } else {
            channelMessages.name = context.getString(R.string.message)
            channelMessages.description = context.getString(R.string.enable_notifications_to_receive_them)
        }

        // remove old channels forever
        notificationManager.deleteNotificationChannel("Silent")
        notificationManager.deleteNotificationChannel("Silent2")
        notificationManager.deleteNotificationChannel("Alarm")
        // Registering an existing id again updates only its name and description, so this one call
        // creates missing channels and applies the refreshed text.
        notificationManager.createNotificationChannels(listOf(channel, channelMessages))
    }

    /**
     * Prayer channels are created with these attributes and compared against them later in
     * getOrCreateChannelId, so an unchanged channel passes the audio equality check.
     */
    private fun createAudioAttributes(): AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ALARM)
        .build()

    /**
     * Returns null only when no NotificationManager is available. The prayer id is 6 when
     * sameSoundForAll is set; otherwise it is prayerId from the bundle, or -1 if absent. For
     * example, prayerId 2 uses the keys prayer_notification_2 and ringtone_value_2.
     */
    fun getOrCreateChannelId(context: Context, bundle: Bundle): String? {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return null

        val prayerId =
            if (bundle.getBoolean("sameSoundForAll", false)) 6 else
                bundle.getInt("prayerId", -1)
        val key = "prayer_notification_$prayerId"
        val channelId = preferences.getString(key, null)
        // A new id is generated on every call but used only when a channel must be created, so a
        // recreated channel never reuses the deleted channel's id.
        val newChannelId = "channel_" + prayerId + "_" + Random.nextInt()
        Logger.debug("channelId: $channelId, newChannelId: $newChannelId")
        val vibrationPattern: LongArray? = AlarmNotificationHelper.VIBRATION_PATTERN
        val vibrate = bundle.getBoolean("vibrate", false)
        val importance = NotificationManager.IMPORTANCE_HIGH
        var ringingSound: Uri? = null
        // Without playNotification the channel stays silent. Otherwise it starts from the system
        // default notification sound: a blank stored string means silence, a stored value that
        // differs from the default is parsed, and no stored value keeps the default.
        if (bundle.getBoolean("playNotification", false)) {
            ringingSound = Settings.System.DEFAULT_NOTIFICATION_URI
            val uriString = preferences.getString("ringtone_value_$prayerId", null)

            if (uriString != null && uriString.isBlank()) ringingSound = null
            else {
                // handle case when preference "ringtone_value" has no value yet
                if (uriString != null && uriString != ringingSound.toString()) {
                    try { ringingSound = Uri.parse(uriString) } catch (e: Exception) { ringingSound = null }
                } else if (ringingSound == null) ringingSound = null
            }
        }
        // A file URI the system cannot read becomes a content URI. If that conversion or the read
        // grant fails, the sound drops to null and the channel is silent.
        ringingSound = ringingSound?.let { systemReadableUri(it) }
        if (ringingSound != null && !grantSoundUriPermission(context, ringingSound)) ringingSound = null
        val lockScreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        val audioAttributes = createAudioAttributes()

        // Check if notification channel with such id exists in preferences
        if (channelId != null) {
            val channel = notificationManager.getNotificationChannel(channelId)
            // Check if notification channel exists in system
            if (channel == null) {
                // A stored id with no matching system channel falls through to creating a channel
                // under the new id.
                Logger.debug("No channel in system")
            } else {
                // Compare values of notification channel in system with values of notification channel in app
                val isVibrationEquals = channel.shouldVibrate() == vibrate
                val isImportanceEquals = channel.importance == importance
                val isSoundEquals = channel.sound == ringingSound
                val isAudioEquals = channel.audioAttributes == audioAttributes
                if (isVibrationEquals && isImportanceEquals && isSoundEquals && isAudioEquals) {
                    Logger.debug("Channel is OK")
                    // If values of notification channel in system are same with values of notification channel in app we don't change them
                    return channelId
                } else Logger.debug("Channel settings are not same")

                // The stale key and channel are removed before the replacement is created and its
                // id stored.
                preferences.edit().remove(key).apply()
                notificationManager.deleteNotificationChannel(channelId)
            }
        } else {
            Logger.debug("No channel in preferences")
        }

        // If there was no channel in preferences we create a new one or recreate
        // channel in system with values of notification channel in app
        createChannel(
            notificationManager, context, prayerId, newChannelId, vibrate, vibrationPattern,
            ringingSound, audioAttributes, lockScreenVisibility, importance
        )
        // Storing the id lets later calls reuse this channel for as long as the settings stay the
        // same.
        preferences.edit().putString(key, newChannelId).apply()
        return newChannelId
    }

    /** A file URI that the system can't read becomes a content URI of the app's file provider, or null if that fails. */
    private fun systemReadableUri(soundUri: Uri): Uri? {
        // Non-file URIs, and file URIs the system can already read, are returned unchanged.
        if (!soundUri.toString().startsWith("file://") || AppUtils.isReadableBySystem(soundUri)) return soundUri
        return try {
            FileProvider.getUriForFile(
                App.appContext!!, "com.beltero.android.sajde.files",
                File(soundUri.toString().replace("file://", ""))
            )
        } catch (e: Exception) {
            // The failure is logged and reported, and null makes the callers drop the sound.
            Logger.error(e)
            CrashReporter.recordException(e)
            null
        }
    }

    /** Lets the system UI read [soundUri]; file URIs are first turned into content URIs. */
    fun grantSoundUriPermission(context: Context, soundUri: Uri): Boolean {
        var u = soundUri
        if (u.toString().startsWith("file://")) {
            // A file URI the system can already read needs no grant.
            if (AppUtils.isReadableBySystem(u)) return true
            u = systemReadableUri(u) ?: return false
        }
        try {
            // Grants read access to the com.android.systemui package. Any exception returns false,
            // and getOrCreateChannelId then drops the sound.
            context.grantUriPermission("com.android.systemui", u, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            Logger.error(e)
            CrashReporter.recordException(e)
            return false
        }
        return true
    }

    /**
     * Returns an ongoing, silent notification with the given collapsed and expanded remote views
     * on CHANNEL_NOTIFICATION_WIDGET_LOW. That channel must already exist on API 26 and above for
     * the notification to appear.
     */
    fun buildWidgetNotification(
        context: Context,
        remoteViews: RemoteViews,
        bigContentView: RemoteViews
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, "CHANNEL_NOTIFICATION_WIDGET_LOW")
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(ContextCompat.getColor(context, R.color.logo_color))
            .setSmallIcon(R.drawable.ic_stat_logo)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setShowWhen(false)
            .setGroup("notification_widget")
            .setSilent(true)
            .setContent(remoteViews)
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(bigContentView)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
    }

    fun buildWidgetUpdatingNotification(context: Context): NotificationCompat.Builder {
        // Recreating the widget channel first ensures the channel this builder names exists before
        // the notification is posted.
        getInstance().recreateWidgetChannel(context)
        return NotificationCompat.Builder(context, "CHANNEL_NOTIFICATION_WIDGET_LOW")
            .setSmallIcon(R.drawable.ic_stat_logo)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setColor(ContextCompat.getColor(context, R.color.logo_color))
            .setOngoing(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setSound(null)
            .setVibrate(null)
            .setGroup("screen_widget")
            .setContentText(context.getString(R.string.updating_widgets))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(null)
    }

    /**
     * Uses the Messages channel from createDefaultChannels, shows time as its timestamp, and is
     * dismissed on tap.
     */
    fun buildReminderNotification(context: Context, title: String, description: String, time: Long): NotificationCompat.Builder {
        return NotificationCompat
            .Builder(context, "Messages")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(ContextCompat.getColor(context, R.color.logo_color))
            .setSmallIcon(R.drawable.ic_stat_logo)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
            .setShowWhen(true)
            .setGroup("asmaul_husna")
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setContentTitle(title)
            .setContentText(description)
            .setWhen(time)
    }

    /**
     * This method acts only from API 33 and createChannelsBelowApi33 only below it, so together
     * they cover every level; createDefaultChannels itself still returns early below API 26.
     */
    fun createChannelsOnApi33(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        createDefaultChannels(context)
    }

    fun createChannelsBelowApi33(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return
        createDefaultChannels(context)
    }

    /**
     * Deletes NOTIFICATION_CHANNEL_WIDGET and NOTIFICATION_CHANNEL_PUSH if they are present, then
     * registers the low-importance widget channel. If that channel already exists, only its name
     * is updated.
     */
    fun recreateWidgetChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (manager.getNotificationChannel("NOTIFICATION_CHANNEL_WIDGET") != null) manager.deleteNotificationChannel("NOTIFICATION_CHANNEL_WIDGET")
        if (manager.getNotificationChannel("NOTIFICATION_CHANNEL_PUSH") != null) manager.deleteNotificationChannel("NOTIFICATION_CHANNEL_PUSH")
        val channel = NotificationChannel("CHANNEL_NOTIFICATION_WIDGET_LOW", context.getString(R.string.widget), NotificationManager.IMPORTANCE_LOW)
        manager.createNotificationChannel(channel)
    }

    /**
     * True for IMPORTANCE_HIGH and IMPORTANCE_MAX; every lower level returns false.
     */
    fun isHighImportance(channel: NotificationChannelCompat): Boolean = channel.importance == NotificationManager.IMPORTANCE_HIGH ||
            channel.importance == NotificationManager.IMPORTANCE_MAX

    /**
     * True when lock-screen visibility is either unset (no override) or public; private and secret
     * return false.
     */
    fun isSystemDefault(channel: NotificationChannelCompat): Boolean = channel.lockscreenVisibility == NotificationManager.VISIBILITY_NO_OVERRIDE ||
            channel.lockscreenVisibility == Notification.VISIBILITY_PUBLIC

    /**
     * Holds the shared instance built from the constructor, which buildWidgetUpdatingNotification
     * reaches through getInstance.
     */
    companion object : LazyHolder<NotificationHelper>(::NotificationHelper)
}
