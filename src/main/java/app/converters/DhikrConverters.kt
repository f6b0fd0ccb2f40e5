package app.converters

import app.dhikr.DhikrStatus
import app.dhikr.DhikrTypeId

/**
 * Room type converters of dhikr.db: a status is stored as its code, the type ids of a dhikr as one
 * comma-separated text (the `',' || type || ','` LIKE queries match whole ids in it).
 */
class DhikrConverters {
    fun fromStatus(status: DhikrStatus): Int = status.code

    fun toStatus(code: Int): DhikrStatus =
        DhikrStatus.values().firstOrNull { it.code == code } ?: DhikrStatus.INACTIVE

    fun fromTypes(types: List<DhikrTypeId>?): String? = types?.joinToString(",") { it.id.toString() }

    fun toTypes(value: String?): List<DhikrTypeId> =
        value?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.map { DhikrTypeId(it) } ?: emptyList()
}
