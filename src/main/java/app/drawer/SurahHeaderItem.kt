package app.drawer

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.Juz
import app.ui.adapter.PositionIndexAdapter
import app.ui.holder.BaseViewHolder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicNumber
import listadapter.MenuHostController
import listitem.AbstractFlexibleItem

class SurahHeaderItem(
    private val juz: Juz,
    private val color: () -> ReadingTheme,
)  : AbstractFlexibleItem<SurahHeaderItem.SurahHeaderViewHolder>() {

    init {
        setDraggable(false)
        setSelectable(false)
        setSwipeable(false)
    }

    override fun getLayoutId() = R.layout.quran_adapter_surah_header

    val titleText: String
        get() {
            return App.appContext?.getString(R.string.quran_juz_n, juz.juz.toString().toArabicNumber(false))?:""
        }

    override fun equals(other: Any?): Boolean {
        return if (other is SurahHeaderItem) juz.juz == other.juz.juz
        else false
    }

    override fun hashCode(): Int {
        return juz.hashCode()
    }

    override fun onBindViewHolder(adapter: MenuHostController, holder: SurahHeaderViewHolder, position: Int, payloads: List<Any>) {
        with(holder) {
            this.juz = this@SurahHeaderItem.juz
            titleView.setTextColor(ContextCompat.getColorStateList(titleView.context, color().surahsItemHeaderColor))
            (titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(titleText, titleView.textMetricsParamsCompat, null))
        }
    }

    override fun createViewHolder(view: View, adapter: MenuHostController): SurahHeaderViewHolder {
        return SurahHeaderViewHolder(view, adapter)
    }

    class SurahHeaderViewHolder(view: View, adapter: MenuHostController) : BaseViewHolder(view, adapter) {
        lateinit var juz: Juz
        val titleView: TextView = view.findViewById(R.id.title)

        init {
            view.setThrottleOnClickListener {
                if (adapter is PositionIndexAdapter) {
                    adapter.listener?.onJuzClick(juz)
                }
            }
        }
    }
}
