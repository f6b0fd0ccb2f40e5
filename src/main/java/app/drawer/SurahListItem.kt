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
import com.beltero.android.sajde.quran.adapters.SurahsAdapter
import im.a_2
import im.f_2

class SurahListItem(
    private val surah: Surah,
    private val colorProvider: () -> ReadingTheme
) : a_2<SurahListItem.SurahViewHolder>(), f_2<SurahListItem.SurahViewHolder, SurahHeaderItem> {

    private var header: SurahHeaderItem? = null
    init {
        g(false)
        s(false)
        r(true)
    }

    override fun c() = R.layout.quran_drawer_surah_list_item

    /**
     * Items are equal by surah id alone, so a changed title or theme is still the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is SurahListItem && surah.id == other.surah.id
    }

    /**
     * Matches equals: the same id gives the same hash.
     */
    override fun hashCode(): Int {
        return surah.id
    }

    override fun l(parent: SurahHeaderItem) {
        setHeader(parent)
    }

    /**
     * The three text views must be AppCompatTextView in the layout, or the casts throw. A null
     * translation shows as empty text.
     */
    override fun p(
        adapter: fm.b_2,
        holder: SurahViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // Set first because the click listener reads it; lateinit throws if a click comes before
        // any bind.
        holder.surah = surah
        // The theme is read on every bind, so rebinding applies a changed theme.
        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText1Color))
        holder.translationView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText2Color))
        holder.ayatsCountView.setTextColor(ContextCompat.getColor(holder.titleView.context, colorProvider().surahsItemText2Color))
        (holder.titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(surah.title, (holder.titleView as AppCompatTextView).textMetricsParamsCompat, null))
        (holder.translationView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(surah.titleTranslation ?: "", (holder.translationView as AppCompatTextView).textMetricsParamsCompat, null))
        (holder.ayatsCountView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(AppUtils.toArabicDigits("${surah.surahBase.ayatCount}", false), (holder.ayatsCountView as AppCompatTextView).textMetricsParamsCompat, null))
        holder.numberView.text = AppUtils.toArabicDigits("${surah.surahBase.number}", false)
    }

    override fun h(
        view: View,
        adapter: fm.b_2
    ): SurahViewHolder = SurahViewHolder(view, adapter)

    override fun q(): SurahHeaderItem? = header

    fun setHeader(header: SurahHeaderItem) {
        this.header = header
    }

    class SurahViewHolder(
        view: View,
        adapter: fm.b_2
    ) : km.b_2(view, adapter) {

        lateinit var surah: Surah

        val titleView: TextView = view.findViewById(R.id.surahTitle)
        val translationView: TextView = view.findViewById(R.id.surahTitleTranslation)
        val ayatsCountView: TextView = view.findViewById(R.id.surahAyatsCount)
        val numberView: TextView = view.findViewById(R.id.surahNumber)

        init {
            // Reads surah at click time, so it follows the latest bind. The adapter must be a
            // SurahsAdapter; with no listener the click is ignored. The surah number is passed,
            // not the list position.
            view.setThrottleOnClickListener { (adapter as SurahsAdapter).listener?.onPositionSelected(surah.surahBase.number) }
        }
    }
}
