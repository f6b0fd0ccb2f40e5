/*
 * Shows one surah as a selectable, non-draggable row in a FlexibleAdapter list that can belong to
 * a SurahHeaderItem section. The adapter creates a SurahViewHolder from the row layout, then calls
 * bindViewHolder, which stores the surah on the holder, colors the four text views from the
 * current reading theme and fills them in. Clicking the row sends the bound surah's number to the
 * listener of the adapter, which must be a PositionIndexAdapter. Items are matched by surah id
 * alone.
 */
package app.drawer

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.Surah
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.adapter.PositionIndexAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

class SurahListItem(
    private val surah: Surah,
    private val colorProvider: () -> ReadingTheme
) : AbstractFlexibleItem<SurahListItem.SurahViewHolder>(), ISectionable<SurahListItem.SurahViewHolder, SurahHeaderItem> {

    /**
     * Null until the adapter assigns a section through setHeader.
     */
    private var header: SurahHeaderItem? = null
    init {
        setDraggable(false)
        setSwipeable(false)
        setSelectable(true)
    }

    override fun getLayoutRes() = R.layout.quran_drawer_surah_list_item

    /**
     * Two items for the same surah id are equal even if their titles differ, and hashCode returns
     * that same id, so equal items always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is SurahListItem && surah.id == other.surah.id
    }

    override fun hashCode(): Int {
        return surah.id
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: SurahViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // The holder is reused across rows, so the surah is overwritten on each bind; the click
        // listener reads this value.
        holder.surah = surah
        // colorProvider is called again on every bind, so a theme change shows up once rows are
        // rebound; the theme holds color resource ids that are resolved through the view's
        // context.
        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText1Color))
        holder.translationView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText2Color))
        holder.ayatsCountView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText2Color))
        holder.numberView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText2Color))
        (holder.titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(surah.title, (holder.titleView as AppCompatTextView).textMetricsParamsCompat, null))
        (holder.translationView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(surah.titleTranslation ?: "", (holder.translationView as AppCompatTextView).textMetricsParamsCompat, null))
        (holder.ayatsCountView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(AppUtils.toArabicDigits("${surah.surahBase.ayatCount}", false), (holder.ayatsCountView as AppCompatTextView).textMetricsParamsCompat, null))
        // The surah number is set directly, without a precomputed future.
        holder.numberView.text = AppUtils.toArabicDigits("${surah.surahBase.surahId}", false)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): SurahViewHolder = SurahViewHolder(view, adapter)

    override fun getHeader(): SurahHeaderItem? = header

    override fun setHeader(header: SurahHeaderItem) {
        this.header = header
    }

    class SurahViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ) : FlexibleViewHolder(view, adapter) {

        /**
         * Reading this before the first bind throws UninitializedPropertyAccessException.
         */
        lateinit var surah: Surah

        val titleView: TextView = view.findViewById(R.id.surahTitle)
        val translationView: TextView = view.findViewById(R.id.surahTitleTranslation)
        val ayatsCountView: TextView = view.findViewById(R.id.surahAyatsCount)
        val numberView: TextView = view.findViewById(R.id.surahNumber)

        init {
            // A click does nothing if the adapter has no listener set.
            view.setThrottleOnClickListener { (adapter as PositionIndexAdapter).getListener()?.onPageSelected(surah.surahBase.surahId) }
        }
    }
}
