/*
 * Holds the two button-label composables for the exit sheet as single shared lambda instances, so
 * ExitConfirmationPopup passes the same references on every recomposition instead of building new
 * ones. Each draws one centred 18sp text in the app font, taking its string and colour from
 * resources. RowScope is the receiver because TextButton lays out its content in a row.
 */
package popup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.R

object ExitConfirmationPopupSingletons {
    // Label of the button that closes the activity
    val dismissButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.exit_popup_confirm),
            color = colorResource(R.color.exit_popup_confirm_text),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.app_font)),
            letterSpacing = 0.em,
            textAlign = TextAlign.Center
        )
    }

    // Label of the button that hides the sheet
    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.exit_popup_cancel),
            color = colorResource(R.color.exit_popup_cancel_text),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.app_font)),
            letterSpacing = 0.em,
            textAlign = TextAlign.Center
        )
    }

}
