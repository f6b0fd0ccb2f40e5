/*
 * Root response model pairing meta with data; Gson leaves absent parts null.
 */
package com.beltero.android.sajde.common.data.model.remote

data class Constants(
    val meta: Meta?,
    val data: Data?,
)
