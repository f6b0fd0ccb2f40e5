package com.beltero.android.sajde.common.data.model.remote

import lf.c_2

/**
 * These fields are non-null, unlike most models here; radius states no unit.
 */
data class Location(
    @c_2("lat") val latitude: Double,
    @c_2("lon") val longitude: Double,
    val radius: Long
)
