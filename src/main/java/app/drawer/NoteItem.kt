/*
 * Describes a swipeable list row for one saved note and binds it. Binding applies theme
 * backgrounds and text colours, then fills five text views through precomputed text futures: the
 * Arabic text, the surah title, the page number, a page:offset index and the note text. The row
 * has no click handling, and the holder keeps no state beyond its views.
 */
package app.drawer

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.ViewCompat
import app.quran.menu.ReadingTheme
import app.quran.model.Note
import app.quran.model.PageLookup
import app.quran.model.Surah
import eu.davidea.viewholders.FlexibleViewHolder
import com.beltero.android.sajde.R
import com.beltero.android.sajde.toArabicDigits
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class NoteItem(
    val note: Note,
    private val theme: Surah?,
    private val color: () -> ReadingTheme,
) : AbstractFlexibleItem<NoteItem.NoteViewHolder>() {

    init {
        setDraggable(false)
        setSelectable(false)
        // Dragging and selection stay off, but this row may be swiped.
        setSwipeable(true)
    }

    override fun getLayoutRes() = R.layout.quran_drawer_note_list_item

    /**
     * Notes match and hash by their index alone, which keeps equals and hashCode consistent.
     */
    override fun equals(other: Any?) = if(other is NoteItem) note.index == other.note.index else false

    override fun hashCode() = note.index

    /**
     * Adapter and payloads are nullable here, and neither is used.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: NoteViewHolder, position: Int, payloads: MutableList<Any>?) {
        with(holder) {
            // Colours are read from the theme supplier on every bind, so a rebind reflects the
            // current theme.
            ViewCompat.setBackground(lineView, ContextCompat.getDrawable(lineView.context, color().bookmarkItemLineColor))
            ViewCompat.setBackground(noteTextView, ContextCompat.getDrawable(lineView.context, color().noteItemTextBackground))
            surahTitleView.setTextColor(ContextCompat.getColor(lineView.context, color().noteItemText1Color))
            indexView.setTextColor(ContextCompat.getColor(lineView.context, color().noteItemText2Color))
            pageNumberView.setTextColor(ContextCompat.getColor(lineView.context, color().noteItemText1Color))
            noteTextView.setTextColor(ContextCompat.getColor(lineView.context, color().noteItemText3Color))
            // Each text below is set through a PrecomputedTextCompat future with a null executor,
            // so measuring runs off the main thread, and each view must be an AppCompatTextView
            // for its cast. A null Arabic text, note text or surah gives an empty string. The page
            // comes from PageLookup.pageForAyah on the position's page and offset. The index reads
            // page:offset, so 2 and 255 give 2:255 in Arabic digits.
            textView.setTextColor(ContextCompat.getColor(lineView.context, color().favoriteItemText3Color))
            (textView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(note.arabicText?:"", textView.textMetricsParamsCompat, null))
            (surahTitleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(theme?.title?:"", surahTitleView.textMetricsParamsCompat, null))
            (pageNumberView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(
                "${PageLookup.pageForAyah(note.suraAyah.page, note.suraAyah.offset)}".toArabicDigits(false),
                pageNumberView.textMetricsParamsCompat, null))
            (indexView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture("${note.suraAyah.page}:${note.suraAyah.offset}".toArabicDigits(false), indexView.textMetricsParamsCompat, null))
            (noteTextView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(note.text?:"", noteTextView.textMetricsParamsCompat, null))
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): NoteViewHolder {
        return NoteViewHolder(view, adapter)
    }

    class NoteViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val textView: TextView = view.findViewById(R.id.text)
        val indexView: TextView = view.findViewById(R.id.index)
        val pageNumberView: TextView = view.findViewById(R.id.pageNumber)
        val surahTitleView: TextView = view.findViewById(R.id.surahTitle)
        val lineView: View = view.findViewById(R.id.line)
        val noteTextView: TextView = view.findViewById(R.id.note_text)
    }
}
