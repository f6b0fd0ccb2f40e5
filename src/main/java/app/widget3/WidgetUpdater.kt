package app.widget3

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.InitActivity
import com.beltero.android.sajde.R

/**
 * Draws one widget (home screen or notification) from its stored state.
 */
interface WidgetUpdater {
    fun update()

    companion object {
        private val stateContainers = intArrayOf(
            R.id.widget_success_container,
            R.id.widget_error_container,
            R.id.widget_loading_container,
        )

        /** Shows the given state container and hides the other two. */
        fun showOnly(remoteViews: RemoteViews?, containerId: Int) {
            for (id in stateContainers) {
                remoteViews?.setViewVisibility(id, if (id == containerId) View.VISIBLE else View.GONE)
            }
        }

        /** Opens the app from a tap on the widget. */
        fun getPendingIntent(context: Context): PendingIntent? {
            val intent = Intent(context, InitActivity::class.java)
            return PendingIntent.getActivity(context, 0, intent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }
}
