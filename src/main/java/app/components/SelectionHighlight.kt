package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import res.R

/**
 * Band behind a selected card's content; progress 0 hides it, 1 shows it at full height, growing
 * from the bottom edge.
 */
@Composable
fun SelectionHighlight(modifier: Modifier = Modifier, progress: Float) {
    Box(
        modifier
            .graphicsLayer {
                scaleY = progress
                transformOrigin = TransformOrigin(0.5f, 1f)
            }
            .background(colorResource(R.color.progress_bar_color))
    )
}
