/*
 * Redraws one widget that arrives whole in the intent as the Parcelable "widget" extra, with no
 * repository lookup. Unlike the other widget jobs, the refresh runs directly in onHandleWork on
 * the JobIntentService worker thread.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.beltero.android.sajde.models.widgets.WidgetContract
import app.widget.WidgetRefresher
import com.beltero.android.sajde.App

class UpdateRemoteJob : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        val widget = intent.getParcelableExtra<WidgetContract>("widget")
        val log = "UpdateRemoteJob onHandleWork, widget: $widget"
        // A missing extra does nothing.
        if (widget != null) {
            WidgetRefresher.refreshWidgets(App.appContext!!, listOf<WidgetContract>(widget))
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Job id 10.
            enqueueWork(context, UpdateRemoteJob::class.java, 10, intent)
        }
    }
}
