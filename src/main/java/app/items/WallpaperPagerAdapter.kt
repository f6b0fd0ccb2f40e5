/*
 * Feeds a ViewPager2 with exactly two pages, each built by FragmentTarget.newInstance from its
 * zero-based position.
 */
package app.items

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.paywall.FragmentTarget

class WallpaperPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return FragmentTarget.newInstance(position)
    }

}
