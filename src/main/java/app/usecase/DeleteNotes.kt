/*
 * Deletes notes by passing the given index list unchanged to the page DAO's deleteNotes. It is a
 * DispatchedRunner step built with the given dispatcher and returns nothing.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.PageDao
import kotlinx.coroutines.CoroutineDispatcher

class DeleteNotes constructor(
        dispatcher: CoroutineDispatcher,
        private val noteLocalRepository: PageDao
) : DispatchedRunner<DeleteNotes.Params, Unit>(dispatcher) {

    data class Params(val indices: List<Int>)

    override suspend fun perform(params: Params) {
        noteLocalRepository.deleteNotes(params.indices)
    }
}
