package app.welrodor

import android.widget.ImageButton

/**
 * The name detail page as its host drives it: select a name now, or keep it until the page's
 * views exist, and the page's own play button.
 */
interface NameSelectionHost {
    fun setPendingName(selectedName: NameItem)

    fun selectName(selectedName: NameItem)

    fun getPlayButton(): ImageButton?
}
