/*
 * Draws one result card: a bold 26 sp white result over a 16 sp label, both centred in a padded
 * column on a rounded card coloured from R.color.card. It takes plain strings and holds no state,
 * so callers format the result themselves.
 */
package app.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import game.R

/**
 * Card with a result above its label.
 */
@Composable
fun ResultCard(result: String = "", label: String = "", modifier: Modifier = Modifier) {
    // With the default empty strings both texts are still laid out, so an empty card keeps its
    // padding, the 90 dp result width and the 5 dp gap.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.card))
    ) {
        // The padded column starts from a fresh modifier; the caller's modifier applies to the card only.
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The result is fixed at 90 wide and centred.
            Text(
                result,
                Modifier.width(90.dp),
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(5.dp))
            // The label has no fixed width, so it wraps its text and is centred by the column; a
            // label wider than 90 dp widens the column and with it the card, unless the caller's
            // modifier bounds it.
            Text(
                label,
                color = colorResource(R.color.label),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
