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

    protected fun layoutManager(): LinearLayoutManager? = getRecyclerView().layoutManager as? LinearLayoutManager

    /**
     * Stops any scroll still running, so a new scroll to position starts from rest.
     */
    protected fun prepareScrollTo(position: Int) {
        getRecyclerView().stopScroll()
    }
}
