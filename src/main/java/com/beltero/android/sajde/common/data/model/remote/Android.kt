package com.beltero.android.sajde.common.data.model.remote

import lf.c_2

/**
 * Both the model and its map are nullable, so callers check each.
 */
data class Android(
    @c_2("support") val supportUrl: HashMap<String, String>?
)
