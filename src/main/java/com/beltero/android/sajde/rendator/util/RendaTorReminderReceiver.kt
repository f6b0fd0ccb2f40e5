/*
 * Handles the daily reminder broadcast: it posts a notification for one stored name and then, if
 * the daily reminder setting is on, schedules the next reminder. onReceive moves the work into a
 * coroutine scope under goAsync, so the broadcast stays open until showReminder ends. The finally
 * block closes the broadcast even after an exception.
 */
package com.beltero.android.sajde.rendator.util

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import javax.inject.Inject
import app.json2.JsonKeyLookup
import kotlinx.coroutines.launch
import logging.Logger
import receiver.BaseBroadcastReceiver
import app.nav.NavigationHelper
import app.notify.CrashReporter
import app.notify.NotificationHelper
import app.settings.SettingsStore
import app.storage.LocalDataSource

class RendaTorReminderReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var preferences: SettingsStore

    @Inject
    lateinit var scope: CoroutineScopeHolder

    @Inject
    lateinit var namesLocalRepository: LocalDataSource

    @Inject
    lateinit var notificationManager: NotificationManagerCompat

    @Inject
    lateinit var timeManager: PrayerAlarmScheduler

    @SuppressLint("MissingPermission")
    private fun showReminder(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        // The name index comes from EXTRA_NAME; if the extra is absent, or the intent is null, a
        // random index is used.
        val id = intent?.getIntExtra("EXTRA_NAME", NavigationHelper.randomIndex())
                ?: NavigationHelper.randomIndex()
        Logger.debug("RendaTorReminderReceiver id: $id")

        val nm = NotificationManagerCompat.from(context)
        // The notification part runs only when notifications are enabled, while the rescheduling
        // below happens either way.
        if (nm.areNotificationsEnabled()) {
            NotificationHelper.getInstance().createChannelsOnApi33(context = context)
            try {
                if (!namesLocalRepository.isEmpty()) {
                    namesLocalRepository.clear()
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
            // Returns without rescheduling when no name is found for the index.
            val name = namesLocalRepository.getName(id) ?: return

            val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    NavigationHelper.getLaunchIntent(context, name.id),
                    AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // Title and text come from the name's translations, and a missing key gives an empty
            // string.
            val title = JsonKeyLookup.getValue("name", name.translations, null) ?: ""
            val text = JsonKeyLookup.getValue("meaning", name.translations, null) ?: ""

            // The text starts with U+200E, the left-to-right mark, which sets left-to-right
            // direction for a line that begins with the Arabic name.
            val builder = NotificationHelper.getInstance()
                    .buildReminderNotification(context, title, "\u200E" + name.arabic + " · " + text, System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .build()

            // Because the id is fixed at 4, each new reminder replaces the previous one still
            // shown.
            notificationManager.notify(4, builder)
        }

        val isActive = preferences.dailyReminderEnabled
        if (isActive) {
            timeManager.scheduleRendaTorReminder()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val pendingResult = goAsync()
        scope.scope.launch {
            try {
                showReminder(context, intent)
            } catch (e: Exception) {
                Logger.error(e)
                CrashReporter.recordException(e)
            } finally {
                pendingResult.finish()
            }
        }
    }

    companion object {
    }
}
