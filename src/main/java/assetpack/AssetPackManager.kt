package assetpack

import android.app.Activity
import android.content.Context
import cd.a_2
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.b_2
import com.beltero.android.sajde.assetpack.AssetPackExceptionImpl
import gd.a
import gd.b
import gd.c
import logging.Logger

class AssetPackManager(context: Context) {

    private val assetPackManager: a_2 = b_2.a(context)

    fun cancelDownloads(assetPacks: List<String>) {
        assetPackManager.c(assetPacks)
    }

    /**
     * Null when no location is returned for the pack or its storage method is not recognised.
     */
    fun getAssetLocation(assetPack: String) =
        assetPackManager.f(assetPack)?.let { AssetLocation.fromLocation(it) }

    /**
     * Pass the same monitor to unregisterListener to remove it again.
     */
    fun registerListener(listener: AssetPackMonitor) {
        assetPackManager.e(listener.listener)
    }

    suspend fun fetchPackStates(packNames: List<String>): AssetPackStates =
        AssetPackStates.fromState(assetPackManager.a(packNames))

    /**
     * AssetPackException is rethrown as AssetPackExceptionImpl carrying its a() value. Other
     * exceptions pass through unchanged.
     */
    suspend fun fetchPackStatesOrThrow(packNames: List<String>): AssetPackStates =
        try {
            AssetPackStates.fromState(assetPackManager.b(packNames))
        } catch (exception: AssetPackException) {
            throw AssetPackExceptionImpl(exception.a())
        }

    suspend fun removePack(packName: String) {
        assetPackManager.c(packName)
    }

    fun showConfirmationDialog(activity: Activity) {
        // The outcome is only logged. Nothing is chained when the call returns null.
        assetPackManager.a(activity)?.e(ConfirmationResultHandler::logConfirmationResult)?.c(ConfirmationResultHandler::logDialogFailure)
    }

    fun unregisterListener(listener: AssetPackMonitor) {
        assetPackManager.g(listener.listener)
    }

    /**
     * Result codes other than OK and CANCELED, including null, log nothing.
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
