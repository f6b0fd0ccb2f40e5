/*
 * Gson model for the "android" object; its "support" map becomes supportUrl.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.annotations.SerializedName

data class Android(
    @SerializedName("support") val supportUrl: HashMap<String, String>?
)
