/*
 * Gson model mapping the JSON "support" object to a nullable string map.
 */
package com.beltero.android.sajde.api.response

import com.google.gson.annotations.SerializedName

data class Android (
    @SerializedName("support") val supportUrl: HashMap<String,String>?
)
