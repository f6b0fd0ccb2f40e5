/*
 * Material 3 theme wrapper. When dynamicColor is true on Android 12 (API 31, S) or later, it uses
 * the wallpaper-based scheme for dark or light mode. Otherwise it uses the fixed schemes built
 * from ButtonIcon colors. It then paints the status bar with the scheme's primary color and wraps
 * content in MaterialTheme with AppTypography.
 */
package app.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = ButtonIcon.darkPrimary,
    secondary = ButtonIcon.darkSecondary,
    tertiary = ButtonIcon.darkTertiary
)

private val LightColorScheme = lightColorScheme(
    primary = ButtonIcon.lightPrimary,
    secondary = ButtonIcon.lightSecondary,
    tertiary = ButtonIcon.lightTertiary
)

@Composable
fun SajdaandroidTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // On devices below S, the fixed schemes are used even when dynamicColor is true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // In edit mode the window is not touched, so the Activity cast is skipped.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar follows scheme
        // changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // Status bar icons are always drawn for a dark background, whatever the scheme.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography,
        content = content
    )
}
