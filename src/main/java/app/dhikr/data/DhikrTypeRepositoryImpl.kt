/*
 * Exposes dhikr types from Room as domain models. Both reads are Flows that re-map the whole list
 * on each emission, and writes go through a single upsert.
 */
package app.dhikr.data

import app.data.zikr.DhikrTypeDao
import app.dhikr.DhikrType
import app.dhikr.DhikrTypeCount
import app.dhikr.mapper.DhikrTypeMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DhikrTypeRepositoryImpl(
    private val dhikrTypeDao: DhikrTypeDao,
): ItemRepository {

    override fun observeItems(): Flow<List<DhikrTypeCount>> =
        dhikrTypeDao.observeWithCounts().map { list ->
            list.map { DhikrTypeCount(
                dhikrType = DhikrTypeMapper.fromEntity(it.dhikrType),
                count = it.count
            ) }
        }

    /**
     * Despite its name, this emits the full list of dhikr types, not counts.
     */
    override fun observeCount(): Flow<List<DhikrType>> =
        dhikrTypeDao.observeAll().map { list ->
            list.map { DhikrTypeMapper.fromEntity(it) }
        }

    /**
     * Converts every model to an entity and upserts the batch in one DAO call.
     */
    override suspend fun insertItems(items: List<DhikrType>) {
        dhikrTypeDao.upsertAll(items.map { DhikrTypeMapper.toEntity(it) })
    }

}
