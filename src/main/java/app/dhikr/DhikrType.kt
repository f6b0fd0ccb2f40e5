/*
 * Room entity for the dhikr_type table, keyed by type; title and description are looked up from
 * translations and are empty when missing.
 */
package app.dhikr

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.json2.JsonKeyLookup

@Entity(tableName = "dhikr_type")
data class DhikrType(
	@PrimaryKey val type: Int,
	val name: String,
	val translations: String,
	val modified: Long,
) {
	val title = JsonKeyLookup.getValue("title", translations, null) ?: ""
	val description = JsonKeyLookup.getValue("description", translations, null) ?: ""

	companion object {
	}
}
