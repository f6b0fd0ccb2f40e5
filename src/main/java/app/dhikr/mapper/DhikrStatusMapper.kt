/*
 * Turns stored integer codes and API status strings into DhikrStatus values. Any code or string it
 * does not recognise falls back to INACTIVE instead of failing.
 */
package app.dhikr.mapper

import app.dhikr.DhikrStatus

object DhikrStatusMapper {

    /**
     * Codes are read from each DhikrStatus constant rather than repeated here, so the enum alone
     * defines what a stored number means.
     */
    fun fromCode(code: Int): DhikrStatus {
        return when (code) {
            DhikrStatus.INACTIVE.code -> DhikrStatus.INACTIVE
            DhikrStatus.ACTIVE.code -> DhikrStatus.ACTIVE
            DhikrStatus.DONE.code -> DhikrStatus.DONE
            DhikrStatus.DELETED.code -> DhikrStatus.DELETED
            else -> DhikrStatus.INACTIVE
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Active" or "active " maps to INACTIVE.
     */
    fun parseStatus(status: String): DhikrStatus {
        return when (status) {
            "active" -> DhikrStatus.ACTIVE
            "done" -> DhikrStatus.DONE
            "inactive" -> DhikrStatus.INACTIVE
            "deleted" -> DhikrStatus.DELETED
            else -> DhikrStatus.INACTIVE
        }
    }
}
