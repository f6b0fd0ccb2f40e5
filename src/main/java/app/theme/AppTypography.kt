package app.theme

import androidx.compose.material3.Typography

/**
 * Text styles of the game's Material theme: the Material defaults.
 */
object AppTypography {
    val typography = Typography()
}
