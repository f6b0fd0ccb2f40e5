package app.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Outline of every game card: a rectangle with the given corner radius.
 */
fun cardShape(cornerRadius: Dp): Shape = RoundedCornerShape(cornerRadius)
