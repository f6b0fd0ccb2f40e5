package app.welrodor

/**
 * A names list tab that can highlight the name being played (0 clears the highlight).
 */
interface TabListFragment {
    fun setHighlightName(nameId: Int)
}
