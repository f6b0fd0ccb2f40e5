/*
 * Gson model for one link entry; the JSON key "country" fills countries, and url is left untyped.
 */
package com.beltero.android.sajde.api.response

import com.google.gson.annotations.SerializedName

data class MainLinkItem (

    @SerializedName("country") val countries: List<String>?,
    val action: String?,
    val url: Any?,
    val params: Params?

)
