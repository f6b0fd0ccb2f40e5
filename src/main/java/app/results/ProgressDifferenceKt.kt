/*
 * Shows a signed percentage difference as a small gradient pill. progressLabel picks a variant by
 * the sign of value.roundToOneDecimal(), and each variant passes its colour pair and a white 18 sp
 * Text to baseProgress, which clips, paints and pads it. The sign shown comes from which variant
 * is chosen, since each formats the absolute value.
 */
package app.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.names.formatOneDecimal
import app.names.roundToOneDecimal
import game.R

// Rounded clip with a two-colour gradient background behind the given text
@Composable
fun baseProgress(startColor: Color, endColor: Color, modifier: Modifier, text: @Composable () -> Unit) {
    // Clip comes before background so the gradient is cut to the rounded corners, and padding
    // comes after it so the gradient also fills the padded area.
    Box(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Brush.horizontalGradient(listOf(startColor, endColor)))
            .padding(horizontal = 8.dp, vertical = 5.dp)
    ) {
        text()
    }
}

@Composable
fun negativeProgress(value: Float = 0f, modifier: Modifier = Modifier) {
    baseProgress(
        colorResource(R.color.negativeStart),
        colorResource(R.color.negativeEnd),
        modifier
    ) {
        // Math.abs drops the sign so only the prepended minus shows, never a double minus.
        Text(
            "-" + Math.abs(value).formatOneDecimal() + "%",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun positiveProgress(value: Float = 0f, modifier: Modifier = Modifier) {
    baseProgress(
        colorResource(R.color.positiveStart),
        colorResource(R.color.positiveEnd),
        modifier
    ) {
        // Abs here too, so any value reaching this call is shown with a plus.
        Text(
            "+" + Math.abs(value).formatOneDecimal() + "%",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun progressLabel(value: Float = 0f, modifier: Modifier = Modifier) {
    val roundToOneDecimal: Float = value.roundToOneDecimal()
    // The tests use the rounded value while the raw value is passed on, so a value that rounds to
    // 0 takes the last branch.
    if (roundToOneDecimal > 0.0f) {
        positiveProgress(value, modifier)
    } else if (roundToOneDecimal < 0.0f) {
        negativeProgress(value, modifier)
    } else {
        // A zero difference keeps its space but stays invisible
        positiveProgress(value, modifier.alpha(0.0f))
    }
}
