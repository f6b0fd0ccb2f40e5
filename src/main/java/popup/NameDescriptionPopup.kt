/*
 * Shows a card's name and description in a modal bottom sheet that opens fully expanded, with
 * rounded top corners and no drag handle. The public NameDescriptionPopup builds the sheet, and a
 * private helper draws the card's calligraphy image with an optional caption under it. Closing
 * reaches onDismiss in two ways: the sheet's own dismiss request calls it directly, while the
 * close icon first animates the sheet hidden in a coroutine and then calls it. The composable has
 * no visibility flag of its own, so whether it stays on screen is up to the caller.
 */
package popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.launch

import app.game.CardItem
import app.game.R
import app.game.description

/**
 * Stacks the calligraphy image, full width and 80 dp tall, above the card's transcript, all
 * centred horizontally.
 */
@Composable
private fun CalligraphyName(cardItem: CardItem) {
    Box(contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(cardItem.calligraphyResId),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
            )
            // Copying transcript into a local lets the null check below smart-cast it to a
            // non-null String for Text.
            val caption = cardItem.transcript
            // The caption line is only shown when the card has one
            if (caption != null) {
                // The 8 dp gap sits inside the null check, so a card without a caption ends at the
                // image with no trailing space.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = caption,
                    color = colorResource(R.color.text_color),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.caption_font)),
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/**
 * Takes the card to show and a callback that runs once the user closes the sheet, either from the
 * sheet itself or from the close icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NameDescriptionPopup(
    cardItem: CardItem,
    onDismiss: () -> Unit
) {
    // With skipPartiallyExpanded set, the sheet has no half-height stop and opens straight to its
    // full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // hide() is a suspend call, so the close icon needs this composition-bound scope to run it
    // from a click handler.
    val scope = rememberCoroutineScope()
    val cornerRadius = dimensionResource(R.dimen.sheet_corner_radius)

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
        dragHandle = null
    ) {
        // Navigation bar insets pad the column, and 10 dp more keeps the last line of text off the
        // bottom edge.
        Column(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(bottom = 10.dp)
        ) {
            // Aligning the box to End puts the close icon at the trailing edge of the column.
            Box(modifier = Modifier.align(Alignment.End)) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier
                        .clickable {
                            // Hide the sheet first, then report the dismissal
                            scope.launch {
                                sheetState.hide()
                                // This runs only after hide() returns; if the scope is cancelled
                                // mid-animation, hide() throws and onDismiss is skipped.
                                onDismiss()
                            }
                        }
                        .size(dimensionResource(R.dimen.close_icon_size)),
                    contentScale = ContentScale.Fit
                )
            }
            CalligraphyName(cardItem)
            Text(
                text = cardItem.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                color = colorResource(R.color.text_color),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.description_font)),
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            // Reserves a gap as tall as the navigation bar under the description, on top of the
            // inset padding applied to the column.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }
}
