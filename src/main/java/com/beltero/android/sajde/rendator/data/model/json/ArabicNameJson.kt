/*
 * Holds an Arabic name with and without haraka.
 */
package com.beltero.android.sajde.rendator.data.model.json

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ArabicNameJson(
  @SerializedName("withHaraka") val withHaraka: String,
  @SerializedName("withoutHaraka") val withoutHaraka: String
)
