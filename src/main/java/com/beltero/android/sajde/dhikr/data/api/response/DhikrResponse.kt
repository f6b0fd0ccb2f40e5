package com.beltero.android.sajde.dhikr.data.api.response

import app.json.k_2
import lf.c_2

/**
 * One item of DhikrsResponse.data. Only audioUrl may be null.
 */
data class DhikrResponse(
    val id: Int,
    val status: String,
    @c_2("text")
    val arabic: String,
    val position: Int,
    @c_2("translations")
    val texts: k_2,
    @c_2("daily_goal")
    val dailyGoal: Long,
    val types: List<Int>,
    val modified: String,
    @c_2("audio")
    val audioUrl: String?,
)
