package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.g_2
import androidx.core.app.p_2

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository

class RemapJob : p_2() {
    override fun g(intent: Intent) {
        App.ioExecutor().execute(RemapTask(intent))
    }

    private class RemapTask(private val intent: Intent) : Runnable {
        override fun run() {
            val oldIds = intent.getIntArrayExtra("OLD_IDS")
            val newIds = intent.getIntArrayExtra("NEW_IDS")
            val log = "RemapJob onHandleWork, oldIds: $oldIds, newIds: $newIds"
            // Both arrays are required. They pair by position: oldIds[i] becomes newIds[i].
            if (oldIds != null && newIds != null) {
                val repo = WidgetLocalRepository.getInstance()
                var i = 0
                for (id in oldIds) {
                    val widget = repo.getScreenWidgetById(id)
                    if (widget != null) {
                        // A shorter newIds leaves the extra old ids unchanged. Example: old
                        // [3,4,5], new [7,8] gives 3→7 and 4→8, and 5 stays.
                        val newId = newIds.getOrNull(i)
                        if (newId != null) {
                            widget.id = newId
                            repo.save(widget)
                        }
                    }
                    // Incremented even when no widget is found, so later pairs keep their
                    // positions.
                    i++
                }
            }
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            g_2.d(context, RemapJob::class.java, 8, intent)
        }
    }
}
