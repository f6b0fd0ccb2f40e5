/*
 * Room query row combining a dhikr type's embedded columns with a count column.
 */
package app.dhikr

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class DhikrTypeCount(
	@Embedded val dhikrType: DhikrType,

	@ColumnInfo(name = "count")
	val count: Int,
)
