/*
 * Reads a localized transcript from JSON keyed by language id. In the current language it tries
 * "transcript" and then "name". Then it tries "transcript" alone in each fallback language. Null
 * JSON, a parse error (which is logged) or no match returns fallback, which defaults to null.
 */
package app.json2

import app.language.LanguageResolver
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * + Use transcript as name
 */
class TranscriptLookup {

	fun getTranscript(json: String?, fallback: String? = null) = try {
		json?.let {
			val language = LanguageResolver.getCurrentLanguageId()
			val jsonObject = JSONObject(json)
			// "name" is checked only for the current language and is never used as a fallback in
			// other languages.
			findValue(jsonObject, language, "transcript")
					?: findValue(jsonObject, language, "name")
					?: LanguageResolver.getFallbackChain(language)
							.asSequence()

							.mapNotNull { findValue(jsonObject, it, "transcript") }
							.firstOrNull()
		}
	} catch (e: JSONException) {
		Logger.logException(e)
		null
	} ?: fallback

	private fun findValue(json: JSONObject, language: String, field: String) = json
			.takeIf { it.has(language) && !it.isNull(language) }
			?.optJSONObject(language)
			?.takeIf { it.has(field) && !it.isNull(field) }
			?.optString(field)

	companion object
}
