/*
 * Room query result row: a dhikr's embedded columns plus today, total and updatedAt values.
 */
package app.dhikr3

import androidx.room.Embedded

data class DhikrAndHistoryEntity(
    @Embedded val dhikr: DhikrEntity,
    val today: Long,
    val total: Long,
    val updatedAt: Long,
)
