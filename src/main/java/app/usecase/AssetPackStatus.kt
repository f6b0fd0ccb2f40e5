package app.usecase

import app.coroutine.DispatchedRunner
import assetpack.AssetPackService
import kotlinx.coroutines.CoroutineDispatcher

class AssetPackStatus(
        dispatcher: CoroutineDispatcher,
        private val assetPackManager: AssetPackService
): DispatchedRunner<Any, Any?>(dispatcher) {

    /**
     * Any parameter that is not a Params throws ClassCastException here, before the pack manager
     * is called.
     */
    override suspend fun ionShift(parameter: Any) = fetchStatus(parameter as Params)

    protected open suspend fun fetchStatus(parameter: Params) =
            assetPackManager.fetchPackStatesOrThrow(parameter.assetPackName)

    data class Params(
            val assetPackName: List<String>
    )
}
