/*
 * Serves Leitner box contents by reading box rows from the DAO and pairing each with a name
 * fetched from the local data source. Writes go straight to the DAO.
 */
package app.dua

import app.leitner.LeitnerName
import app.storage.LocalDataSource
import app.widget.db.LeitnerNameDao
import data.entity.LeitnerEntity
import repository.LeitnerNamesRepository

class NameRepository (
        private val dao: LeitnerNameDao,
        private val namesLocalRepository: LocalDataSource
) : LeitnerNamesRepository {

    override suspend fun isEmpty(): Boolean {
        // Uses <= rather than == so any non-positive count is treated as empty.
        return dao.count() <= 0
    }

    override suspend fun getNames(boxIndex: Int): List<LeitnerName> {
        // Makes one fetchPage call per entity, in order. A name the data source cannot find yields
        // a LeitnerName built with a null third argument.
        return dao.getByBoxIndex(boxIndex).map { entity ->
            LeitnerName(entity.id, entity.boxIndex, namesLocalRepository.fetchPage(entity.id))
        }
    }

    override suspend fun setFavorite(index: Int, boxIndex: Int) {
        dao.setFavorite(index, boxIndex)
    }

    override suspend fun insertNames(names: List<LeitnerName>) {
        // Only id and boxIndex are persisted.
        dao.insertAll(names.map { LeitnerEntity(it.id, it.boxIndex) })
    }
}
