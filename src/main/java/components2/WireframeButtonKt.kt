/*
 * Draws a pill-shaped outlined text button. Press and hover state are collected from one
 * remembered interaction source, and they decide a single accent colour that paints both the
 * border and the label. The same interaction source is passed to clickable, so the collected state
 * follows touches and pointer hover on this box.
 */
@file:JvmName("WireframeButtonKt")

package components2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import res.R

/**
 * Rounded outlined button whose border and text colour follow enabled, pressed and hover state.
 */
@Composable
fun WireframeButton(
    text: String? = "BISMILLAH",
    onClick: (() -> Unit)? = NoOpClick,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // The interaction source is created once and reused on later compositions, so pressed and
    // hover state persist.
    val interactionSource = remember { MutableInteractionSource() }
    // Both values are State read through delegation, so a change in press or hover recomposes the
    // button and picks a new colour.
    val isPressed by interactionSource.collectIsPressedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Disabled is checked first, so a disabled button keeps the disabled colour even while pressed
    // or hovered.
    val accentColor = when {
        !enabled -> colorResource(R.color.button_disabled)
        // The idle colour needs both pressed and hovered to be false. For example, an enabled
        // button that is hovered but not pressed falls through to the active colour.
        !isPressed && !isHovered -> colorResource(R.color.button_idle)
        else -> colorResource(R.color.button_active)
    }
    // Order matters: click handling and background come before the 22 dp rounded border, then
    // horizontal padding and a 45 dp height.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick!!
            )
            .background(Color.Transparent)
            .border(dimensionResource(R.dimen.button_border), accentColor, RoundedCornerShape(22.dp))
            .padding(horizontal = dimensionResource(R.dimen.button_padding_horizontal))
            .height(45.dp),
        contentAlignment = Alignment.Center
    ) {
        // text and onClick have non-null defaults, but an explicit null for either throws
        // NullPointerException at its !!. Locale.ROOT keeps the upper-casing the same on every
        // device locale, so "bismillah" always becomes "BISMILLAH", even where Turkish rules would
        // map i to a dotted capital.
        Text(
            text = text!!.uppercase(Locale.ROOT),
            modifier = Modifier,
            style = TextStyle(
                color = accentColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.button)),
                letterSpacing = 0.22.sp
            )
        )
    }
}
