package app.usecase

import app.coroutine.DispatchedRunner
import assetpack.AssetPackManager
import kotlinx.coroutines.CoroutineDispatcher

class FetchAssetPacks constructor(
        dispatcher: CoroutineDispatcher,
        private val assetPackManager: AssetPackManager
) : DispatchedRunner<FetchAssetPacks.Params, Map<String, AssetPackState>>(dispatcher) {

    data class Params(val assetPackName: List<String>)

    /**
     * All names go to fetchPackStates in one call. Its map is returned without filtering or
     * checks.
     */
    override suspend fun ionShift(params: Params): Map<String, AssetPackState> {
        return assetPackManager.fetchPackStates(params.assetPackName)
    }
}
