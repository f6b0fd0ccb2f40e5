/*
 * Renders one square game card that appears after a staggered delay, shakes and vibrates when it
 * enters an error state, gives a haptic tick when it becomes correctly matched, and can shrink
 * while pressed. CardBox keeps the per-card state: remembered flags make each vibration fire once
 * per change into showError or correctlyMatched, and a LaunchedEffect keyed on index reveals the
 * card and then schedules a haptic. The outer Box gets scaleOnClick, which tracks a PressState
 * through a restarting pointerInput block and forwards taps to onClick only while the card is
 * visible.
 */
package card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import res.R
import app.ui.animation2.rememberShakeAnimation
import app.animation.scaleInTransition
import app.animation.scaleOutTransition
import app.components.SelectionHighlight
import app.game.CardItem
import app.shape.cardShape
import app.vibration.VibratorHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val errorVibrationPattern = longArrayOf(0, 50, 0, 60, 0, 70)

@Composable
fun CardBox(
    index: Int,
    cardItem: CardItem,
    onClick: ((Int, CardItem) -> Unit)? = null,
    vibratorHelper: VibratorHelper?,
    modifier: Modifier = Modifier,
    cardContent: @Composable (CardItem) -> Unit
) {
    // Set during composition itself, so the flag flips on the same pass that first sees showError;
    // clearing it when showError goes false lets a later error vibrate again.
    var played by remember { mutableStateOf(false) }
    // Vibrate once each time the card enters the error state
    if (cardItem.showError) {
        if (!played) {
            played = true
            // With a null vibratorHelper nothing vibrates, but played is still set.
            vibratorHelper?.vibrate(errorVibrationPattern, -1)
        }
    } else {
        played = false
    }

    // Same once-per-transition rule for matches: a card that is unmatched and then matched again
    // gives a second haptic.
    var hasVibrated by remember { mutableStateOf(false) }
    if (cardItem.correctlyMatched) {
        if (!hasVibrated) {
            hasVibrated = true
            LocalHapticFeedback.current.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    } else {
        hasVibrated = false
    }

    val animationSpecValue = 650

    val offsetX = rememberShakeAnimation(cardItem.showError)

    val paddingValue = 8.dp
    val borderThickness = dimensionResource(R.dimen.card_border_thickness)
    val borderColor = colorResource(R.color.card_border)
    // Runs from 0 to 1 linearly over 200 ms when the card becomes selected and back to 0 when it
    // is not, so 100 ms after selection SelectionHighlight gets 0.5.
    val animatedScale by animateFloatAsState(
        targetValue = if (cardItem.selected) 1f else 0f,
        animationSpec = tween(durationMillis = 200, easing = LinearEasing),
        label = ""
    )

    val enterTransition = scaleInTransition(animationSpecValue, 0.65f)
    val exitTransition = scaleOutTransition()
    // Starts false so the card stays hidden until its delay elapses; it shows only while
    // cardItem.visible is also true.
    var isVisible by remember { mutableStateOf(false) }

    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    var animationJob by remember { mutableStateOf<Job?>(null) }

    // Keyed only on index, so the delays are read from the cardItem present when the effect
    // starts; with animationDelay 300 and hapticDelay 100 the card shows at about 300 ms and the
    // haptic fires about 100 ms later.
    LaunchedEffect(index) {
        val delayTime = cardItem.animationDelay.toLong()

        delay(delayTime)
        isVisible = true

        // The haptic job runs in the composition scope, not the effect's, so it survives a restart
        // of this effect; cancelling it first keeps a restart from leaving two haptics pending.
        animationJob?.cancel()
        animationJob = scope.launch {
            delay(cardItem.hapticDelay.toLong())
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    Box(
        modifier = modifier
            .scaleOnClick(index, cardItem, onClick)
            .padding(paddingValue)
            .aspectRatio(1f)
            .fillMaxWidth()
    ) {
        // The card shows only after the intro delay and while the item itself is visible; either
        // turning false plays the exit transition.
        AnimatedVisibility(
            visible = cardItem.visible && isVisible,
            enter = enterTransition,
            exit = exitTransition
        ) {
            Box(
                modifier = Modifier
                    .offset(x = offsetX)
                    .alpha(0.8f)
                    .background(borderColor, cardShape(borderThickness)),
                contentAlignment = Alignment.Center
            ) {
                // The height limit comes first, so the highlight spans the full width but only the
                // bottom half.
                SelectionHighlight(
                    modifier = Modifier
                        .fillMaxHeight(0.5f)
                        .fillMaxSize()
                        .align(Alignment.BottomCenter),
                    progress = animatedScale
                )
                cardContent(cardItem)
            }
        }
    }
}

/**
 * Built with composed so that each card gets its own remembered press state.
 */
fun Modifier.scaleOnClick(
    index: Int,
    cardItem: CardItem,
    onClick: ((Int, CardItem) -> Unit)?
): Modifier = composed {
    var pressState by remember { mutableStateOf(PressState.Idle) }

    val scale by animateFloatAsState(
        targetValue = if (pressState == PressState.Pressed) 0.93f else 1f,
        label = "scale"
    )

    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }
        .pointerInput(pressState) {
            // Without onClick no press is tracked, so the card never shrinks, though clickable is
            // still attached.
            if (onClick == null) return@pointerInput
            // Restarted on every state change: waits for the press, then for its release
            awaitPointerEventScope {
                if (pressState != PressState.Pressed) {
                    // Accepts a down that another handler has already consumed.
                    awaitFirstDown(requireUnconsumed = false)
                    pressState = PressState.Pressed
                } else {
                    waitForUpOrCancellation()
                    pressState = PressState.Idle
                }
            }
        }
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            // Taps on hidden cards are ignored.
            if (onClick != null && cardItem.visible) {
                onClick(index, cardItem)
            }
        }
}

// Press phase of scaleOnClick: the card shrinks while Pressed
enum class PressState {
    Idle,
    Pressed,
}
