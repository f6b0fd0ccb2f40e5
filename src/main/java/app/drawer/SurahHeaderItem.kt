/*
 * Describes a header row, built on FlexibleAdapter's header item type, that shows a juz title.
 * Binding stores the juz in the holder and sets the coloured title. A click hands that juz to the
 * listener of a PositionIndexAdapter.
 */
package app.drawer

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.Juz
import app.ui.adapter.PositionIndexAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicDigits
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.AbstractHeaderItem

class SurahHeaderItem(
    private val juz: Juz,
    private val color: () -> ReadingTheme,
)  : AbstractHeaderItem<SurahHeaderItem.SurahHeaderViewHolder>() {

    init {
        setDraggable(false)
        setSelectable(false)
        setSwipeable(false)
    }

    override fun getLayoutRes() = R.layout.quran_adapter_surah_header

    /**
     * Recomputed on each read from the quran_juz_n string with the number in Arabic digits; it is
     * empty when no application context is set.
     */
    val titleText: String
        get() {
            return App.appContext?.getString(R.string.quran_juz_n, juz.juz.toString().toArabicDigits(false))?:""
        }

    /**
     * Equality and hash both rest on the juz number, so headers for the same juz are treated as
     * one item.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SurahHeaderItem) juz.juz == other.juz.juz
        else false
    }

    override fun hashCode(): Int {
        return juz.juz
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: SurahHeaderViewHolder, position: Int, payloads: MutableList<Any>) {
        with(holder) {
            this.juz = this@SurahHeaderItem.juz
            // The theme colour is read at each bind. The title view must be an AppCompatTextView
            // for the cast below to succeed.
            titleView.setTextColor(ContextCompat.getColorStateList(titleView.context, color().surahsItemHeaderColor))
            (titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(titleText, titleView.textMetricsParamsCompat, null))
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): SurahHeaderViewHolder {
        return SurahHeaderViewHolder(view, adapter)
    }

    class SurahHeaderViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        lateinit var juz: Juz
        val titleView: TextView = view.findViewById(R.id.title)

        init {
            view.setThrottleOnClickListener {
                // Only a PositionIndexAdapter forwards the click, and only if it has a listener.
                // The juz is lateinit, so a click before binding would throw.
                if (adapter is PositionIndexAdapter) {
                    adapter.getListener()?.onJuzClick(juz)
                }
            }
        }
    }
}
