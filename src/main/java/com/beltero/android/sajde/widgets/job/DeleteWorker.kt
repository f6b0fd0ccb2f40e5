/*
 * Deletes stored widget records by id through WorkManager. enqueue initializes app services, gives
 * up if the app is still not initialized, and submits a one-time request carrying the ids. doWork
 * reads the ids back, deletes each one through the local repository and reports success.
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

class DeleteWorker(context: Context, workerParams: WorkerParameters) :
    WidgetWorker(context, workerParams) {

    companion object {
        fun enqueue(context: Context, widgetIds: IntArray) {
            (context.applicationContext as App).initServices()
            if (!App.isInitialized) return

            val data = Data.Builder().putIntArray("ids", widgetIds).build()

            val request = OneTimeWorkRequest.Builder(DeleteWorker::class.java)
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // With KEEP, a request made while a "DeleteWorker" request is pending or running is
            // ignored.
            WorkManager.getInstance(context).enqueueUniqueWork("DeleteWorker", ExistingWorkPolicy.KEEP, request)
        }
    }

    private fun deleteWidgets() {
        val ids = inputData.getIntArray("ids")
        Logger.log("DeleteJob onHandleWork")
        // A missing array deletes nothing, and doWork still returns success.
        ids?.forEach {
            Logger.log("Delete widget: $it")
            WidgetLocalRepository.getInstance().deleteWidgetById(it)
        }
    }

    override fun doWork(): Result {
        Logger.log("DeleteJob doWork")
        deleteWidgets()
        return Result.success()
    }

}
