package imaging

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

/**
 * Draws the drawable into a bitmap of its intrinsic size (1x1 when it has none) for Compose.
 */
fun Drawable.toImageBitmap(): ImageBitmap =
    toBitmap(intrinsicWidth.coerceAtLeast(1), intrinsicHeight.coerceAtLeast(1)).asImageBitmap()
