/*
 * Moves stored home widgets from old ids to new ids, pairing the "OLD_IDS" and "NEW_IDS" arrays by
 * position. onHandleWork only posts RemapTask to the app background executor. The task loads each
 * widget by its old id, sets the new id and saves the widget.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository

class RemapJob : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        App.eventBus.background.execute(RemapTask(intent))
    }

    private class RemapTask(private val intent: Intent) : Runnable {
        override fun run() {
            val oldIds = intent.getIntArrayExtra("OLD_IDS")
            val newIds = intent.getIntArrayExtra("NEW_IDS")
            val log = "RemapJob onHandleWork, oldIds: $oldIds, newIds: $newIds"
            // If either array is missing, nothing changes.
            if (oldIds != null && newIds != null) {
                val repo = WidgetLocalRepository.getInstance()
                // i is the position in oldIds and advances even when no widget is stored for an
                // old id, so the pairing stays aligned. Example: old [5, 7] and new [20, 21] with
                // no widget 5 gives widget 7 the id 21.
                var i = 0
                for (id in oldIds) {
                    val widget = repo.getHomeWidget(id)
                    if (widget != null) {
                        // When newIds is shorter, the extra old ids are left as they are.
                        val newId = newIds.getOrNull(i)
                        if (newId != null) {
                            widget.id = newId
                            repo.save(widget)
                        }
                    }
                    i++
                }
            }
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Job id 8.
            enqueueWork(context, RemapJob::class.java, 8, intent)
        }
    }
}
