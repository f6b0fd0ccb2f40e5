/*
 * Shows a streak count beside a glyph, both scaling in together 600 ms after first composition.
 * Both AnimatedVisibility blocks share one MutableTransitionState and one enter transition, so
 * they appear in step. When showFire.isVisible() first returns true, the count is raised by one a
 * single time. AnimatedContent then animates that change by sliding the old number up and out
 * while the new one rises from below.
 */
package app.results

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.animation.scaleInTransition
import kotlinx.coroutines.delay
import app.streaks2.isVisible

@Composable
fun StreakFire(currentStreak: Int, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .offset(x = (-16).dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.height(93.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Seeded from currentStreak and remembered without keys, so a later change to
            // currentStreak does not reset it; only the one-time increment below changes it.
            var fireCount by remember { mutableIntStateOf(currentStreak) }
            // Guards the increment so that recompositions after the glyph is visible do not add to
            // the count again.
            var countIncremented by remember { mutableStateOf(false) }
            // Starting at false means the enter transition plays when targetState flips to true,
            // instead of the content appearing already shown.
            val showFire = remember { MutableTransitionState(false) }
            val enterAnimation = scaleInTransition(700, 0.65f, 0.3f)

            // Keyed on Unit, so it runs once while this composable stays in the composition: wait
            // 600 ms, then start both enter animations by setting the shared target.
            LaunchedEffect(Unit) {
                delay(600)
                showFire.targetState = true
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(100.dp)
                    .offset(x = 12.dp)
            ) {
                // The fully qualified name calls the top-level overload rather than the RowScope
                // extension that the enclosing Row would otherwise supply.
                androidx.compose.animation.AnimatedVisibility(
                    visibleState = showFire,
                    enter = enterAnimation
                ) {
                    Text(
                        text = "\uD83D\uDD25",
                        fontSize = 80.sp
                    )
                }
            }

            // Increment the count only once
            if (showFire.isVisible() && !countIncremented) {
                // Setting the flag in the same pass keeps the next recomposition from repeating
                // the increment. For example, currentStreak 4 shows 4 first and then animates to
                // 5.
                countIncremented = true
                fireCount++
            }

            Box(
                modifier = Modifier.fillMaxHeight()
            ) {
                androidx.compose.animation.AnimatedVisibility(
                    visibleState = showFire,
                    enter = enterAnimation
                ) {
                    // The first composition shows fireCount as it is; only the later change of
                    // fireCount triggers the transform below.
                    AnimatedContent(
                        targetState = fireCount,
                        modifier = Modifier.offset(y = 11.dp),
                        transitionSpec = FireContentTransform.contentTransform,
                        label = "fire"
                    ) { count ->
                        Text(
                            text = "$count",
                            fontSize = 56.sp,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineLarge.copy(
                                shadow = Shadow(
                                    color = Color.Black.copy(alpha = 0.3f),
                                    offset = Offset(4f, 4f),
                                    blurRadius = 8f
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}

private object FireContentTransform {
    /**
     * Both specs last 1000 ms after a 700 ms delay with linear easing. The new number starts one
     * full height below (it) and the old one leaves one full height above (-it).
     * SizeTransform(false) turns off clipping, so the sliding digits can draw outside the content
     * bounds.
     */
    val contentTransform: AnimatedContentTransitionScope<Int>.() -> ContentTransform = {
        val slideSpec = tween<IntOffset>(1000, 700, LinearEasing)
        val fadeSpec = tween<Float>(1000, 700, LinearEasing)
        (slideInVertically(slideSpec) { it } + fadeIn(fadeSpec))
            .togetherWith(
                slideOutVertically(slideSpec) { -it } +
                        fadeOut(fadeSpec)
            )
            .using(SizeTransform(false))
    }
}
