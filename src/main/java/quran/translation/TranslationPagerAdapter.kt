/*
 * Pages translation fragments in a ViewPager2, one per PageMetaItem, each created from that item's
 * page number.
 */
package quran.translation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.quran.ayat.PageMetaItem
import com.beltero.android.sajde.quran2.ui.QuranTranslationFragment

class TranslationPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val items = ArrayList<PageMetaItem>()

    fun isEmpty(): Boolean = items.size == 0

    fun setItems(data: List<PageMetaItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        return QuranTranslationFragment.newInstance(items[position].page)
    }

    /**
     * Page numbers double as item ids, and containsItem checks the same values, so
     * FragmentStateAdapter can match saved fragments to pages after setItems replaces the list.
     */
    override fun getItemId(position: Int): Long = items[position].page.toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.page.toLong() == itemId }
}
