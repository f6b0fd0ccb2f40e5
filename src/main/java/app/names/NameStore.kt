/*
 * Tracks each name's box index through the repository: new names enter box 0, reads gather pages
 * in order, and each move depends on visits counted in memory since that name's last move.
 */
package app.names

import app.leitner.LeitnerName
import com.beltero.android.sajde.common.data.model.local.Name
import repository.LeitnerNamesRepository
import kotlin.math.max
import kotlin.math.min

class NameStore(private val repository: LeitnerNamesRepository) {

    private val countsById = HashMap<Int, Int>()

    suspend fun insertNames(names: List<Name>) {
        val leitnerNames = names.map {
            LeitnerName(id = it.id, boxIndex = 0)
        }
        repository.insertNames(leitnerNames)
    }

    suspend fun isEmpty(): Boolean {
        return repository.isEmpty()
    }

    // Collects up to [count] names from at most four pages.
    suspend fun fetchPages(count: Int): List<LeitnerName> {
        val result = mutableListOf<LeitnerName>()
        // Example: with count 10, if page 0 gives 6 names all 6 are taken, then 4 from page 1; a
        // count of 0 returns empty without reading.
        for (page in 0..3) {
            if (result.size >= count) break
            val remaining = count - result.size
            result += repository.getNames(page)
                .take(remaining)
        }
        return result
    }

    // Moves the name back by its recorded visits, or one box forward (capped at 3) when none were recorded.
    suspend fun prefetchFor(name: LeitnerName) {
        val count = countsById[name.id] ?: 0
        if (count > 0) {
            // Box 2 with 3 visits goes to max(-1, 0) = 0; the count resets so later visits start
            // fresh.
            val start = max(name.boxIndex - count, 0)
            repository.setFavorite(name.id, start)
            countsById[name.id] = 0
        } else {
            val start = min(name.boxIndex + 1, 3)
            repository.setFavorite(name.id, start)
        }
    }

    fun recordVisit(id: Int) {
        countsById[id] = (countsById[id] ?: 0) + 1
    }

    companion object
}
