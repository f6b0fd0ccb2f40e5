package com.beltero.android.sajde.common.data.model.remote

import lf.c_2

/**
 * Every field is nullable, so consumers must handle absent values; homeLink maps each key to
 * several candidate links.
 */
data class Data(
    @c_2("fb_url") val facebookUrl: String?,
    @c_2("instagram_url") val instagramUrl: String?,
    @c_2("mecca_live") val meccaLive: String?,
    @c_2("lang_fallbacks") val languageFallbacks: HashMap<String, String>?,
    @c_2("current_location_radius") val currentLocationRadius: Long?,
    @c_2("android") val android: Android?,
    @c_2("home_link") val homeLink: HashMap<String, List<MainLinkItem>>?,
    @c_2("features_toggle") val featuresToggle: FeaturesToggle?,
)
