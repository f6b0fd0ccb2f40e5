/*
 * Describes four intro pages and publishes them through a read-only state flow that starts, and
 * stays, in the Success case. Each page carries string and drawable resources, a title colour, a
 * background colour and a flag for using a light theme. Colour values are parsed from hex strings
 * when the view model is constructed. A malformed string would make Color.parseColor throw at that
 * point. The list order is the page order consumers receive, and only the fourth page sets
 * useLightTheme to true.
 */
package app.plus

import android.graphics.Color
import app.items.PlusIntroItem
import com.beltero.android.sajde.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.base.BaseViewModel

class PlusIntroViewModel : BaseViewModel() {

    /**
     * Color.parseColor turns a "#RRGGBB" string into an ARGB int with full alpha. This runs once
     * per view model instance, not on each read of the state.
     */
    private val items = listOf(
        PlusIntroItem(
            id = 1,
            titleRes = R.string.plus_intro_item_1_title,
            messageRes = R.string.plus_intro_item_1_message,
            imageRes = R.drawable.ic_plus_hand,
            titleColor = Color.parseColor("#222222"),
            backgroundColor = Color.parseColor("#E4B85E"),
            useLightTheme = false
        ),
        PlusIntroItem(
            id = 2,
            titleRes = R.string.plus_intro_item_2_title,
            messageRes = R.string.plus_intro_item_2_message,
            imageRes = R.drawable.ic_plus_globe,
            titleColor = Color.parseColor("#222222"),
            backgroundColor = Color.parseColor("#E4D65E"),
            useLightTheme = false
        ),
        PlusIntroItem(
            id = 3,
            titleRes = R.string.plus_intro_item_3_title,
            messageRes = R.string.plus_intro_item_3_message,
            imageRes = R.drawable.ic_plus_heart,
            titleColor = Color.parseColor("#F65D67"),
            backgroundColor = Color.parseColor("#E0FFD8"),
            useLightTheme = false
        ),
        PlusIntroItem(
            id = 4,
            titleRes = R.string.plus_intro_item_4_title,
            messageRes = R.string.plus_intro_item_4_message,
            imageRes = R.drawable.ic_plus_gift,
            titleColor = Color.parseColor("#7E49D9"),
            backgroundColor = Color.parseColor("#DADADA"),
            useLightTheme = true
        )
    )

    /**
     * The list is wrapped once, and the state never moves to another value afterwards.
     */
    private val mutableState = MutableStateFlow<PlusIntroState>(PlusIntroState.Success(items))
    val state = mutableState.asStateFlow()

    /**
     * The sealed class has a single Success case, so consumers need not handle loading or error
     * states.
     */
    sealed class PlusIntroState {
        data class Success(val list: List<PlusIntroItem>): PlusIntroState()
    }
}
