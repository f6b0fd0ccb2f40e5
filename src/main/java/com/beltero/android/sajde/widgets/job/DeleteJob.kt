package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.g_2
import androidx.core.app.p_2

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository

class DeleteJob : p_2() {
    override fun g(intent: Intent) {
        // Deletes run on the app IO executor, not on the thread that calls g.
        App.ioExecutor().execute(DeleteWidgetTask(intent))
    }

    private class DeleteWidgetTask(private val intent: Intent) : Runnable {
        override fun run() {
            val ids = intent.getIntArrayExtra("ids")
            // A missing "ids" extra deletes nothing. Each id is deleted independently.
            if (ids != null) {
                for (id in ids) {
                    val w = "Delete widget: $id"
                    WidgetLocalRepository.getInstance().deleteScreenWidgetById(id)
                }
            }
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            g_2.d(context, DeleteJob::class.java, 12, intent)
        }
    }
}
