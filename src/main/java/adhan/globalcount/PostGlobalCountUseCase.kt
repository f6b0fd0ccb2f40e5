/*
 * Posts to the same live adhan counter that GetGlobalCountUseCase reads, sending this install's
 * InstanceIdManager id, and returns the count field from the reply.
 */
package adhan.globalcount

import adhan.service.AdhanService

import app.coroutine.DispatchedRunner

import app.download2.InstanceIdManager

import kotlinx.coroutines.CoroutineDispatcher

class PostGlobalCountUseCase(
    dispatcher: CoroutineDispatcher,
    private val adhanService: AdhanService
) : DispatchedRunner<Unit, Int>(dispatcher) {

    override suspend fun perform(params: Unit): Int = postCount(params)

    protected suspend fun postCount(unit: Unit): Int {
        // The id is read on each call rather than held in a field, so the value current at posting
        // time is sent.
        val deviceId = InstanceIdManager.instanceId
        val response =
            adhanService.postGlobalCount(GetGlobalCountUseCase.LIVE_ADHAN_COUNT_GENERAL_PARAM, deviceId)
        return response.data.count
    }
}
