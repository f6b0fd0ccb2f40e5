package app.page

import com.beltero.android.sajde.common.util.ScreenSize

/**
 * Picks the page image width ("1024", "1260" or "1920") for a screen: the smallest width that
 * is at least the screen width; wider screens get the largest.
 */
open class PageSizeCalculator(private val screenSize: ScreenSize) : PageDisplayInfo {

    override fun getPageSize(): String {
        val width = screenSize.width
        return when {
            width <= 1024 -> "1024"
            width <= 1260 -> "1260"
            else -> "1920"
        }
    }
}
