/*
 * Converts dhikr history between database and domain shapes. Reading turns a joined
 * dhikr-with-counts row into a domain object and hands the nested dhikr to DhikrMapper. Writing
 * turns one dated history record into its entity.
 */
package app.dhikr.mapper

import app.dhikr.DhikrAndHistory
import app.dhikr.DhikrHistory
import app.dhikr3.DhikrAndHistoryEntity
import app.dhikr3.DhikrHistoryEntity

object DhikrHistoryMapper {

    fun fromEntity(history: DhikrAndHistoryEntity): DhikrAndHistory {
        // The result's today and total come straight from the joined row and are not recomputed
        // here.
        return DhikrAndHistory(
            dhikr = DhikrMapper.fromEntity(history.dhikr),
            today = history.today,
            total = history.total,
            updatedAt = history.updatedAt,
        )
    }

    fun toEntity(history: DhikrHistory): DhikrHistoryEntity {
        return DhikrHistoryEntity(
            id = history.id,
            date = history.date,
            zikrId = history.zikrId,
            amount = history.amount,
            updatedAt = history.updatedAt,
        )
    }
}
