/*
 * Draws a section header for the search list: one title TextView colored from the current
 * ReadingTheme. Its equals and hashCode both use only the title, so two headers with the same text
 * count as the same section. The companion supplies the view-type numbers that the sectioned
 * search rows return.
 */
package app.quran.search

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.quran.menu.ReadingTheme
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import com.beltero.android.sajde.R

class HeaderSearchItem(private val title: String, private val colorProvider: () -> ReadingTheme) : AbstractHeaderItem<HeaderSearchItem.HeaderViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.quran_search_adapter_header
    }

    override fun createViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>): HeaderViewHolder {
        return HeaderViewHolder(v, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: HeaderViewHolder, position: Int, payloads: List<Any>) {
        holder.titleView.text = title
        // The color is looked up through colorProvider on each bind, so the current theme applies.
        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().searchHeaderColor))
    }

    class HeaderViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(v, adapter) {
        val titleView = v.findViewById<TextView>(com.onesignal.R.id.title)
    }

    /**
     * Matches hashCode below, which also hashes only the title.
     */
    override fun equals(other: Any?): Boolean {
        return other is HeaderSearchItem && title == other.title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    // View types returned by the search items grouped under a header
    companion object {

        /**
         * Each public getter returns the private constant of the same index, 1 through 7;
         * AyahSearchItem uses type2 and JuzSearchItem uses type1.
         */
        val type1: Int get() = viewType1

        val type2: Int get() = viewType2

        val type3: Int get() = viewType3

        val type4: Int get() = viewType4

        val type5: Int get() = viewType5

        val type6: Int get() = viewType6

        val type7: Int get() = viewType7


        private val viewType1: Int = 1

        private val viewType2: Int = 2

        private val viewType3: Int = 3

        private val viewType4: Int = 4

        private val viewType5: Int = 5

        private val viewType6: Int = 6

        private val viewType7: Int = 7
    }
}
