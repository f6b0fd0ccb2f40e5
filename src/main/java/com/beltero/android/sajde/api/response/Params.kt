/*
 * Gson model of a link's parameters; image is untyped, and text maps strings to strings.
 */
package com.beltero.android.sajde.api.response

data class Params (

    val type: String?,
    val image: Any?,
    val width: Int?,
    val height: Int?,
    val text: HashMap<String, String>?

)
