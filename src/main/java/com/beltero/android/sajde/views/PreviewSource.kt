/*
 * Models a preview as nothing, a drawable resource id, or a Lottie file with an autoplay flag.
 */
package com.beltero.android.sajde.views

sealed class PreviewSource {
    object EmptyPreview : PreviewSource()

    data class ImagePreview(val resId: Int) : PreviewSource()

    data class LottiePreview(val filename: String, val autoPlay: Boolean) : PreviewSource()
}
