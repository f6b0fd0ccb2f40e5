/*
 * Room query result row pairing a dhikr type's embedded columns with a count.
 */
package app.dhikr3

import androidx.room.Embedded

data class DhikrTypeAndCountEntity(
    @Embedded val dhikrType: DhikrTypeEntity,
    val count: Int,
)
