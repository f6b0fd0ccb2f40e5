/*
 * Renders a card whose face is an item's translated meaning. TranslationCard passes the index,
 * item, optional click callback, vibrator and modifier to CardBox unchanged and adds only the
 * content lambda. CardBox calls that lambda with a CardItem, and TextContent draws the text for
 * that item in a centred, padded box.
 */
package card

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.json2.JsonKeyLookup
import app.game.CardItem
import app.vibration.VibratorHelper
import res.R

/**
 * Shows the item's translated meaning inside CardBox. The click callback and vibrator are passed
 * through unchanged.
 */
@Composable
fun TranslationCard(
    index: Int,
    cardItem: CardItem,
    onItemClicked: ((Int, CardItem) -> Unit)? = null,
    vibratorHelper: VibratorHelper?,
    modifier: Modifier = Modifier,
) {
    CardBox(
        index = index,
        cardItem = cardItem,
        onClick = onItemClicked,
        vibratorHelper = vibratorHelper,
        modifier = modifier,
        cardContent = {
            TextContent(cardItem = it)
        }
    )
}

@Composable
private fun TextContent(
    cardItem: CardItem
) {
    // The box fills the card's width with 16dp padding on every side and centres its child, so a
    // short meaning sits in the middle of the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // When details is null, null translations go to the "meaning" lookup; a null result
        // becomes an empty string, so the box is still drawn, blank.
        Text(
            text = JsonKeyLookup.getValue("meaning", cardItem.name.details?.translations, null) ?: "",
            color = colorResource(id = R.color.txt_primary),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.text_regular)),
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

