/*
 * Models permission list rows; Request2 holds one permission type, whether it is granted, and the
 * icon, texts and optional button icon shown for it.
 */
package permission

import app.permissions.PermissionType

sealed class PermissionItem {
    abstract val id: Int

    data class Request2(
        override val id: Int,
        val type: PermissionType,
        val isGranted: Boolean,
        val icon: Int,
        val title: String,
        val description: String,
        val buttonIcon: Int?,
        val buttonText: String
    ) : PermissionItem() {
        /**
         * Names the sealed parent PermissionItem rather than Request2 in its output.
         */
        override fun toString(): String =
            "PermissionItem(id=$id, type=$type, isGranted=$isGranted, icon=$icon, title=$title, description=$description, buttonIcon=$buttonIcon, buttonText=$buttonText)"
    }
}
