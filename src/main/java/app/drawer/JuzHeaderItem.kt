/*
 * Describes a juz header row in a FlexibleAdapter list. Binding stores the juz in the holder,
 * colours the title and sets its localized name. A later click on the row hands that stored juz to
 * a NumberedSectionAdapter's listener.
 */
package app.drawer

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.Juz
import app.ui.adapter.NumberedSectionAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicDigits
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class JuzHeaderItem(
    private val juz: Juz,
    private val color: () -> ReadingTheme,
) : AbstractFlexibleItem<JuzHeaderItem.ViewHolder>() {

    init {
        setDraggable(false)
        setSelectable(false)
        setSwipeable(false)
    }

    override fun getLayoutRes() = R.layout.quran_adapter_juz_header

    /**
     * Items match by juz number alone, and hashCode returns that same number, so equal items hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is JuzHeaderItem) juz.juz == other.juz.juz
        else false
    }

    override fun hashCode(): Int {
        return juz.juz
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        with(holder) {
            this.juz = this@JuzHeaderItem.juz

            titleView.setTextColor(ContextCompat.getColorStateList(titleView.context, color().juzItemHeaderColor))
            // The name is the quran_juz_n string with the number in Arabic digits, and it is empty
            // when no application context is set. The title view must be an AppCompatTextView for
            // the cast to succeed. Passing null as the executor makes the precomputed text use the
            // library's default background executor.
            val juzName = App.appContext?.getString(R.string.quran_juz_n, juz.juz.toString().toArabicDigits(false))?:""
            (titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(juzName, titleView.textMetricsParamsCompat, null))
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val titleView: TextView = view.findViewById(R.id.title)
        /**
         * A click before the first bind would throw, since this is read by the click listener.
         */
        lateinit var juz: Juz

        init {
            view.setThrottleOnClickListener {
                if (adapter is NumberedSectionAdapter) {
                    adapter.getListener()?.onJuzClick(juz)
                }
            }
        }
    }
}
