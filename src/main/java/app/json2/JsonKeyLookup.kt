/*
 * Looks up a localized string in JSON shaped as an object keyed by language id, whose values are
 * objects of fields. It tries the current language first, then each language in its fallback chain
 * in order. A null or malformed JSON string, or no hit, yields the given fallback.
 */
package app.json2

import app.language.LanguageResolver
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

object JsonKeyLookup {

	fun getValue(key: String, json: String?, fallback: String?) = try {
		json?.let {
			val language = LanguageResolver.getCurrentLanguageId()
			val jsonObject = JSONObject(json)
			findValue(jsonObject, language, key)
					?: LanguageResolver.getFallbackChain(language)
							.asSequence()
							.mapNotNull { findValue(jsonObject, it, key) }
							.firstOrNull()
		}
	} catch (e: JSONException) {
		Logger.logException(e)
		null
	} ?: fallback

	/**
	 * A language or field that is missing or JSON null gives null; non-string values are returned
	 * in string form by optString.
	 */
	private fun findValue(json: JSONObject, language: String, field: String) = json
			.takeIf { it.has(language) && !it.isNull(language) }
			?.optJSONObject(language)
			?.takeIf { it.has(field) && !it.isNull(field) }
			?.optString(field)
}
