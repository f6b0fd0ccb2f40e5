package app.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut

/**
 * Cards grow from initialScale while fading in over durationMillis; dampingRatio below 1 lets the
 * scale overshoot a little before it settles.
 */
fun scaleInTransition(
    durationMillis: Int,
    initialScale: Float,
    dampingRatio: Float = 0.5f,
): EnterTransition =
    scaleIn(spring(dampingRatio = dampingRatio), initialScale) +
        fadeIn(tween(durationMillis))

fun scaleOutTransition(): ExitTransition = scaleOut() + fadeOut()
