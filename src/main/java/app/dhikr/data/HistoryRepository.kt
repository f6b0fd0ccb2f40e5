/*
 * Keeps one count row per dhikr per day, keyed by zikr id and the start-of-day timestamp from
 * StartOfDayProvider. countUp is the increment path: it finds today's row, creates one with amount
 * 0 if it is missing, and writes it back with the amount plus one, so 4 becomes 5. saveAll and
 * deleteById hand whole lists, or all rows of one dhikr, to the DAO.
 */
package app.dhikr.data

import app.data.zikr.HistoryDao
import app.dhikr.DhikrHistory
import app.dhikr.mapper.DhikrHistoryMapper
import app.dhikr3.DhikrHistoryEntity

class HistoryRepository(
    private val historyDao: HistoryDao,
) : PageRepository {

    private fun findOrCreateHistory(zikrId: Int, updatedAt: Long): DhikrHistoryEntity? {
        val date = StartOfDayProvider.INSTANCE.getStartOfDayMillis()

        var history = historyDao.findByZikrIdAndDate(zikrId, date)

        if (history == null) {
            val dhikrHistory = DhikrHistoryEntity(
                date = date,
                zikrId = zikrId,
                amount = 0,
                updatedAt = updatedAt
            )

            historyDao.insert(dhikrHistory)
            // The row is read again after the insert so the caller gets it as stored. This can
            // still return null, which countUp treats as nothing to update.
            history = historyDao.findByZikrIdAndDate(zikrId, date)
        }

        return history
    }

    override suspend fun saveAll(list: List<DhikrHistory>) {
        val entities = list.map {
            DhikrHistoryMapper.toEntity(it)
        }

        historyDao.upsertAll(entities)
    }

    override suspend fun deleteById(zikrId: Int) {
        historyDao.deleteByZikrId(zikrId)
    }

    override suspend fun countUp(zikrId: Int, updatedAt: Long) {
        val entity = findOrCreateHistory(zikrId, updatedAt)

        if (entity != null) {
            historyDao.update(
                entity.copy(
                    amount = entity.amount + 1,
                    updatedAt = updatedAt
                )
            )
        }
    }
}
