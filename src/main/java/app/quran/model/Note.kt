/*
 * User note on an ayah, with modification time and optional texts.
 */
package app.quran.model

import app.index.Position

data class Note(
    val index: Int,
    val modified: Long,
    val suraAyah: Position,
    val text: String?,
    val arabicText: String?
)
