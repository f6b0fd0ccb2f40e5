/*
 * Favorite ayah position that may carry its Arabic text.
 */
package app.quran.model

import app.index.Position

data class Favorite(
    val index: Int,
    val created: Long,
    val suraAyah: Position,
    val arabicText: String?
)
