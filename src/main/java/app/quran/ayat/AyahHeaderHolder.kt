/*
 * Binds the header row of the ayah list: each bind resets the inherited expanded flag and installs
 * click, long-click and touch handlers on the whole row.
 */
package app.quran.ayat

import android.view.ViewGroup
import android.widget.LinearLayout
import app.quran.menu.AyatTouchListener
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class AyahHeaderHolder(
        parent: ViewGroup,
        private val adapter: AyahAdapter,
        private val viewDelegate: AyahAdapter.AyahAdapterDelegate,
        private val clickListener: () -> Unit
) : BaseAyatViewHolder(parent, R.layout.quran_read_ayat_row_header) {

    val layout: LinearLayout = itemView.findViewById(R.id.layout)

    override fun bind(item: Any) {
        bindAyah(item as ReaderItem)
    }

    fun bindAyah(item: ReaderItem) {
        expanded = false

        // When suppressClick is set, one click is swallowed; the flag is then cleared so the next
        // click goes through.
        itemView.setThrottleOnClickListener {
            if (!suppressClick) {
                clickListener()
            }

            suppressClick = false
        }

        // Returning false leaves the long click unconsumed.
        itemView.setOnLongClickListener {
            expanded = false
            false
        }

        itemView.setOnTouchListener(
            AyatTouchListener(
                this,
                adapter,
                viewDelegate,
                null,
                null,
                null,
                true
            )
        )
    }
}
