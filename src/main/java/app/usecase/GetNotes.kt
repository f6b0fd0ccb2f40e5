package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.PageDao
import ro.f0_2

class GetNotes constructor(
        dispatcher: f0_2,
        private val noteLocalRepository: PageDao
) : DispatchedRunner<Unit, List<PageEntity?>>(dispatcher) {
    /**
     * Elements may be null, so callers must handle null entries in the list.
     */
    override suspend fun ionShift(params: Unit): List<PageEntity?> {
        return noteLocalRepository.getAllPages()
    }
}
