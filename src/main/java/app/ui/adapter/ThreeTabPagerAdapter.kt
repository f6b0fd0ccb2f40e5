/*
 * Pager adapter with three fragments created once when the adapter is built; their list order
 * fixes each tab's index.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.reader.AyahListFragment
import app.reader.DetailScreenFragment
import app.reader.ListScreenFragment
import androidx.fragment.app.FragmentPagerAdapter

class ThreeTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {
    private val fragments = ArrayList<Fragment>()

    init {
        fragments.add(ListScreenFragment.newInstance())
        fragments.add(DetailScreenFragment.newInstance())
        fragments.add(AyahListFragment.newInstance())
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Hands back the prebuilt instance; positions outside 0 to 2 throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }
}
