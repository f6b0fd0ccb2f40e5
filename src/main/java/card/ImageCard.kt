package card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.animation.scaleInTransition
import app.animation.scaleOutTransition
import app.shape.cardShape
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.R

@Composable
fun ImageCard(imageRes: Int, isVisible: Boolean, modifier: Modifier = Modifier) {
    val cornerRadius = dimensionResource(R.dimen.card_corner_radius)
    val backgroundColor = colorResource(R.color.image_card_background)
    val enterTransition = scaleInTransition(650, 0.65f)
    val exitTransition = scaleOutTransition()
    // Starts false, so the image stays hidden until the delay has run.
    var imageVisible by remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    var delayJob by remember { mutableStateOf<Job?>(null) }
    // Shows the image after a short delay, then triggers haptic feedback once more time has passed
    LaunchedEffect("imageCardDelay") {
        // Order matters. Visibility flips after 250 ms. Any earlier job is then cancelled before
        // the new one is stored, so delayJob holds at most one job. The haptic call comes 100 ms
        // later, about 350 ms after start.
        delay(250L)
        imageVisible = true
        delayJob?.cancel()
        delayJob = coroutineScope.launch {
            delay(100L)
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
    Box(modifier.aspectRatio(1f).alpha(0.8f)) {
        // Both flags must be true. A caller passing isVisible = true still waits for the 250 ms
        // delay before the image appears.
        AnimatedVisibility(
            visible = isVisible && imageVisible,
            enter = enterTransition,
            exit = exitTransition
        ) {
            Box(
                Modifier.padding(8.dp).fillMaxSize().background(backgroundColor, cardShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                // The content description is empty.
                Image(painterResource(imageRes), "")
            }
        }
    }
}
