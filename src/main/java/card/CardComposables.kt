/*
 * Picks a card composable by the card's type and passes the index, item, click handler and
 * modifier through unchanged. For the Name type, CardBox gets a lambda that draws NameContent from
 * the CardItem it supplies. NameContent stacks the calligraphy image over an optional transcript,
 * centered in the available space. showNameContent lets callers outside this file draw that same
 * layout without going through CardBox.
 */
package card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.game.CardItem
import res.R
import app.vibration.VibratorHelper

/**
 * Only the Name and Translation types draw anything.
 */
@Composable
fun GridCard(
    index: Int,
    cardItem: CardItem,
    onClick: ((Int, CardItem) -> Unit)? = null,
    vibratorHelper: VibratorHelper?,
    modifier: Modifier = Modifier,
) {
    when (cardItem.type) {
        CardItem.CardType.Name -> NameCard(index, cardItem, onClick, vibratorHelper, modifier)
        // vibratorHelper is not forwarded here; TranslationCard always receives null.
        CardItem.CardType.Translation -> TranslationCard(index, cardItem, onClick, null, modifier)
    }
}

/**
 * NameCard draws nothing of its own; CardBox renders it with the name content.
 */
@Composable
fun NameCard(
    index: Int,
    cardItem: CardItem,
    onClick: ((Int, CardItem) -> Unit)? = null,
    vibratorHelper: VibratorHelper?,
    modifier: Modifier = Modifier,
) {
    // The trailing lambda's it is the CardItem that CardBox passes in, so the drawn content
    // follows that item.
    CardBox(index, cardItem, onClick, vibratorHelper, modifier) { NameContent(it) }
}

// Centered column with the card image and, when present, its text below
@Composable
private fun NameContent(cardItem: CardItem) {
    // Both Box and Column fill the space, and the Column's 15 dp padding keeps the image and text
    // off the edges.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxSize().padding(15.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(cardItem.calligraphyResId),
                "",
                Modifier.fillMaxWidth().height(80.dp)
            )
            // Copying the property into a local lets the null check smart-cast it to String for
            // Text.
            val transcript: String? = cardItem.transcript
            if (transcript != null) {
                // The spacer sits inside the check, so a card without a transcript shows the image
                // alone, centered with no gap below.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = transcript,
                    color = colorResource(R.color.name_text),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.name_font)),
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/**
 * Public wrapper, since NameContent is private; it adds no box or click handling.
 */
@Composable
fun showNameContent(cardItem: CardItem) {
    NameContent(cardItem)
}
