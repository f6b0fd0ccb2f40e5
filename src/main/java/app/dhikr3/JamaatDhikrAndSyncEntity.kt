/*
 * Loads a jamaat dhikr with its sync row, matched by jamaatZikrId, and its parent dhikr with
 * history, matched by parentDhikrId.
 */
package app.dhikr3

import androidx.room.Embedded
import androidx.room.Relation

data class JamaatDhikrAndSyncEntity(
    @Embedded val jamaatDhikr: JamaatDhikrEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "jamaatZikrId",
    )
    val sync: JamaatDhikrSyncEntity?,
    @Relation(
        parentColumn = "parentDhikrId",
        entityColumn = "id",
    )
    val dhikrAndHistory: DhikrAndHistoryEntity,
)
