/*
 * Copies jamaat dhikr sync state (jamaatZikrId, pending, notSynced, userCounted and syncedAt)
 * between the database entity and the domain model. Each direction copies the same five fields
 * unchanged, so a round trip gives back equal values.
 */
package app.dhikr.mapper

import app.dhikr.JamaatDhikrSync
import app.dhikr3.JamaatDhikrSyncEntity

object DhikrSyncMapper {

    fun fromEntity(entity: JamaatDhikrSyncEntity): JamaatDhikrSync {
        return JamaatDhikrSync(
            jamaatZikrId = entity.jamaatZikrId,
            pending = entity.pending,
            notSynced = entity.notSynced,
            userCounted = entity.userCounted,
            syncedAt = entity.syncedAt,
        )
    }

    fun toEntity(sync: JamaatDhikrSync): JamaatDhikrSyncEntity {
        return JamaatDhikrSyncEntity(
            jamaatZikrId = sync.jamaatZikrId,
            pending = sync.pending,
            notSynced = sync.notSynced,
            userCounted = sync.userCounted,
            syncedAt = sync.syncedAt,
        )
    }
}
