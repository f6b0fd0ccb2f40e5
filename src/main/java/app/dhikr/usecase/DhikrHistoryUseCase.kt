/*
 * Deletes the stored history entry for a dhikr id from the PageRepository on the runner's
 * dispatcher.
 */
package app.dhikr.usecase

import app.coroutine.DispatchedRunner
import app.dhikr.data.PageRepository
import kotlinx.coroutines.CoroutineDispatcher

class DhikrHistoryUseCase(dispatcher: CoroutineDispatcher,
                          private val dhikrHistoryLocalRepository: PageRepository
) : DispatchedRunner<DhikrHistoryUseCase.Params, Unit>(dispatcher) {
  data class Params(val dhikrId: Int)

  override suspend fun perform(params: Params) = recordHistory(params)

  /**
   * Only removes the entry for the id; nothing is written.
   */
  protected suspend fun recordHistory(params: Params) {
    dhikrHistoryLocalRepository.deleteById(params.dhikrId)
  }
}
