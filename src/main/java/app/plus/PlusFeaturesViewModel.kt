/*
 * Holds a fixed list of four feature rows and a closing footer, and exposes it as a read-only
 * state flow. The flow starts in Success with that list, and nothing here changes it afterwards.
 */
package app.plus

import app.items.ListItem
import com.beltero.android.sajde.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.base.BaseViewModel

class PlusFeaturesViewModel : BaseViewModel() {

    /**
     * Each item pairs an id with string and drawable resource ids. The footer sits last, so it
     * renders after every feature row.
     */
    private val features: List<ListItem> = listOf(
        ListItem.Feature(1, R.string.plus_features_item_1_title, R.string.plus_features_item_1_message, R.drawable.ic_plus_support),
        ListItem.Feature(3, R.string.plus_features_item_3_title, R.string.plus_features_item_3_message, R.drawable.ic_plus_sound),
        ListItem.Feature(4, R.string.plus_features_item_4_title, R.string.plus_features_item_4_message, R.drawable.ic_plus_wallpaper),
        ListItem.Feature(5, R.string.plus_features_item_5_title, R.string.plus_features_item_5_message, R.drawable.ic_plus_icon),
        ListItem.Footer(6, R.string.plus_features_item_footer_title, R.string.plus_features_item_footer_message)
    )

    private val mutableState = MutableStateFlow<PlusFeaturesState>(PlusFeaturesState.Success(features))
    /**
     * Collectors receive the Success list at once on subscribing.
     */
    val state = mutableState.asStateFlow()

    /**
     * Success is the only subtype, so an exhaustive `when` over the state needs just that one
     * branch.
     */
    sealed class PlusFeaturesState {
        data class Success(val list: List<ListItem>): PlusFeaturesState()
    }
}
