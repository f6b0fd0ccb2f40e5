/*
 * Starts GcmMessageViewActivity, named by class string, with the tapped notification's text and
 * picture. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
 * not an activity.
 */
package app.push

import android.content.Intent
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.beltero.android.sajde.App

/**
 * Opens a tapped push message in GcmMessageViewActivity, which reads "title", "body" and
 * "bigPicture" from its extras.
 */
class NotificationOpenHandler : OneSignal.OSNotificationOpenedHandler {
    override fun notificationOpened(result: OSNotificationOpenedResult) {
        // If either the app context or the notification is null, the tap does nothing.
        val context = App.appContext ?: return
        val notification = result.notification ?: return
        val intent = Intent()
            .setClassName(context, "com.beltero.android.sajde.GcmMessageViewActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("title", notification.title)
            .putExtra("body", notification.body)
            .putExtra("bigPicture", notification.bigPicture)
        context.startActivity(intent)
    }
}
