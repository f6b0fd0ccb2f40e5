/*
 * Pager adapter with two fragments, the Quran page at tab 0 and the juz list at tab 1, both
 * created once in init.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.reader.JuzListFragment
import app.reader.QuranPageFragment
import androidx.fragment.app.FragmentPagerAdapter

class TwoTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {
    private val fragments = ArrayList<Fragment>()

    init {
        fragments.add(QuranPageFragment.create())
        fragments.add(JuzListFragment.newInstance())
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Positions other than 0 and 1 throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }
}
