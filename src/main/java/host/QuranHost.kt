package host

import androidx.core.view.GestureDetectorCompat
import app.quran.model.Bookmark
import app.quran.model.Favorite
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.ActionModeHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

/**
 * The reader screen as seen by the bookmark and favourite drawer lists: multi-select through the
 * host's action mode, the host's gestures, and opening the picked entry.
 */
interface QuranHost {
    val gestureDetector: GestureDetectorCompat?

    fun getActionModeCallback(): ActionModeHelper?

    fun onBookmarkSelected(bookmark: Bookmark)

    fun onFavoriteSelected(favorite: Favorite)

    fun setFlexibleAdapter(adapter: FlexibleAdapter<AbstractFlexibleItem<*>>)
}
