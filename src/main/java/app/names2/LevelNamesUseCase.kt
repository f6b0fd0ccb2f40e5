/*
 * Builds a one-shot flow holding one level's page of names. Whenever the name store reports empty,
 * it is first seeded from the first recent local list.
 */
package app.names2

import app.leitner.LeitnerName
import app.names.NameStore
import app.storage.LocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class LevelNamesUseCase(
    private val namesLocalRepository: LocalDataSource,
    private val leitnerSystem: NameStore
) : (Int) -> Flow<List<LeitnerName>> {

    override fun invoke(level: Int): Flow<List<LeitnerName>> = flow {
        // When isEmpty is true, the store is first seeded from the first recent local list. Both
        // branches emit exactly one page list.
        if (leitnerSystem.isEmpty()) {
            // Only the first emission of loadRecent is taken, so later changes to the local list
            // are not inserted here.
            val list = namesLocalRepository.loadRecent().first()
            leitnerSystem.insertNames(list)
            emit(leitnerSystem.fetchPages(level))
        } else {
            emit(leitnerSystem.fetchPages(level))
        }
    }

    /**
     * Builds the same flow as invoke. Nothing runs until collection, and each collection checks
     * isEmpty again.
     */
    suspend fun loadLevelNames(level: Int): Flow<List<LeitnerName>> = flow {
        if (leitnerSystem.isEmpty()) {
            val names = namesLocalRepository.loadRecent().first()
            leitnerSystem.insertNames(names)
            emit(leitnerSystem.fetchPages(level))
        } else {
            emit(leitnerSystem.fetchPages(level))
        }
    }
}
