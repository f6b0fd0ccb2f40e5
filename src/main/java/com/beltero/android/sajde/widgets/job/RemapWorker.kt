/*
 * Moves stored widget records to new ids in the background. enqueue initializes services, stops if
 * the app is not initialized, and submits a one-time request carrying two arrays. doWork pairs the
 * arrays by index, rewrites the id of each widget it finds and saves it.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import logging.Logger

class RemapWorker(
    context: Context,
    workerParams: WorkerParameters,
    ) : WidgetWorker(context, workerParams) {

    companion object {
        fun enqueue(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
            (context.applicationContext as App).initServices()
            if (!App.isInitialized) return

            val data = Data.Builder()
                .putIntArray("OLD_IDS", oldWidgetIds)
                .putIntArray("NEW_IDS", newWidgetIds)
                .build()

            val request = OneTimeWorkRequest.Builder(RemapWorker::class.java)
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // With KEEP, a request made while a "RemapWorker" request is pending or running is
            // ignored.
            WorkManager.getInstance(context).enqueueUniqueWork("RemapWorker", ExistingWorkPolicy.KEEP, request)
        }
    }

    private fun remapWidgetIds() {
        val oldIds = inputData.getIntArray("OLD_IDS")
        val newIds = inputData.getIntArray("NEW_IDS")
        Logger.log("RemapJob oldIds: ${oldIds.contentToString()}, newIds: ${newIds.contentToString()}")
        // If either array is missing, nothing is remapped and the work still succeeds.
        if (oldIds != null && newIds != null) {
            val repository = WidgetLocalRepository.getInstance()
            // The new id is taken from the same position as the old one
            oldIds.forEachIndexed { index, oldId ->
                val widget = repository.getHomeWidget(oldId)
                // Old ids with no stored home widget are skipped.
                if (widget != null) {
                    // Example: old [5, 9] and new [12] give widget 5 the id 12, while widget 9 has
                    // no partner, so getOrNull returns null and it keeps its id.
                    val newId = newIds.getOrNull(index)
                    if (newId != null) {
                        widget.id = newId
                        repository.save(widget)
                    }
                }
            }
        }
    }

    override fun doWork(): Result {
        Logger.log("RemapJob doWork")
        remapWidgetIds()
        return Result.success()
    }

}
