/*
 * Shows a streak counter as a horizontal row with an icon followed by the count in white text in a
 * custom font. The caller's modifier applies to the whole row. The count is rendered with
 * toString, so the default 0 shows "0" and a negative value keeps its minus sign.
 */
@file:JvmName("StreaksKt")

package components2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import res.R

/**
 * Row with a 16 dp streak icon, an 8 dp gap and the streak count.
 */
@Composable
fun StreaksWidget(streak: Int = 0, modifier: Modifier = Modifier) {
    // Arrangement.Start packs the children at the start edge for the current layout direction, and
    // vertical centring lines up the 16 dp icon with the 16 sp text.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // "Streak" is the content description that accessibility services read for the icon.
        Image(painterResource(R.drawable.streak), "Streak", Modifier.size(16.dp))
        Spacer(Modifier.size(8.dp))
        // The font family is built from the streak font resource here, not taken from the theme.
        Text(
            text = streak.toString(),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.streak))
        )
    }
}
