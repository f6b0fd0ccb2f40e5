/*
 * Maps jamaat dhikr records between the database entity, the domain model and the API response. It
 * also assembles a joined database row into a JamaatDhikrAndSync that bundles the jamaat dhikr,
 * its optional sync state and its parent dhikr with history. The joined path reuses
 * DhikrSyncMapper and DhikrHistoryMapper, so changes to those mappers show up here as well.
 */
package app.dhikr.mapper

import app.dhikr.JamaatDhikr
import app.dhikr.JamaatDhikrAndSync
import app.dhikr3.JamaatDhikrAndSyncEntity
import app.dhikr3.JamaatDhikrEntity
import app.time.IsoDateFormatter
import com.beltero.android.sajde.dhikr.data.api.response.JamaatDhikrResponse

object JamaatDhikrMapper {

    /**
     * Entity and domain names differ here: participantCount becomes participantsCount and
     * translation becomes translations. toEntity reverses the same renames.
     */
    fun fromEntity(entity: JamaatDhikrEntity): JamaatDhikr {
        return JamaatDhikr(
            id = entity.id,
            parentDhikrId = entity.parentDhikrId,
            status = entity.status,
            fromDate = entity.fromDate,
            toDate = entity.toDate,
            aimAmount = entity.aimAmount,
            doneAmount = entity.doneAmount,
            participantsCount = entity.participantCount,
            translations = entity.translation,
            dhikrUrl = entity.dhikrUrl,
            modified = entity.modified,
        )
    }

    /**
     * Each part of the joined row goes through its own mapper. The result's dhikr field holds the
     * dhikr together with its today and total counts.
     */
    fun fromJoinedEntity(entity: JamaatDhikrAndSyncEntity): JamaatDhikrAndSync {
        val jamaatDhikr = fromEntity(entity.jamaatDhikr)
        // When there is no sync row, sync is null rather than a default object.
        val sync = entity.sync?.let { DhikrSyncMapper.fromEntity(it) }
        val history = DhikrHistoryMapper.fromEntity(entity.dhikrAndHistory)
        return JamaatDhikrAndSync(
            jamaatDhikr = jamaatDhikr,
            sync = sync,
            dhikr = history,
        )
    }

    /**
     * Status goes through parseStatus, with its INACTIVE fallback. fromDate and modified are
     * always parsed to millis, while a missing toDate stays null. parentZikrId feeds
     * parentDhikrId, and translations is kept as its toString() text.
     */
    fun fromResponse(jamaatDhikr: JamaatDhikrResponse, formatter: IsoDateFormatter): JamaatDhikr {
        return JamaatDhikr(
            id = jamaatDhikr.id,
            parentDhikrId = jamaatDhikr.parentZikrId,
            status = DhikrStatusMapper.parseStatus(jamaatDhikr.status),
            fromDate = formatter.parseToMillis(jamaatDhikr.fromDate),
            toDate = jamaatDhikr.toDate?.let { formatter.parseToMillis(it) },
            aimAmount = jamaatDhikr.aimAmount,
            doneAmount = jamaatDhikr.doneAmount,
            participantsCount = jamaatDhikr.participantsCount,
            translations = jamaatDhikr.translations.toString(),
            dhikrUrl = jamaatDhikr.dhikrUrl,
            modified = formatter.parseToMillis(jamaatDhikr.modified),
        )
    }

    fun toEntity(dhikr: JamaatDhikr): JamaatDhikrEntity {
        return JamaatDhikrEntity(
            id = dhikr.id,
            parentDhikrId = dhikr.parentDhikrId,
            status = dhikr.status,
            fromDate = dhikr.fromDate,
            toDate = dhikr.toDate,
            aimAmount = dhikr.aimAmount,
            doneAmount = dhikr.doneAmount,
            participantCount = dhikr.participantsCount,
            modified = dhikr.modified,
            dhikrUrl = dhikr.dhikrUrl,
            translation = dhikr.translations,
        )
    }
}
