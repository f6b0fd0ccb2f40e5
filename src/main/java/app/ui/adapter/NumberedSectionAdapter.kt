/*
 * FlexibleAdapter that also acts as a SectionIndexer with 30 fixed section labels. Each section
 * maps to an adapter position supplied from outside through setSectionPositions. The listener goes
 * to FlexibleAdapter and is also kept for getListener when it implements ItemClickListener.
 */
package app.ui.adapter

import android.widget.SectionIndexer
import app.index.Position
import app.quran.model.Juz
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import com.beltero.android.sajde.AppUtils

class NumberedSectionAdapter(items: List<*>, jazListener: Any?, jazListMode: Boolean) : FlexibleAdapter<IFlexible<*>>(items as List<IFlexible<*>>, jazListener, jazListMode), SectionIndexer {
    // Section labels for the numbers 1 to 30
    private val sections = Array<String>(30) { i -> AppUtils.toArabicDigits((i + 1).toString(), false) }
    /**
     * Null when the listener doesn't implement ItemClickListener.
     */
    private val listener = jazListener as? ItemClickListener
    private lateinit var mSectionPositions: ArrayList<Int>

    fun getListener(): ItemClickListener? {
        return listener
    }

    override fun getSections(): Array<String> {
        return this.sections
    }

    fun setSectionPositions(sectionPositions: ArrayList<Int>) {
        this.mSectionPositions = sectionPositions
    }

    /**
     * setSectionPositions must have run first, and the list needs an entry for every section index
     * that is asked for.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        return mSectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    interface ItemClickListener {
        fun onJuzClick(juz: Juz)
        fun onPositionClick(jumpPosition: Position)
    }
}
