/*
 * Renders one juz search result as a selectable row that shares its layout with AyahSearchItem and
 * sits under a HeaderSearchItem. On bind the left title is the juz number, passed through
 * toArabicDigits into a string resource; the right title is the title of the juz's starting surah,
 * fetched from the adapter cast to RecentSearchAdapter; and the body shows the given QuranText. A
 * click passes the juz held by the view holder to the adapter's recent listener.
 */
package app.quran.search

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.quran.QuranText
import app.quran.menu.ReadingTheme
import app.quran.model.Juz
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.adapter.RecentSearchAdapter

/**
 * The QuranText supplies only the body text; identity rests on juz.
 */
class JuzSearchItem(private val juz: Juz, private val text: QuranText, private val colorProvider: () -> ReadingTheme)
    : AbstractFlexibleItem<JuzSearchItem.JuzViewHolder>(), ISectionable<JuzSearchItem.JuzViewHolder, IHeader<*>> {

    private var header: HeaderSearchItem? = null

    init {
        setDraggable(false)
        setSwipeable(false)
        setSelectable(true)
    }

    override fun getHeader(): HeaderSearchItem? {
        return header;
    }

    /**
     * Any header other than a HeaderSearchItem throws ClassCastException here.
     */
    override fun setHeader(header: IHeader<*>) {
        setHeader(header as HeaderSearchItem)
    }

    fun setHeader(header: HeaderSearchItem) {
        this.header = header
    }

    /**
     * type1 keeps these rows apart from ayah rows, which use type2 with the same layout.
     */
    override fun getItemViewType(): Int {
        return HeaderSearchItem.type1
    }

    override fun createViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>): JuzViewHolder {
        return JuzViewHolder(v, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.quran_search_adapter_item
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: JuzViewHolder, position: Int, payloads: List<Any>) {
        // Set first because the click listener reads this lateinit field; a click before any bind
        // would throw.
        holder.juz = juz
        holder.leftTitle.text = holder.leftTitle.context.getString(R.string.quran_juz_n, AppUtils.toArabicDigits(juz.juz.toString(), false))

        // The lookup uses juz.surahBase.surahId; if it returns null, the right title is empty.
        val surah =
            (adapter as RecentSearchAdapter).getSearchListener().getSurah(juz.surahBase.surahId)

        val builder = StringBuilder(surah?.title ?: "")
        holder.rightTitle.text = builder.toString()
        holder.descriptionArabic.text = text.text
        holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchLineColor))
        holder.leftTitle.setTextColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchItemText1Color))
        holder.rightTitle.setTextColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchItemText2Color))
        holder.descriptionArabic.setTextColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchItemText3Color))
    }

    /**
     * Equality compares only the juz number, so two items for one juz match even with different
     * text.
     */
    override fun equals(other: Any?): Boolean {
        return other is JuzSearchItem && other.juz.juz == juz.juz;
    }

    class JuzViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(v, adapter) {
        lateinit var juz: Juz
        val leftTitle = v.findViewById<TextView>(R.id.leftTitle)
        val rightTitle = v.findViewById<TextView>(R.id.rightTitle)
        private val secondLine = v.findViewById<LinearLayout>(R.id.line2)
        private val description = v.findViewById<TextView>(R.id.description)
        val descriptionArabic = v.findViewById<TextView>(R.id.description_arabic)
        val separator = v.findViewById<View>(R.id.separator)

        init {
            // Only the Arabic description is shown; the plain description view is hidden once,
            // when the holder is created.
            description.setVisibility(View.GONE)

            v.setThrottleOnClickListener {
                (adapter as RecentSearchAdapter).getRecentListener().onJuzClick(juz)
            }
        }
    }
}
