/*
 * Immutable book record whose derived flags come from its text fields, the two export-file names
 * and a per-book ayah count taken from TextEntity.
 */
package app.quran.model

import com.beltero.android.sajde.models.quran.TextEntity

data class Book(
    val id: Int,
    val title: String,
    val authors: String?,
    val description: String?,
    val publisher: String?,
    val languageCode: String,
    val textDirection: String?,
    val year: Int?,
    val isbn: String?,
    val image: String?,
    val imageUrl: String?,
    val shopUrl: String?,
    val exportFile: String?,
    val installedExportFile: String?,
    val isOriginal: Boolean,
    val status: Boolean,
    val modified: Long
) {
    /**
     * Trimming every char up to space makes whitespace-only or control-only text count as absent,
     * like null.
     */
    val hasDescription: Boolean
        get() = description?.trim { it <= ' ' }?.isNotEmpty() == true

    val hasShopUrl: Boolean
        get() = shopUrl?.trim { it <= ' ' }?.isNotEmpty() == true

    /**
     * Title "T" with authors "A" gives "T | A"; null or blank authors gives just "T".
     */
    val titleAndAuthors: String
        get() = if (authors.isNullOrBlank()) title else "$title | $authors"

    val isQuranComplete: Boolean
        get() {
            // The != false test returns false for both null and blank names.
            if (installedExportFile?.trim { it <= ' ' }?.isEmpty() != false) return false
            return installedExportFile == exportFile && TextEntity.getAllAyatsCountByBookId(id) == 6236
        }

    val isInstalledCustom: Boolean
        get() {
            if (installedExportFile?.trim { it <= ' ' }?.isEmpty() != false) return false
            // Requires an inequality where isQuranComplete requires equality, so both are never
            // true at once.
            return installedExportFile != exportFile
        }
}
