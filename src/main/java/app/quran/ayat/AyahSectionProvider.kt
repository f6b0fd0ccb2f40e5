package app.quran.ayat

import com.beltero.android.sajde.quran.views.FastScroller

/**
 * What a row's touch listener needs from its adapter: the scroll gesture tracking and the fast scroller.
 */
interface AyahSectionProvider {
    val scrollGestureHandler: ScrollGestureHandler
    val fastScrollState: FastScroller.FastScrollerAttacher
}
