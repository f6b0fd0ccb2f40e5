/*
 * Supplies the ViewPager2 pages by mapping each position to a fixed fragment. The page count is
 * read from the preferences whenever the pager asks for it. Any position outside 0 to 3 falls back
 * to the dashboard.
 */
package app.dhikr.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dhikr.screen.DashboardFragment
import app.dhikr.screen.DhikrFragment
import app.dhikr.screen.DhikrListFragment
import app.dhikr.screen.DhikrListFragment2
import settings.prefs.AppPreferences

class DhikrPagerAdapter(
    fragment: Fragment,
    private val dhikrPreferences: AppPreferences
) : FragmentStateAdapter(fragment) {


    /**
     * When the content page flag is off, the count is 3, so only positions 0 to 2 are valid and
     * the fragment at position 3 is left out.
     */
    override fun getItemCount(): Int = if (dhikrPreferences.isContentPageShown()) 4 else 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> DashboardFragment.create()
        1 -> DhikrListFragment2.create()
        2 -> DhikrListFragment.newInstance()
        3 -> DhikrFragment.create()
        else -> DashboardFragment.create()
    }
}
