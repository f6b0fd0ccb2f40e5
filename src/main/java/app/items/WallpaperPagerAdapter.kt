package app.items

import androidx.fragment.app.Fragment
import app.paywall.FragmentTarget

class WallpaperPagerAdapter(fragment: Fragment) : x4.a_2(fragment) {

    /**
     * The page count is fixed at two, and each position goes straight to
     * FragmentTarget.newInstance.
     */
    override fun getItemCount(): Int = 2

    override fun m(position: Int): Fragment {
        return FragmentTarget.newInstance(position)
    }

}
