/*
 * Asks the asset pack manager to remove the pack named in Params. The inherited runner calls
 * perform as the untyped entry point.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import assetpack.AssetPackManager
import kotlinx.coroutines.CoroutineDispatcher

class AssetPackDownload(
        dispatcher: CoroutineDispatcher,
        private val assetPackManager: AssetPackManager
): DispatchedRunner<Any, Any?>(dispatcher) {

    /**
     * A parameter that is not Params fails the cast with ClassCastException before the manager is
     * reached.
     */
    override suspend fun perform(parameter: Any) = downloadAssetPack(parameter as Params)

    protected open suspend fun downloadAssetPack(parameter: Params) {
        assetPackManager.removePack(parameter.assetPackName)
    }

    data class Params(
            val assetPackName: String
    )
}
