package app.welrodor

/**
 * What the names screen's host (the tab pager with the play-all button) offers its pages.
 */
interface PlayerCallbacks {
    fun showCancelDownloadDialog()

    fun setSecondPageActive(isActive: Boolean)

    fun getCurrentPage(): Int

    fun onPageSelected(position: Int, smoothScroll: Boolean)
}
