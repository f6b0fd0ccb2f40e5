/*
 * Wallpaper entry holding a url, with translations kept as an untyped Gson JsonObject rather than
 * a mapped class.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class WallpaperJson(
    @SerializedName("url") val url: String,
    @SerializedName("translations") val translations: JsonObject
)
