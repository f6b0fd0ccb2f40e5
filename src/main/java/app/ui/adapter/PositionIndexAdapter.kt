/*
 * FlexibleAdapter with the same 30-label section index, plus a map from jump positions to item
 * positions that drives single selection and scrolling. Callers fill the map through the instance
 * that getPositionMap returns, then call selectPosition.
 */
package app.ui.adapter

import android.util.SparseArray
import android.widget.SectionIndexer
import app.quran.model.Juz
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import com.beltero.android.sajde.AppUtils

class PositionIndexAdapter(items: List<*>, positionListener: Any?, multiJumpEnabled: Boolean) : FlexibleAdapter<IFlexible<*>>(items as List<IFlexible<*>>, positionListener, multiJumpEnabled), SectionIndexer {
    private val positionMap = SparseArray<Int>()
    // Section labels for the numbers 1 to 30
    private val sections = Array<String>(30) { i -> AppUtils.toArabicDigits((i + 1).toString(), false) }
    /**
     * Null when the listener doesn't implement PositionListener.
     */
    private val listener = positionListener as? PositionListener
    private lateinit var mSectionPositions: ArrayList<Int>

    fun getListener(): PositionListener? {
        return listener
    }

    fun getPositionMap(): SparseArray<Int> {
        return positionMap
    }

    /**
     * Clears any earlier selection first, so at most one item stays selected; a jump position
     * missing from the map leaves nothing selected and doesn't scroll.
     */
    fun selectPosition(jumpPosition: Int, scroll: Boolean) {
        clearSelection()
        val itemPosition = positionMap.get(jumpPosition)
        if (itemPosition != null) {
            addSelection(itemPosition)
            notifyItemChanged(itemPosition)
            if (scroll) {
                getRecyclerView().scrollToPosition(itemPosition)
            }
        }
    }

    fun setSectionPositions(sectionPositions: ArrayList<Int>) {
        this.mSectionPositions = sectionPositions
    }

    override fun getSections(): Array<String> {
        return this.sections
    }

    /**
     * Indexes the list from setSectionPositions, which must be set before any fast-scroll lookup.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        return mSectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    interface PositionListener {
        fun onPageSelected(page: Int)
        fun onJuzClick(juz: Juz)
    }
}
