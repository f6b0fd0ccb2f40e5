package splash

import app.storage.LocalDataSource
import com.beltero.android.sajde.common.data.model.local.Name
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take

/**
 * One random name out of the stored names, for the splash card.
 */
class NamesDataSource(private val namesLocalRepository: LocalDataSource) {
    operator fun invoke(): Flow<Name> =
        namesLocalRepository.loadRecent().take(1).mapNotNull { it.randomOrNull() }
}
