/*
 * Supplies pages to a ViewPager2: two list pages built with the flags false and true, plus a
 * RendaTorFragment page only while the preferences report a selected name.
 */
package app.rendator

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.welrodor.RendaTorFragment
import app.welrodor.QuranPageListFragment
import app.settings.SettingsStore

class RendaTorPagerAdapter(
    fragment: Fragment,
    private val preferences: SettingsStore
) : FragmentStateAdapter(fragment) {
  override fun getItemCount() = if (preferences.hasSelectedName) 3 else 2

  override fun createFragment(position: Int) =
      when (position) {
        0 -> QuranPageListFragment.newInstance(false)
        1 -> QuranPageListFragment.newInstance(true)
        2 -> RendaTorFragment.newInstance()
        else -> QuranPageListFragment.newInstance(false)
      }

  companion object
}
