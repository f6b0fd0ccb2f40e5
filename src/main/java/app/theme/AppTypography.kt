package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color

/**
 * Text styles of the game's Material theme: the Material defaults, headlines light as the game's
 * other texts on its dark backgrounds (the streak count takes its colour from headlineLarge).
 */
object AppTypography {
    val typography = Typography().run { copy(headlineLarge = headlineLarge.copy(color = Color.White)) }
}
