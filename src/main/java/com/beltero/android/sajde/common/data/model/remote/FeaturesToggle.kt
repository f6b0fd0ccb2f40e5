/*
 * Feature flags read from "features_toggle"; liveAdhanCount is null when its key is missing.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.annotations.SerializedName

data class FeaturesToggle(
    @SerializedName("live_adhan_count") val liveAdhanCount: Boolean?
)
