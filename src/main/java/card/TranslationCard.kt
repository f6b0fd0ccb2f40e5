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

import helper.PreferencesHelper
import app.game.CardItem
import res.R
import viewmodel.CardViewModel

/**
 * Shows the item's translated meaning inside CardBox. The click callback and view model are passed
 * through unchanged.
 */
@Composable
fun TranslationCard(
    cardType: Int,
    cardItem: CardItem,
    onItemClicked: ((Int, CardItem) -> Unit)? = null,
    viewModel: CardViewModel?,
    modifier: Modifier = Modifier,
) {
    CardBox(
        cardType = cardType,
        cardItem = cardItem,
        onItemClicked = onItemClicked,
        viewModel = viewModel,
        modifier = modifier,
        content = {
            TextContent(cardItem = it)
        }
    )
}

@Composable
private fun TextContent(
    cardItem: CardItem
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // If the lookup yields null, an empty string is shown, so the card renders blank instead
        // of failing.
        Text(
            text = PreferencesHelper.getString("meaning", cardItem.data.name?.translations, null) ?: "",
            color = colorResource(id = R.color.txt_primary),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.text_regular)),
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
