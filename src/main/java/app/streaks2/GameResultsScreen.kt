/*
 * Shows the end-of-game results: score and accuracy cards, a weekly accuracy summary, a continue
 * button, and a celebration animation when accuracy improved. Four remembered
 * MutableTransitionState flags chain the reveal. On each recomposition the code checks whether the
 * previous element has finished entering, and if so sets the next target, with a long-press haptic
 * at each of the first three steps. The chain moves forward because AnimatedVisibility updates
 * currentState when an enter animation ends, and reading that snapshot state during composition
 * triggers another recomposition. The isHidden and isVisible helpers at the bottom define the two
 * states the chain tests.
 */
package app.streaks2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.animation.scaleInTransition
import components2.WireframeButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import game.R
import app.results.ResultCard
import app.results.WeeklyAccuracy
import app.names.formatOneDecimal

/**
 * onContinueClick can only fire once the button is composed, which happens after the title has
 * settled.
 */
@Composable
fun GameResultsScreen(
    state: ResultState,
    onContinueClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        // animationRef is attached only when the celebration is composed; otherwise it stays
        // unused.
        val (titleRef, animationRef, statsRef, buttonRef) = createRefs()

        // A single enter transition is shared by both stat cards, so they scale in the same way.
        val statEnter = scaleInTransition(600, 0.6f, 0.75f)
        // The flags are remembered so recomposition does not reset the reveal. They all start
        // false, so the first composition starts the chain with the score.
        val scoreState = remember { MutableTransitionState(false) }
        val accuracyState = remember { MutableTransitionState(false) }
        val titleState = remember { MutableTransitionState(false) }
        val buttonState = remember { MutableTransitionState(false) }

        // Reveal the parts one after another: score, accuracy, title, then the button
        if (scoreState.isHidden()) {
            // This runs once: the next line sets targetState, so isHidden is false on every later
            // pass.
            LocalHapticFeedback.current.performHapticFeedback(HapticFeedbackType.LongPress)
            scoreState.targetState = true
        }
        // The !targetState check stops the haptic and assignment from repeating on every
        // recomposition after this step has been requested.
        if (scoreState.isVisible() && !accuracyState.targetState) {
            LocalHapticFeedback.current.performHapticFeedback(HapticFeedbackType.LongPress)
            accuracyState.targetState = true
        }
        if (accuracyState.isVisible() && !titleState.targetState) {
            LocalHapticFeedback.current.performHapticFeedback(HapticFeedbackType.LongPress)
            titleState.targetState = true
        }
        // The button gets no haptic and appears only after the title card has finished entering.
        if (titleState.isVisible()) {
            buttonState.targetState = true
        }

        // The title box sits 40dp below the top and links to the stats row, which links to the
        // button box, so the three form a vertical chain.
        Box(
            modifier = Modifier
                .height(180.dp)
                .constrainAs(titleRef) {
                    top.linkTo(parent.top, margin = 40.dp)
                    bottom.linkTo(statsRef.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            AnimatedVisibility(
                visibleState = titleState,
                enter = scaleInTransition(800, 0.6f, 0.6f)
            ) {
                WeeklyAccuracy(state.accuracyData.averageAccuracy, state.accuracyData.difference)
            }
        }

        Row(
            modifier = Modifier
                .height(90.dp)
                .constrainAs(statsRef) {
                    top.linkTo(titleRef.bottom)
                    bottom.linkTo(buttonRef.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            Box(modifier = Modifier.width(130.dp)) {
                // The fully qualified call keeps the Row's RowScope.AnimatedVisibility overload
                // from being chosen over the top-level one.
                androidx.compose.animation.AnimatedVisibility(
                    visibleState = scoreState,
                    enter = statEnter
                ) {
                    // For example, 7 correct answers out of 10 attempts shows "7 / 10".
                    ResultCard(
                        "${state.correctAnswers} / ${state.attempts}",
                        stringResource(R.string.score).lowercase()
                    )
                }
            }

            Spacer(modifier = Modifier.width(10.dp))

            Box(modifier = Modifier.width(130.dp)) {
                androidx.compose.animation.AnimatedVisibility(
                    visibleState = accuracyState,
                    enter = statEnter
                ) {
                    // The label string is lowercased to match the score card.
                    ResultCard(
                        state.accuracyData.accuracy.formatOneDecimal() + "%",
                        stringResource(R.string.accuracy).lowercase()
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .height(45.dp)
                .constrainAs(buttonRef) {
                    // The button is pinned 74dp above the bottom; its top is left free, so the
                    // chain above ends at it.
                    bottom.linkTo(parent.bottom, margin = 74.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            AnimatedVisibility(
                visibleState = buttonState,
                enter = fadeIn(
                    animationSpec = tween(durationMillis = 500, delayMillis = 170)
                )
            ) {
                WireframeButton(stringResource(R.string.continue_button), onClick = { onContinueClick() })
            }
        }

        // The celebration is composed only for an improved accuracy, and only once the title card has
        // settled, so it plays after the reveal.
        if (state.accuracyData.isImproved && titleState.isVisible()) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.celebration))
            val screenHeight = LocalConfiguration.current.screenHeightDp
            // The height works out to the screen height plus 100dp. With a screen height of 800, 2
            // * (50 / 800) + 1 = 1.125, and 1.125 * 800 = 900dp.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.constrainAs(animationRef) {
                    // A negative margin lets the animation start 50dp above the parent's top.
                    top.linkTo(parent.top, margin = (-50).dp)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Taller than the screen so the animation also covers the negative top margin
                    height = Dimension.value(((2 * (50f / screenHeight) + 1) * screenHeight).dp)
                },
                isPlaying = true,
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * A plain negation of isComplete; nothing on this screen calls it.
 */
fun ResultState.isNotComplete(): Boolean = !isComplete

// Neither shown nor about to be shown
fun TransitionState<Boolean>.isHidden(): Boolean = !currentState && !targetState

// Shown and settled
fun TransitionState<Boolean>.isVisible(): Boolean = currentState && targetState
