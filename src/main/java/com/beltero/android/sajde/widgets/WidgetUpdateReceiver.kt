/*
 * Refreshes all widgets from local data whenever a broadcast arrives. goAsync keeps the broadcast
 * open while the update is posted to MainExecutor, and the pending result is finished once the
 * update ends, even if it throws.
 */
package com.beltero.android.sajde.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beltero.android.sajde.MainExecutor
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler
import logging.Logger

class WidgetUpdateReceiver : BroadcastReceiver() {
    companion object {
        private fun runWidgetUpdate(context: Context, result: PendingResult) {
            try {
                WidgetWorkScheduler.updateAllFromLocal(context)
            } finally {
                // Ends the async broadcast started by goAsync().
                result.finish()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("WidgetUpdateReceiver action: ${intent.action}")
        // Must be taken before onReceive returns.
        val pendingResult = goAsync()
        MainExecutor.post { runWidgetUpdate(context, pendingResult) }
    }
}
