package di

import app.names.NameStore
import repository.LeitnerNamesRepository

/**
 * A module that provides the [NameStore] object.
 */
class LeitnerModule {

    fun provideLeitnerSystem(
        leitnerNamesRepository: LeitnerNamesRepository,
    ): NameStore {
        // Each call wraps the given repository in a new NameStore.
        return NameStore(leitnerNamesRepository)
    }
}
