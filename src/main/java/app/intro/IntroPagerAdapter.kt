/*
 * Supplies the three intro pages to a ViewPager in fixed order, with the welcome page first, then
 * the name page and the bismillah page.
 */
package app.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With this behavior only the page on screen is resumed, so the onResume hooks on these pages run
 * when their page becomes current.
 */
class IntroPagerAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	/**
	 * Built once per adapter; list order gives page positions 0 to 2.
	 */
	private val fragments = ArrayList<Fragment>().apply {
		add(WelcomeFragment())
		add(CapitalizedNameFragment())
		add(BismillahFragment())
	}

	override fun getItem(position: Int) = fragments[position]

	override fun getCount() = fragments.size
}
