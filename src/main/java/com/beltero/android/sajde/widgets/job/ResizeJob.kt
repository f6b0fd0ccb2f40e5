package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.g_2
import androidx.core.app.p_2

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.ScreenWidgetEntity
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import com.beltero.android.sajde.widgets.WidgetUpdater

class ResizeJob : p_2() {
    override fun g(intent: Intent) {
        App.ioExecutor().execute(ResizeTask(intent))
    }

    private class ResizeTask(private val intent: Intent) : Runnable {
        override fun run() {
            // Int.MIN_VALUE marks a missing id. A width of 0 also skips the resize, but a height
            // of 0 is accepted.
            val id = intent.getIntExtra("id", Int.MIN_VALUE)
            val newWidth = intent.getIntExtra("width", 0)
            val newHeight = intent.getIntExtra("height", 0)
            val log = "ResizeJob onHandleWork, id: $id, width: $newWidth, height: $newHeight"
            if (id != Int.MIN_VALUE && newWidth != 0) {
                val widget = WidgetLocalRepository.getInstance().getScreenWidgetById(id)
                if (widget != null) {
                    widget.width = newWidth
                    widget.height = newHeight
                    // The new size is saved before the redraw is queued, so the stored entity
                    // already carries it when WidgetUpdater runs.
                    WidgetLocalRepository.getInstance().save(widget)
                    App.widgetExecutor()
                        .execute(ResizeWidgetTask(newWidth, newHeight, widget))
                }
            }
        }

        private class ResizeWidgetTask(
            width: Int,
            height: Int,
            private val entity: ScreenWidgetEntity
        ) :  Runnable {
            override fun run() {
                // Redraws only this widget, on the widget executor, separately from the IO work.
                WidgetUpdater.update(listOf<ScreenWidgetEntity>(entity))
            }
        }
    }


    companion object {
        fun enqueue(context: Context, intent: Intent) {
            g_2.d(context, ResizeJob::class.java, 11, intent)
        }
    }
}
