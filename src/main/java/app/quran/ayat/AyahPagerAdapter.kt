/*
 * Supplies one QuranPageFragment per PageMetaItem to a ViewPager2, keyed by page number.
 */
package app.quran.ayat

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.beltero.android.sajde.quran2.ui.QuranPageFragment

class AyahPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val items = mutableListOf<PageMetaItem>()

    fun isEmpty(): Boolean = items.isEmpty()

    fun setItems(data: List<PageMetaItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = QuranPageFragment.newInstance(items[position].page)

    /**
     * Ids are page numbers, and containsItem checks the same key, so after setItems
     * FragmentStateAdapter keeps the fragments for pages that are still present.
     */
    override fun getItemId(position: Int): Long = items[position].page.toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.page.toLong() == itemId }
}
