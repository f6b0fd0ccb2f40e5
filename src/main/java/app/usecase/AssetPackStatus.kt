/*
 * Fetches the states of the named asset packs from the manager, after perform casts its untyped
 * parameter to Params.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import assetpack.AssetPackManager
import assetpack.AssetPackStates
import kotlinx.coroutines.CoroutineDispatcher

class AssetPackStatus(
        dispatcher: CoroutineDispatcher,
        private val assetPackManager: AssetPackManager
): DispatchedRunner<Any, AssetPackStates>(dispatcher) {

    override suspend fun perform(parameter: Any) = fetchStatus(parameter as Params)

    /**
     * The whole name list goes to fetchPackStatesOrThrow in one call, and its AssetPackStates is
     * the runner's typed result.
     */
    protected open suspend fun fetchStatus(parameter: Params) =
            assetPackManager.fetchPackStatesOrThrow(parameter.assetPackName)

    data class Params(
            val assetPackName: List<String>
    )
}
