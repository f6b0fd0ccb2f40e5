/*
 * Lays out the streak screen on a ConstraintLayout that fills the area inside the system bars. A
 * streak fire and week row sit above a continue button, which fades in only when the state's
 * continueButtonVisible flag is true. Clicks are passed straight to the caller's onContinueClick.
 */
package app.streaks2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import components2.WireframeButton
import app.results.StreakFire
import app.results.StreakWeek
import game.R

@Composable
fun StreaksScreen(
    state: StreaksState,
    onContinueClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(modifier = modifier
        .fillMaxSize()
        .systemBarsPadding()) {
        // The references from createRefs tie each Box to its constraints, so the fire Box can
        // anchor to the button Box.
        val (fire,
            continueButton) = createRefs()

        // Fire and week fill the space above the continue button
        Box(
            modifier = Modifier
                .height(310.dp)
                .constrainAs(fire) {
                    // With a fixed 310dp height, linking top to the parent and bottom to the
                    // button centers the fire Box in that gap.
                    top.linkTo(parent.top)
                    bottom.linkTo(continueButton.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            Column {
                StreakFire(state.streakCount)
                StreakWeek(
                    list = state.weekDays,
                )
            }
        }

        Box(
            modifier = Modifier
                .height(45.dp)
                .constrainAs(continueButton) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The 74dp margin lifts the button off the bottom edge, which also moves the
                    // gap the fire Box is centered in.
                    bottom.linkTo(parent.bottom, 74.dp)
                }
        ) {
            // The fade waits 2800 ms after the flag turns true and then lasts 500 ms, so the
            // button is fully opaque about 3.3 s later. The fixed 45dp Box keeps its space while
            // the button is hidden, so the fire does not shift.
            AnimatedVisibility(
                visible = state.continueButtonVisible,
                enter = fadeIn(
                    initialAlpha = 0f,
                    animationSpec = tween(durationMillis = 500, delayMillis = 2800)
                ),
            ) {
                WireframeButton(
                    text = stringResource(id = R.string.continue_button),
                    onClick = {
                        onContinueClick()
                    },
                )
            }
        }
    }

}
