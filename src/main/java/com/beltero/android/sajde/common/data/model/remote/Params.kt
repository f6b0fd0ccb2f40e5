/*
 * Display parameters where the JSON key "fontSize" fills textSize; image is Any?, typed by
 * whatever JSON arrives.
 */
package com.beltero.android.sajde.common.data.model.remote

import com.google.gson.annotations.SerializedName

data class Params(
    val type: String?,
    val image: Any?,
    val width: Int?,
    val height: Int?,
    @SerializedName("fontSize") val textSize: Float?,
    val text: HashMap<String, String>?
)
