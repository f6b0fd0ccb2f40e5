/*
 * Holds a ringtone's id, title and uri; it counts as active exactly when marked plus.
 */
package app.lorbetor

import android.net.Uri

data class Ringtone2(
    override val id: Long,
    val title: String,
    val uri: Uri,
    val isPlus: Boolean
) : Identifiable {
    override val isActive: Boolean
        get() = isPlus

    override fun toString(): String = "Ringtone(id=$id, title=$title, uri=$uri, isPlus=$isPlus)"
}
