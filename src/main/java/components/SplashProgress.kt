/*
 * Draws a 48dp circular progress ring in the app's progress colours, filled by accuracy taken as a
 * percentage, with the value shown to one decimal plus a percent sign, centred over it in small
 * white text.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.names.formatOneDecimal
import res.R

/**
 * Weekly accuracy on the splash screen: a ring filled to the accuracy (0–100) with the value inside.
 */
@Composable
fun SplashProgress(accuracy: Float, modifier: Modifier = Modifier) {
    Box(modifier.size(48.dp), contentAlignment = Alignment.Center) {
        // The ring takes a fraction, so the percentage is divided by 100: an accuracy of 75 fills
        // three quarters of the ring.
        CircularProgressIndicator(
            progress = { accuracy / 100f },
            modifier = Modifier.size(48.dp),
            color = colorResource(R.color.progress_bar_color),
            trackColor = colorResource(R.color.progress_bar_track_color)
        )
        Text(accuracy.formatOneDecimal() + "%", color = Color.White, fontSize = 10.sp)
    }
}
