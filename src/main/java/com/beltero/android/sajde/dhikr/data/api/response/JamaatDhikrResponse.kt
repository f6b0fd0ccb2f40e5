/*
 * Holds one group dhikr entry parsed from JSON, with @SerializedName mapping snake_case keys such
 * as aim_amount onto properties.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Only toDate is declared nullable, and translations stays a raw JsonObject for the caller to
 * read.
 */
data class JamaatDhikrResponse(
    val id: Int,
    @SerializedName("zikr") val parentZikrId: Int,
    val status: String,
    @SerializedName("from_date") val fromDate: String,
    @SerializedName("to_date") val toDate: String?,
    @SerializedName("aim_amount") val aimAmount: Long,
    @SerializedName("done_amount") val doneAmount: Long,
    @SerializedName("participants_count") val participantsCount: Long,
    val translations: JsonObject,
    @SerializedName("zikr_url") val dhikrUrl: String,
    val modified: String,
)
