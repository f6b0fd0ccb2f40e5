package com.beltero.android.sajde.common.data.model.remote

import app.json.k_2
import lf.c_2

/**
 * Both fields are non-null, unlike the other remote models here.
 */
data class WallpaperJson(
    @c_2("url") val url: String,
    @c_2("translations") val translations: k_2
)
