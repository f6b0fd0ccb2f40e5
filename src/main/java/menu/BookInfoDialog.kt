/*
 * Builds a read-only bottom sheet about a book through create(): a title line, an optional
 * scrolling description and an optional shop link, each hidden when the book lacks it. The
 * activity is kept so that the link can start a view intent and check that some app resolves it.
 */
package menu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.quran.model.Book
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase

/** Full information about a [Book]: title, authors, description and a link to its shop page. */
class BookInfoDialog(private val activity: Activity) :
    BottomSheetDialogBase<Any>(activity, R.style.AppTheme_BottomSheetDialog_Fullscreen, R.layout.quran_book_bottom_info) {

    companion object {
        fun create(activity: Activity, book: Book): BookInfoDialog {
            val that = BookInfoDialog(activity)
            // Authors go in parentheses on a second line; null authors become an empty string.
            that.contentView.findViewById<TextView>(R.id.title).text = "${book.title}\n(${book.authors.orEmpty()})"
            val scroll = that.contentView.findViewById<NestedScrollView>(R.id.descriptionScrollView)
            if (book.hasDescription) {
                scroll.visibility = View.VISIBLE
                // Relies on hasDescription meaning that description is non-null; the !! throws
                // otherwise.
                that.contentView.findViewById<TextView>(R.id.description).text = book.description!!.trim()
            } else {
                scroll.visibility = View.GONE
            }
            val website = that.contentView.findViewById<TextView>(R.id.goToWebsite)
            if (book.hasShopUrl) {
                website.visibility = View.VISIBLE
                website.setOnClickListener {
                    that.dismiss()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(book.shopUrl))
                    // When no app can open the link, the tap only closes the sheet.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    }
                }
            } else {
                website.visibility = View.GONE
            }
            that.contentView.findViewById<TextView>(R.id.cancel).setOnClickListener { that.dismiss() }
            return that
        }
    }
}
