/*
 * Holds a shared dhikr's aim and done counts, participants and dates; title and description come
 * from translations and are empty when missing.
 */
package app.dhikr

import app.json2.JsonKeyLookup

data class JamaatDhikr(
	val id: Int,
	val parentDhikrId: Int,
	val status: DhikrStatus,
	val fromDate: Long,
	val toDate: Long?,
	val aimAmount: Long,
	val doneAmount: Long,
	val participantsCount: Long,
	val translations: String,
	val dhikrUrl: String,
	val modified: Long,
) {
	val title = JsonKeyLookup.getValue("title", translations, null) ?: ""
	val description = JsonKeyLookup.getValue("description", translations, null) ?: ""

	companion object
}
