/*
 * Models one dhikr row; Room skips types, and the display strings and goal are derived once at
 * construction.
 */
package app.dhikr

import androidx.room.Ignore
import app.json2.JsonKeyLookup

data class Dhikr(
	val id: Int,
	val status: DhikrStatus,
	val arabic: String,
	val position: Int,
	val text: String,
	val modified: Long,
	val isFavorite: Boolean,
	val audioUrl: String?,
	val audioFilePath: String?,
	val dailyGoal: Long,
	@Ignore
	val types: List<DhikrTypeId>,
) {
	//default daily goal is 33
	val effectiveDailyGoal = if (dailyGoal == 0L) 33L else dailyGoal
	/**
	 * Each string is looked up by key within text, and a null result becomes an empty string.
	 */
	val title = JsonKeyLookup.getValue("title", text, null) ?: ""
	val description = JsonKeyLookup.getValue("description", text, null) ?: ""
	val transcript = JsonKeyLookup.getValue("transcript", text, null) ?: ""
	val translation = JsonKeyLookup.getValue("translation", text, null) ?: ""

	companion object {
	}
}
