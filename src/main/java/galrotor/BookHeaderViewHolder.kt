/*
 * Binds a header row of the book list: its title string resource and its top padding, which is
 * zero for the first item and 24 dp otherwise. A full bind sets both, while a partial bind redraws
 * only the fields named in the ChangeField set passed in, such as the one QuranBookDiffCallback
 * builds.
 */
package galrotor

import app.adapter.BindingViewHolder
import androidx.core.view.updatePadding
import com.beltero.android.sajde.AppUtils
import app.ui.binding.QuranBookHeaderBinding
import quranbookitems.ChangeField
import app.list.ListItem

class BookHeaderViewHolder(
    private val binding: QuranBookHeaderBinding
) : BindingViewHolder<ListItem>(binding) {

    /**
     * Holds the last bound item; reading it before any bind throws.
     */
    lateinit var item: ListItem.HeaderItem

    /**
     * Both entry points cast to HeaderItem and throw for other items.
     */
    override fun bind(item: ListItem) {

        item as ListItem.HeaderItem

        this.item = item

        bindTitle(item)

        bindPadding(item)

    }

    override fun bindPartial(
        item: ListItem,
        fields: Set<Any>
    ) {

        item as ListItem.HeaderItem

        this.item = item

        for (field in fields) {
            bindChange(item, field)
        }
    }

    private fun bindChange(
        item: ListItem.HeaderItem,
        field: Any?
    ) {
        // Any other field value is ignored.
        when (field) {
            ChangeField.HEADER_TITLE -> bindTitle(item)
            ChangeField.HEADER_IS_FIRST_ITEM -> bindPadding(item)
        }
    }

    private fun bindPadding(item: ListItem.HeaderItem) {
        binding.root.updatePadding(
            top = if (item.isFirstItem) {
                 0
            } else {
                AppUtils.dpToPx(24.0)
            }
        )
    }

    private fun bindTitle(item: ListItem.HeaderItem) {
        binding.title.setText(item.titleRes)
    }
}
