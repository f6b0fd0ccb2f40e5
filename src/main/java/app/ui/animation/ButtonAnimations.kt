/*
 * Raises a RoundedBlurButton and plays a three-stage scale hint. hintBounce shrinks it to 0.9 over
 * 150 ms, and each stage's end action starts the next: it grows to 1.1, then settles at 1.0, for
 * 700 ms in all.
 */
package app.ui.animation

import android.graphics.Color
import android.os.Build
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.views.RoundedBlurButton

fun elevateButton(button: RoundedBlurButton) {
    button.elevation = AppUtils.dpToPixelsF(2f)

    // outlineSpotShadowColor needs API 28, so older devices keep only the 2dp elevation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        button.translationZ = AppUtils.dpToPixelsF(3f)
        button.outlineSpotShadowColor = Color.parseColor("#73000000")
    }
}

fun hintBounce(button: RoundedBlurButton) {
    button.animate()
        .scaleX(0.9f)
        .scaleY(0.9f)
        .setDuration(150)
        .withEndAction { hintBounceGrow(button) }
}

private fun hintBounceGrow(button: RoundedBlurButton) {
    button.animate()
        .scaleX(1.1f)
        .scaleY(1.1f)
        .setDuration(200)
        .withEndAction { hintBounceSettle(button) }
}

private fun hintBounceSettle(button: RoundedBlurButton) {
    button.animate()
        .scaleX(1.0f)
        .scaleY(1.0f)
        .setDuration(350)
}
