/*
 * Bookmark on one sura/ayah position, with its index and creation time.
 */
package app.quran.model

import app.index.Position

data class Bookmark(
    val index: Int,
    val created: Long,
    val suraAyah: Position
)
