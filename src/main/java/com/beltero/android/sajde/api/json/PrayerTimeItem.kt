/*
 * Holds one day's prayer times parsed by Gson, with every time kept as an unformatted string.
 */
package com.beltero.android.sajde.api.json

import com.google.gson.annotations.SerializedName

/**
 * Three fields differ from their JSON keys: sunrise maps to shuruq, asr_shafi to asrStandard, and
 * asr to asrHanafi.
 */
data class PrayerTimeItem(
  val date: String,
  val imsak: String,
  val fajr: String,
  @SerializedName("sunrise") val shuruq: String,
  val dhuhr: String,
  @SerializedName("asr_shafi") val asrStandard: String,
  @SerializedName("asr") val asrHanafi: String,
  val sunset: String,
  val maghrib: String,
  val isha: String,
  val midnight: String
)
