/*
 * Gson fills this from one dhikr JSON object, with SerializedName mapping several JSON keys to
 * other property names.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The translations object stays a raw JsonObject in texts; audioUrl is the only property declared
 * nullable.
 */
data class DhikrResponse(
    val id: Int,
    val status: String,
    @SerializedName("text")
    val arabic: String,
    val position: Int,
    @SerializedName("translations")
    val texts: JsonObject,
    @SerializedName("daily_goal")
    val dailyGoal: Long,
    val types: List<Int>,
    val modified: String,
    @SerializedName("audio")
    val audioUrl: String?,
)
