/*
 * A bottom sheet offering to download or update a book; create() fills in the title and wires the
 * three buttons before returning it. Each button goes through report(), which hands the result
 * intent to the handler set with setResultHandler and then dismisses the sheet. If no handler has
 * been set by the time of a tap, the choice is dropped.
 */
package menu

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.quran.model.Book
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase

/**
 * Download choice for a [Book] not yet installed. The result intent carries "action" (1 download,
 * 2 update, 0 cancel) and "book_id".
 */
class BookActionDialog(context: Context, private val book: Book) :
    BottomSheetDialogBase<Any>(context, R.style.AppTheme_BottomSheetDialog_Fullscreen, R.layout.quran_book_bottom_download) {

    private var resultHandler: ((Intent) -> Unit)? = null

    fun setResultHandler(handler: (Intent) -> Unit) {
        resultHandler = handler
    }

    fun setListener(callback: CancelDismissCallback) {
        setDismissListener(callback)
    }

    /**
     * Dismisses only after the handler has run, so a cancel tap also reports action 0 before the
     * sheet closes.
     */
    private fun report(action: Int) {
        val intent = Intent()
        intent.putExtra("action", action)
        intent.putExtra("book_id", book.id)
        resultHandler?.invoke(intent)
        dismiss()
    }

    companion object {
        fun create(context: Context, book: Book): BookActionDialog {
            val that = BookActionDialog(context, book)
            val title = StringBuilder()
            if (book.title.isNotBlank()) title.append(book.title)
            val authors = book.authors.orEmpty()
            if (authors.isNotBlank()) {
                // Example: title "Book" and authors "A, B" give "Book\n(A, B)"; with a blank title
                // only "A, B" is shown, without parentheses.
                val hasName = title.isNotEmpty()
                if (hasName) title.append("\n(")
                title.append(authors)
                if (hasName) title.append(")")
            }
            that.contentView.findViewById<TextView>(R.id.title).text = title.toString()
            val download = that.contentView.findViewById<TextView>(R.id.download)
            val update = that.contentView.findViewById<TextView>(R.id.update)
            download.setOnClickListener { that.report(1) }
            update.setOnClickListener { that.report(2) }
            that.contentView.findViewById<TextView>(R.id.cancel).setOnClickListener { that.report(0) }
            // An installed file differing from the export file is offered as an update.
            if (book.isInstalledCustom) {
                update.visibility = View.VISIBLE
                // Exactly one of the two action buttons is visible at a time.
                download.visibility = View.GONE
            } else {
                download.visibility = View.VISIBLE
                update.visibility = View.GONE
            }
            return that
        }
    }
}
