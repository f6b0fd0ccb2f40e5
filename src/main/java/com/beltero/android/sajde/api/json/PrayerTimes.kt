/*
 * Holds a place, its timezone and coordinates, and the day-by-day times in payload.
 */
package com.beltero.android.sajde.api.json

import com.google.gson.annotations.SerializedName

/**
 * payload is nullable, so a response without it yields null rather than an empty array.
 */
data class PrayerTimes(
  @SerializedName("params_id") val paramsId: Int,
  @SerializedName("geoname_id") val geonameId: String,
  val name: String,
  val timezone: String,
  val longitude: Double,
  val latitude: Double,
  val payload: Array<PrayerTimeItem>? = null
)
