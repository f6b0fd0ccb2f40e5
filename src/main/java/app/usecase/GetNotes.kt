/*
 * Loads every note through the page DAO's getAllNotes and returns the list unchanged. It is a
 * runner step with no input.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.PageDao
import app.quran.model.Note
import kotlinx.coroutines.CoroutineDispatcher

class GetNotes constructor(
        dispatcher: CoroutineDispatcher,
        private val noteLocalRepository: PageDao
) : DispatchedRunner<Unit, List<Note>>(dispatcher) {
    override suspend fun perform(params: Unit): List<Note> {
        return noteLocalRepository.getAllNotes()
    }
}
