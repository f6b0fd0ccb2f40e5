/*
 * Gson fills this from one dhikr type JSON object.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The translations key lands in texts as an unparsed JsonObject.
 */
data class DhikrTypeResponse(
    val id: Int,
    val name: String,
    @SerializedName("translations")
    val texts: JsonObject,
    val modified: String,
)
