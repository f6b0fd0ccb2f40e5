/*
 * Deletes stored home widgets by id in the background. enqueue queues the intent under job id 12.
 * onHandleWork passes the intent to DeleteWidgetTask on the app background executor, and that task
 * reads the "ids" int array and deletes each id from WidgetLocalRepository.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository

class DeleteJob : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        // Deletes run on the app IO executor, not on the thread that runs onHandleWork.
        App.eventBus.background.execute(DeleteWidgetTask(intent))
    }

    private class DeleteWidgetTask(private val intent: Intent) : Runnable {
        override fun run() {
            val ids = intent.getIntArrayExtra("ids")
            // A missing "ids" extra deletes nothing.
            if (ids != null) {
                for (id in ids) {
                    val w = "Delete widget: $id"
                    WidgetLocalRepository.getInstance().deleteWidgetById(id)
                }
            }
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Each JobIntentService class needs its own job id; the widget jobs here use 8 to 12,
            // one each.
            enqueueWork(context, DeleteJob::class.java, 12, intent)
        }
    }
}
