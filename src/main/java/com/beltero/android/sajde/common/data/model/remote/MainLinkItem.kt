/*
 * Home-link entry carrying country and location lists, an action, a url and Params; localizedUrl
 * is Any?, so its runtime type follows the JSON shape.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.annotations.SerializedName

data class MainLinkItem(
    @SerializedName("country") val countries: List<String>?,
    @SerializedName("location") val locations: List<Location>?,
    val action: String?,
    val url: String?,
    @SerializedName("localized_url") val localizedUrl: Any?,
    val params: Params?
)
