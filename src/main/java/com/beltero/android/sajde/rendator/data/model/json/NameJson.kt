/*
 * Holds one name entry from JSON: its id, its Arabic spellings and its translations.
 */
package com.beltero.android.sajde.rendator.data.model.json

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * translations stays a raw JsonObject, so its keys are read at run time instead of bound to
 * fields.
 */
@Keep
data class NameJson(
  @SerializedName("id") val id: Int,
  @SerializedName("arabic") val arabic: ArabicNameJson,
  @SerializedName("translations") val translations: JsonObject,
)
