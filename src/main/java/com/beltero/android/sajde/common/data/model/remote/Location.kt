/*
 * Point with radius read from "lat", "lon" and "radius"; Gson does not check these non-null types.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lon") val longitude: Double,
    val radius: Long
)
