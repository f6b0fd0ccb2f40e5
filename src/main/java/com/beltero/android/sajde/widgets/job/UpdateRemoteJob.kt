package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.g_2
import androidx.core.app.p_2

import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.widgets.WidgetUpdater

class UpdateRemoteJob : p_2() {
    override fun g(intent: Intent) {
        // Updates synchronously on the thread calling g, unlike the other jobs here. A missing
        // extra does nothing.
        val widget = intent.getParcelableExtra<WidgetContract>("widget")
        val log = "UpdateRemoteJob onHandleWork, widget: $widget"
        if (widget != null) {
            WidgetUpdater.update(listOf<WidgetContract>(widget))
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            g_2.d(context, UpdateRemoteJob::class.java, 10, intent)
        }
    }
}
