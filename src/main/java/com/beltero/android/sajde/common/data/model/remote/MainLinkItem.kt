package com.beltero.android.sajde.common.data.model.remote

import lf.c_2

/**
 * localizedUrl is typed Any?, so callers must check its runtime type first.
 */
data class MainLinkItem(
    @c_2("country") val countries: List<String>?,
    @c_2("location") val locations: List<Location>?,
    val action: String?,
    val url: String?,
    @c_2("localized_url") val localizedUrl: Any?,
    val params: Params?
)
