/*
 * Shows a modal bottom sheet asking the user to confirm leaving, with a title, an exit button and
 * a cancel button split by a thin divider. The caller passes two callbacks. finishActivity runs
 * when the exit button is pressed. onDismiss runs when the system dismisses the sheet (swipe,
 * outside tap or back), or after the cancel button has animated the sheet closed. The button
 * labels come from ExitConfirmationPopupSingletons, so their text and colours are defined there.
 */
package popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import app.R

import kotlinx.coroutines.launch

/**
 * ModalBottomSheet and rememberModalBottomSheetState are experimental Material 3 APIs, so this
 * opt-in is required to call them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExitConfirmationPopup(
    finishActivity: () -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered across recompositions so the cancel button can suspend on the same state to
    // animate the sheet out.
    val sheetState = rememberModalBottomSheetState()

    // Needed because sheetState.hide() is a suspend function and cannot run directly in an
    // onClick. Coroutines started here are cancelled when this composable leaves composition.
    val scope = rememberCoroutineScope()

    // The same radius goes on both top corners only, leaving the bottom edge square.
    val cornerRadius = dimensionResource(R.dimen.popup_corner_radius)

    // With dragHandle null no handle is drawn, but swipe, outside tap and back still reach
    // onDismiss through onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
        dragHandle = null,
        content = {
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(
                        top = 16.dp,
                        bottom = 10.dp
                    )
            ) {
                // Header
                Text(
                    text = stringResource(R.string.exit_popup_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    letterSpacing = 0.em,
                    textAlign = TextAlign.Center
                )

                // This is the exit button. Its label, dismissButtonLambda, shows the
                // exit_popup_confirm string.
                TextButton(
                    onClick = {
                        scope.launch {
                            // Runs right away without hiding the sheet first, so the sheet is not
                            // animated out before the activity callback.
                            finishActivity()
                        }
                    },
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth(),
                    shape = RectangleShape,
                    content = ExitConfirmationPopupSingletons.dismissButtonLambda
                )

                // Divider between the two buttons
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(colorResource(R.color.exit_popup_divider))
                )

                // This is the cancel button. Its label, confirmButtonLambda, shows the
                // exit_popup_cancel string.
                TextButton(
                    onClick = {
                        scope.launch {
                            // Suspends until the hide animation ends, and only then is onDismiss
                            // called. The caller therefore removes the sheet once it is off
                            // screen, not partway through the animation.
                            sheetState.hide()
                            onDismiss()
                        }
                    },
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth(),
                    shape = RectangleShape,
                    content = ExitConfirmationPopupSingletons.confirmButtonLambda
                )
                // Adds height equal to the navigation bar inset below the buttons. This comes on
                // top of the inset padding already applied to the Column.
                Spacer(
                    modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars)
                )
            }
        }
    )
}
