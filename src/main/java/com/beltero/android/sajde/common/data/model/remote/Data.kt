/*
 * Gson model of the response payload, where each @SerializedName maps a snake_case JSON key to a
 * camelCase property; every field is nullable, so absent keys arrive as null, and homeLink maps
 * each key to a list of MainLinkItem.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("fb_url") val facebookUrl: String?,
    @SerializedName("instagram_url") val instagramUrl: String?,
    @SerializedName("mecca_live") val meccaLive: String?,
    @SerializedName("lang_fallbacks") val languageFallbacks: HashMap<String, String>?,
    @SerializedName("current_location_radius") val currentLocationRadius: Long?,
    @SerializedName("android") val android: Android?,
    @SerializedName("home_link") val homeLink: HashMap<String, List<MainLinkItem>>?,
    @SerializedName("features_toggle") val featuresToggle: FeaturesToggle?,
)
