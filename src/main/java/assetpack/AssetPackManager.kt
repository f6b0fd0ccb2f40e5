/*
 * Wraps the Play asset pack manager and converts its results into this package's types: locations
 * become AssetLocation and state snapshots become AssetPackStates. The suspend functions use the
 * Play KTX extensions, so callers must run them from a coroutine. Listeners are registered through
 * an AssetPackMonitor, and its inner listener must be unregistered through the same monitor.
 * Confirmation dialog results are only logged.
 */
package assetpack

import android.app.Activity
import android.content.Context
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.beltero.android.sajde.assetpack.AssetPackExceptionImpl
import com.google.android.play.core.ktx.requestFetch
import com.google.android.play.core.ktx.requestPackStates
import com.google.android.play.core.ktx.requestRemovePack
import logging.Logger

class AssetPackManager(context: Context) {

    /**
     * Obtained once from the factory for each wrapper instance, and every call delegates to it.
     */
    private val assetPackManager: com.google.android.play.core.assetpacks.AssetPackManager =
        AssetPackManagerFactory.getInstance(context)

    fun cancelDownloads(assetPacks: List<String>) {
        assetPackManager.cancel(assetPacks)
    }

    /**
     * Null if Play returns no location, or if the storage method is neither 0 nor 1.
     */
    fun getAssetLocation(assetPack: String) =
        assetPackManager.getPackLocation(assetPack)?.let { AssetLocation.fromLocation(it) }

    fun registerListener(listener: AssetPackMonitor) {
        assetPackManager.registerListener(listener.listener)
    }

    /**
     * Uses requestFetch, which requests the packs' download, and lets AssetPackException through
     * unwrapped.
     */
    suspend fun fetchPackStates(packNames: List<String>): AssetPackStates =
        AssetPackStates.fromState(assetPackManager.requestFetch(packNames))

    /**
     * AssetPackException is rethrown as AssetPackExceptionImpl carrying its error code. Other
     * exceptions pass through unchanged.
     */
    suspend fun fetchPackStatesOrThrow(packNames: List<String>): AssetPackStates =
        try {
            // requestPackStates only queries states and starts no download.
            AssetPackStates.fromState(assetPackManager.requestPackStates(packNames))
        } catch (exception: AssetPackException) {
            throw AssetPackExceptionImpl(exception.errorCode)
        }

    suspend fun removePack(packName: String) {
        assetPackManager.requestRemovePack(packName)
    }

    fun showConfirmationDialog(activity: Activity) {
        // The safe calls skip both listeners when the returned task is null.
        assetPackManager.showConfirmationDialog(activity)?.addOnSuccessListener(ConfirmationResultHandler::logConfirmationResult)?.addOnFailureListener(ConfirmationResultHandler::logDialogFailure)
    }

    fun unregisterListener(listener: AssetPackMonitor) {
        assetPackManager.unregisterListener(listener.listener)
    }

    /**
     * Handles only OK and CANCELED; any other result code logs nothing.
     */
    private object ConfirmationResultHandler {

        fun logConfirmationResult(resultCode: Int?) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Logger.logInfo("confirmation dialog has been accepted")
                }
                Activity.RESULT_CANCELED -> {
                    Logger.logInfo("confirmation dialog has been denied by the user")
                }
            }
        }

        fun logDialogFailure(exception: Exception) {
            Logger.logError(exception, "Failed to show dialog")
        }
    }
}
