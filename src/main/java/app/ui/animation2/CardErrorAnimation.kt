/*
 * Produces a horizontal shake offset in dp for a composable, driven by a Boolean flag. Each change
 * of the flag restarts the effect: true plays a decaying back-and-forth sequence, and false snaps
 * back to zero.
 */
package app.ui.animation2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearEasing

@Composable
fun rememberShakeAnimation(
    shake: Boolean
): Dp {
    val offsetAnim = remember { Animatable(0f) }
    val animSpec = tween<Float>(
        durationMillis = 100,
        easing = LinearEasing
    )

    // Keyed on shake, so a change cancels any running sequence and starts the matching branch.
    LaunchedEffect(shake) {
        if (shake) {
            with(offsetAnim) {
                stop()

                // Nine 100 ms steps with shrinking amplitudes of 15, 12, 8 and 4, then rest, take
                // about 900 ms in total.
                animateTo(-15f, animSpec)
                animateTo(15f, animSpec)
                animateTo(-12f, animSpec)
                animateTo(12f, animSpec)
                animateTo(-8f, animSpec)
                animateTo(8f, animSpec)
                animateTo(-4f, animSpec)
                animateTo(4f, animSpec)
                animateTo(0f, animSpec)
            }
        } else {
            with(offsetAnim) {
                stop()
                snapTo(0f)
            }
        }
    }

    // The value is read during composition, so each animation frame recomposes the caller with the
    // new offset.
    return offsetAnim.value.dp
}
