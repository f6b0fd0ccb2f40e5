/*
 * Asks the AssetPackManager for the states of the named asset packs and returns its
 * AssetPackStates as is. The whole list of names goes through in one call, on a runner built with
 * the given dispatcher.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import assetpack.AssetPackManager
import assetpack.AssetPackStates
import kotlinx.coroutines.CoroutineDispatcher

class FetchAssetPacks constructor(
        dispatcher: CoroutineDispatcher,
        private val assetPackManager: AssetPackManager
) : DispatchedRunner<FetchAssetPacks.Params, AssetPackStates>(dispatcher) {

    data class Params(val assetPackName: List<String>)

    override suspend fun perform(params: Params): AssetPackStates {
        return assetPackManager.fetchPackStates(params.assetPackName)
    }
}
