/*
 * Returns the list of Juz read from the Juz DAO, with no input parameters. It is a
 * DispatchedRunner step built with the given dispatcher.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.JuzDao
import app.quran.model.Juz
import kotlinx.coroutines.CoroutineDispatcher

class GetJuzList constructor(
        dispatcher: CoroutineDispatcher,
        private val juzLocalRepository: JuzDao
) : DispatchedRunner<Unit, List<Juz>>(dispatcher) {

    /**
     * Returns every Juz from the DAO, unchanged and unfiltered.
     */
    override suspend fun perform(params: Unit): List<Juz> {
        return juzLocalRepository.getAllJuz()
    }
}
