package usecase

import app.nav.NavigationHelper
import app.storage.LocalDataSource
import com.beltero.android.sajde.common.data.model.local.Name
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Picks one of the 99 names at random, as the daily reminder does; null when the store lacks it.
 */
class GetNameUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val namesLocalRepository: LocalDataSource,
) {
    suspend operator fun invoke(): Name? = withContext(dispatcher) {
        namesLocalRepository.getName(NavigationHelper.randomIndex())
    }
}
