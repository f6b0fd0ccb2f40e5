/*
 * Renders one permission row. bind fills the title, icon, description, background and action
 * button, while bindPartial redraws only the fields named in a payload set. Both paths first store
 * the latest item. The button's colours, enabled state and click action depend on isGranted, so a
 * grant change redraws the button along with the background.
 */
package permissions

import androidx.core.content.ContextCompat
import app.adapter.BindingViewHolder
import app.ui.binding.ItemPermissionBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import permission.PermissionField
import permission.PermissionItem

class PermissionViewHolder(
    private val binding: ItemPermissionBinding,
    private val onClickListener: (Any) -> Unit
) : BindingViewHolder<PermissionItem>(binding) {
    /**
     * Assigned on both bind paths; reading it before the first bind throws.
     */
    lateinit var item: PermissionItem.Request2
    override fun bind(item: PermissionItem) {
        // The cast throws if the item is any other PermissionItem type.
        item as PermissionItem.Request2
        this.item = item
        bindTitle(item)
        bindIcon(item)
        bindDescription(item)
        // withButton is false because bindButton runs on the next line anyway.
        bindBackground(item, withButton = false)
        bindButton(item)
    }

    fun bindWithPayloads(
        item: PermissionItem,
        payload: Set<Any>
    ) {
        item as PermissionItem.Request2
        this.item = item
        // A set holding both IS_GRANTED and BUTTON_TEXT binds the button twice, with the same
        // result each time.
        for (change in payload) {
            applyChange(item, change)
        }
    }

    private fun applyChange(item: PermissionItem.Request2, change: Any) {
        // Payload values that are not one of these PermissionField entries fall through and change
        // nothing.
        when (change) {
            PermissionField.IS_GRANTED -> bindBackground(item, withButton = true)
            PermissionField.ICON -> bindIcon(item)
            PermissionField.TITLE -> bindTitle(item)
            PermissionField.DESCRIPTION -> bindDescription(item)
            PermissionField.BUTTON_TEXT -> bindButton(item)
        }
    }

    override fun bindPartial(item: PermissionItem, payload: Set<Any>) {
        bindWithPayloads(item, payload)
    }


    private fun bindDescription(
        item: PermissionItem.Request2,
    ) = with(binding) {
        descriptionTextView.text = item.description
    }

    private fun bindIcon(
        item: PermissionItem.Request2,
    ) = with(binding) {
        iconImageView.run {
            setImageDrawable(with(StorageHelper) { context.getDrawableOrNull(item.icon) })
        }
    }


    private fun bindBackground(
        item: PermissionItem.Request2,
        withButton: Boolean
    ) {
        binding.root.setBackgroundResource(
            when {
                item.isGranted -> R.drawable.bg_permission_item_allowed
                else -> R.drawable.bg_permission_item_denied
            }
        )
        if (withButton) {
            bindButton(item)
        }
    }

    private fun bindTitle(
        item: PermissionItem.Request2
    ) = with(binding) {
        titleTextView.text = item.title
    }

    private fun bindButton(item: PermissionItem.Request2) = with(binding.actionButton) {
        text = item.buttonText

        // With no buttonIcon, any icon set by an earlier bind is cleared.
        icon = item.buttonIcon?.let {
            with(StorageHelper) { context.getDrawableOrNull(it) }
        }

        // Granted rows use permission_granted_text with a transparent stroke; denied rows use
        // black text and a black stroke.
        setTextColor(
            ContextCompat.getColorStateList(
                context,
                if (item.isGranted) R.color.permission_granted_text else android.R.color.black
            )
        )

        setStrokeColor(
            ContextCompat.getColorStateList(
                context,
                if (item.isGranted) android.R.color.transparent else android.R.color.black
            )
        )

        // The listener is replaced on each bind and reports the item type from that bind.
        setThrottleOnClickListener {
            onClickListener(item.type)
        }

        // A granted permission leaves the button disabled.
        isEnabled = !item.isGranted
    }

}
