package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.PageDao
import app.quran.model.Note
import kotlinx.coroutines.CoroutineDispatcher

class AddNote constructor(
        dispatcher: CoroutineDispatcher,
        private val noteLocalRepository: PageDao
) : DispatchedRunner<AddNote.Params, Note?>(dispatcher) {

    data class Params(val surahNumber: Int, val ayatNumber: Int, val text: String?)

    /**
     * text may be null and is passed on to addNote as null.
     */
    override suspend fun perform(params: Params): Note? {
        return noteLocalRepository.addNote(params.surahNumber, params.ayatNumber, params.text)
    }
}
