/*
 * Asks AdhanService for the live adhan count under the general key and returns the count field of
 * the reply; it takes no input and hands its dispatcher to DispatchedRunner.
 */
package adhan.globalcount

import adhan.service.AdhanService

import app.coroutine.DispatchedRunner

import kotlinx.coroutines.CoroutineDispatcher

class GetGlobalCountUseCase(
    dispatcher: CoroutineDispatcher,
    private val adhanService: AdhanService
) : DispatchedRunner<Unit, Int>(dispatcher) {

    override suspend fun perform(params: Unit): Int = fetchCount(params)

    protected suspend fun fetchCount(unit: Unit): Int {
        val response = adhanService.getGlobalCount(LIVE_ADHAN_COUNT_GENERAL_PARAM)
        return response.data.count
    }

    companion object {
        /**
         * PostGlobalCountUseCase uses this same key, so both use cases read and update one shared
         * counter.
         */
        const val LIVE_ADHAN_COUNT_GENERAL_PARAM = "live_adhan_count"
    }
}
