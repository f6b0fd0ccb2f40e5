/*
 * Tells the list differ how PermissionItems match. A shared id means the same row, and full
 * equality means unchanged content. For a changed row, a payload set names the fields that differ,
 * so the view holder can redraw just those.
 */
package permissions

import androidx.recyclerview.widget.DiffUtil
import permission.PermissionField
import permission.PermissionItem

class PermissionDiffCallback : DiffUtil.ItemCallback<PermissionItem>() {
    override fun areContentsTheSame(
        oldItem: PermissionItem,
        newItem: PermissionItem
    ): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areItemsTheSame(
        oldItem: PermissionItem,
        newItem: PermissionItem
    ): Boolean {
        // Matching by id alone lets a row keep its view when its other fields change, so the
        // change arrives as an update carrying a payload.
        return hasSameId(oldItem, newItem)
    }

    override fun getChangePayload(oldItem: PermissionItem, newItem: PermissionItem): Any? {
        return buildChangePayload(oldItem, newItem)
    }

    fun isSameItem(oldItem: PermissionItem, newItem: PermissionItem): Boolean {
        return oldItem == newItem
    }
    fun hasSameId(
        oldItem: PermissionItem,
        newItem: PermissionItem
    ) = oldItem.id == newItem.id

    fun buildChangePayload(
        oldItem: PermissionItem,
        newItem: PermissionItem
    ): Any? {
        // A set, so each field appears at most once.
        val changes = mutableSetOf<PermissionField>()

        // Fields are compared only when both items are Request2; otherwise the set stays empty.
        if (oldItem is PermissionItem.Request2 && newItem is PermissionItem.Request2) {

            if (oldItem.isGranted != newItem.isGranted) {
                changes.add(PermissionField.IS_GRANTED)
            }

            if (oldItem.icon != newItem.icon) {
                changes.add(PermissionField.ICON)
            }

            if (oldItem.title != newItem.title) {
                changes.add(PermissionField.TITLE)
            }

            if (oldItem.description != newItem.description) {
                changes.add(PermissionField.DESCRIPTION)
            }

            if (oldItem.buttonText != newItem.buttonText) {
                changes.add(PermissionField.BUTTON_TEXT)
            }

        }

        // If grant state and title both differ, the payload is {IS_GRANTED, TITLE}. When none of
        // the listed fields changed, it falls back to the base ItemCallback payload, which is
        // null.
        return if (changes.isNotEmpty()) {
            changes
        } else {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
