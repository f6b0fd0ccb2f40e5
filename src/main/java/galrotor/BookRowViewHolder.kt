/*
 * Binds a book row: its title, its authors, two status badges, an info button and a checkbox that
 * shows selection. The click handlers are set once in init and read the item field at click time,
 * so they report whichever book was bound last. bind draws everything, while bindPartial redraws
 * only the groups named by the ChangeField values BOOK or IS_SELECTED.
 */
package galrotor

import app.adapter.BindingViewHolder
import android.view.View
import app.quran.model.Book
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.QuranBookRowBinding
import quranbookitems.ChangeField
import app.list.ListItem

class BookRowViewHolder(
    private val binding: QuranBookRowBinding,
    private val onItemClickListener: (Book) -> Unit,
    private val onInfoClickListener: (Book) -> Unit
) : BindingViewHolder<ListItem>(binding) {

    lateinit var item: ListItem.BookItem

    init {
        binding.root.setThrottleOnClickListener {
            onItemClickListener.invoke(item.book)
        }
        binding.infoButton.setThrottleOnClickListener {
            onInfoClickListener.invoke(item.book)
        }
        // The checkbox only shows state and takes no input itself.
        binding.checkBox.apply {
            isEnabled = false
            isClickable = false
            isFocusable = false
        }
    }

    override fun bind(item: ListItem) {

        item as ListItem.BookItem

        this.item = item

        bindBook(item)

        bindSelection(item)

    }

    override fun bindPartial(
        item: ListItem,
        fields: Set<Any>
    ) {

        item as ListItem.BookItem

        // Storing the new item keeps the click callbacks pointing at the current book.
        this.item = item

        for (field in fields) {
            bindChange(item, field)
        }
    }

    private fun bindBook(item: ListItem.BookItem) {
        binding.line1.text = item.book.title
        binding.line2.text = item.book.authors
        binding.update.visibility =
            if (item.book.isInstalledCustom) View.VISIBLE else View.GONE
        binding.installed.visibility =
            if (item.book.isQuranComplete) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the button's space, so rows with and without it lay out
        // alike.
        binding.infoButton.visibility =
            if (item.book.hasShopUrl || item.book.hasDescription) View.VISIBLE else View.INVISIBLE
    }

    private fun bindChange(
        item: ListItem.BookItem,
        field: Any?
    ) {
        // Any other field value is ignored.
        when (field) {
            ChangeField.BOOK -> bindBook(item)
            ChangeField.IS_SELECTED -> bindSelection(item)
        }
    }

    private fun bindSelection(item: ListItem.BookItem) {
        binding.checkBox.isChecked = item.isSelected
    }
}
