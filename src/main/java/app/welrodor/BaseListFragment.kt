package app.welrodor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the names screen's list pages: a names-screen fragment that shows its list in one
 * RecyclerView with a linear layout and follows the pager's page selection.
 */
abstract class BaseListFragment : BaseFragment() {
    abstract fun getRecyclerView(): RecyclerView

    abstract fun onPageSelected(position: Int)

    /**
     * The list's linear layout manager; a new one for the list's context while none is set yet.
     */
    protected fun layoutManager(): LinearLayoutManager? =
        getRecyclerView().layoutManager as? LinearLayoutManager ?: LinearLayoutManager(getRecyclerView().context)

    /**
     * Stops any scroll still running, so a new scroll to position starts from rest.
     */
    protected fun prepareScrollTo(position: Int) {
        getRecyclerView().stopScroll()
    }
}
