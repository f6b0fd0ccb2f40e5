/*
 * Feeds a RecyclerView with ReaderItem rows, where AyahItem and HeaderItem each get their own
 * layout and holder. The layout resource id is used as the view type: getItemViewType picks it
 * from the item's class, and onCreateViewHolder maps it back to a holder, throwing on any other
 * id. Ayah holders get every callback and provider passed to the constructor. The fast-scroll
 * attacher is bound to the RecyclerView while the adapter is attached, and to a FastScroller
 * through bindFastScroller.
 */
package app.quran.ayat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HolderListAdapter
import app.language.LanguageManager
import app.quran.menu.ReadingTheme
import com.beltero.android.sajde.models.quran.Font
import com.beltero.android.sajde.R
import com.beltero.android.sajde.quran.views.FastScroller

typealias AyahAdapterDelegate = AyahAdapter.AyahAdapterDelegate

class AyahAdapter(
    context: Context,
    private val viewDelegate: AyahAdapterDelegate,
    private val color: (() -> ReadingTheme),
    private val font: () -> Font,
    private val clickListener: () -> Unit,
    private val longClickListener: (Int, Int) -> Unit,
    private val previousSurahClickListener: (Int) -> Unit,
    private val nextSurahClickListener: (Int) -> Unit,
    private val languageProvider: LanguageManager
) : HolderListAdapter<ReaderItem>(AyahDiffCallback()), AyahSectionProvider, FastScroller.BubbleTextCreator {

    override val scrollGestureHandler = ScrollGestureHandler(context)

    interface AyahAdapterDelegate {
        fun scrollToAyah(position: Int)
        val isSelectionEnabled: Boolean
        val drawerLayout: DrawerLayout?
        val isFullscreen: Boolean
    }

    override val fastScrollState = FastScroller.FastScrollerAttacher()

    /**
     * Labels follow the adapter position except at the two ends. The first item reads "1" and the
     * last reads one less than its position, so with 10 items position 9 shows "8" and position 4
     * shows "4". With a single item the first branch wins and it reads "1".
     */
    override fun getBubbleText(position: Int): String {
        val displayPosition = when (position) {
            0 -> "1"
            itemCount - 1 -> "${position - 1}"
            else -> "${position}"
        }
        return displayPosition
    }

    /**
     * Stable ids come from itemId, the same key the diff callback uses to decide whether two items
     * are one.
     */
    override fun getItemId(position: Int): Long = getItem(position).itemId

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ReaderItem.AyahItem -> R.layout.quran_read_ayat_row_cl
            is ReaderItem.HeaderItem -> R.layout.quran_read_ayat_row_header
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        fastScrollState.setRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        fastScrollState.detach(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        R.layout.quran_read_ayat_row_cl -> AyatViewHolder(
            parent = parent,
            adapter = this,
            viewDelegate = viewDelegate,
            clickListener = clickListener,
            longClickListener = longClickListener,
            previousSurahClickListener = previousSurahClickListener,
            nextSurahClickListener = nextSurahClickListener,
            colorProvider = color,
            fontProvider = font,
            languageProvider = languageProvider
        )

        R.layout.quran_read_ayat_row_header -> AyahHeaderHolder(
            parent = parent,
            adapter = this,
            viewDelegate = viewDelegate,
            clickListener = clickListener
        )

        else -> throw IllegalArgumentException("No such viewType: $viewType")
    }

    fun bindFastScroller(fastScroller: FastScroller) {
        fastScrollState.attach(fastScroller)
    }
}
