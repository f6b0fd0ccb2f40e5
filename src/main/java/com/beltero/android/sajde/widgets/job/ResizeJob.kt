/*
 * Records a home widget's new size and redraws it. onHandleWork hands the intent to ResizeTask on
 * the app background executor. The task reads "id", "width" and "height", updates and saves the
 * stored widget, then posts ResizeWidgetTask to the same executor to refresh only that widget
 * through WidgetRefresher.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.HomeWidget
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import app.widget.WidgetRefresher

class ResizeJob : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        App.eventBus.background.execute(ResizeTask(intent))
    }

    private class ResizeTask(private val intent: Intent) : Runnable {
        override fun run() {
            // Int.MIN_VALUE marks a missing id and is checked below.
            val id = intent.getIntExtra("id", Int.MIN_VALUE)
            val newWidth = intent.getIntExtra("width", 0)
            val newHeight = intent.getIntExtra("height", 0)
            val log = "ResizeJob onHandleWork, id: $id, width: $newWidth, height: $newHeight"
            // A missing id or a width of 0, which is also the default for an absent extra, skips
            // the update. Height is not checked, so width 300 with height 0 stores a height of 0.
            if (id != Int.MIN_VALUE && newWidth != 0) {
                val widget = WidgetLocalRepository.getInstance().getHomeWidget(id)
                // Ids with no stored widget are ignored.
                if (widget != null) {
                    widget.width = newWidth
                    widget.height = newHeight
                    // The new size is saved before the redraw is queued, so the stored entity
                    // already carries it when the refresh runs.
                    WidgetLocalRepository.getInstance().save(widget)
                    App.eventBus.background
                        .execute(ResizeWidgetTask(newWidth, newHeight, widget))
                }
            }
        }

        /**
         * width and height are plain constructor parameters that are never stored; the redraw uses
         * the size already set on entity.
         */
        private class ResizeWidgetTask(
            width: Int,
            height: Int,
            private val entity: HomeWidget
        ) :  Runnable {
            /**
             * The !! throws a NullPointerException inside the task if App.appContext is null.
             */
            override fun run() {
                // Redraws only this widget, in a task of its own after the IO work.
                WidgetRefresher.refreshWidgets(App.appContext!!, listOf<HomeWidget>(entity))
            }
        }
    }


    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Job id 11.
            enqueueWork(context, ResizeJob::class.java, 11, intent)
        }
    }
}
