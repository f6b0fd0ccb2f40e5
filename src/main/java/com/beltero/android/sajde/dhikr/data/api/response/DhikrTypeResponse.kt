package com.beltero.android.sajde.dhikr.data.api.response

import app.json.k_2
import lf.c_2

/**
 * One item of DhikrTypesResponse.data. None of its fields are nullable.
 */
data class DhikrTypeResponse(
    val id: Int,
    val name: String,
    @c_2("translations")
    val texts: k_2,
    val modified: String,
)
