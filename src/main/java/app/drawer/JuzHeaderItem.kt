package app.drawer

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.Juz
import app.ui.adapter.NumberedSectionAdapter
import app.ui.holder.BaseViewHolder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicNumber
import listadapter.MenuHostController
import listitem.AbstractFlexibleItem

class JuzHeaderItem(
    private val juz: Juz,
    private val color: () -> ReadingTheme,
) : AbstractFlexibleItem<JuzHeaderItem.ViewHolder>() {

    init {
        setDraggable(false)
        setSelectable(false)
        setSwipeable(false)
    }

    override fun getLayoutId() = R.layout.quran_adapter_juz_header

    override fun equals(other: Any?): Boolean {
        return if (other is JuzHeaderItem) juz.juz == other.juz.juz
        else false
    }

    override fun hashCode(): Int {
        return juz.hashCode()
    }

    override fun onBindViewHolder(adapter: MenuHostController, holder: ViewHolder, position: Int, payloads: List<Any>) {
        with(holder) {
            this.juz = this@JuzHeaderItem.juz

            titleView.setTextColor(ContextCompat.getColorStateList(titleView.context, color().juzItemHeaderColor))
            val juzName = App.appContext?.getString(R.string.quran_juz_n, juz.juz.toString().toArabicNumber(false))?:""
            (titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(juzName, titleView.textMetricsParamsCompat, null))
        }
    }

    override fun createViewHolder(view: View, adapter: MenuHostController): ViewHolder {
        return ViewHolder(view, adapter)
    }

    class ViewHolder(view: View, adapter: MenuHostController) : BaseViewHolder(view, adapter) {
        val titleView: TextView = view.findViewById(R.id.title)
        lateinit var juz: Juz

        init {
            view.setThrottleOnClickListener {
                if (adapter is NumberedSectionAdapter) {
                    adapter.listener?.onJuzClick(juz)
                }
            }
        }
    }
}
