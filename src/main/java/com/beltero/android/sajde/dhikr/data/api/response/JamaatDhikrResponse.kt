package com.beltero.android.sajde.dhikr.data.api.response

import json.JsonMap
import jsonannotation.FieldName

data class JamaatDhikrResponse(
    val id: Int,
    @field:FieldName("zikr") val parentZikrId: Int,
    val status: String,
    @field:FieldName("from_date") val fromDate: String,
    @field:FieldName("to_date") val toDate: String?,
    @field:FieldName("aim_amount") val aimAmount: Long,
    @field:FieldName("done_amount") val doneAmount: Long,
    @field:FieldName("participants_count") val participantsCount: Long,
    val translations: JsonMap,
    @field:FieldName("zikr_url") val dhikrUrl: String,
    val modified: String,
)
