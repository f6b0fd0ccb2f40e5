package com.beltero.android.sajde.views

/**
 * Sealed, so a when over the three cases can be exhaustive without an else.
 */
sealed class PreviewSource {
    object EmptyPreview : PreviewSource()

    data class Image(val res: Int) : PreviewSource()

    data class Lottie(val filename: String, val autoPlay: Boolean) : PreviewSource()
}
