package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.JuzDao
import kotlinx.coroutines.CoroutineDispatcher

class GetJuzList constructor(
        dispatcher: CoroutineDispatcher,
        private val juzLocalRepository: JuzDao
) : DispatchedRunner<Unit, List<JuzEntity>>(dispatcher) {

    /**
     * Returns every JuzEntity from the DAO, unchanged and unfiltered.
     */
    override suspend fun ionShift(params: Unit): List<JuzEntity> {
        return juzLocalRepository.getAllJuz()
    }
}
