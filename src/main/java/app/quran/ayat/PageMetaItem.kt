/*
 * Describes one reader page: its number, surah, juz and optional quarter.
 */
package app.quran.ayat

import app.quran.model.Surah

data class PageMetaItem(
    val page: Int,
    val surah: Surah,
    val juzNumber: Int,
    val quarterNumber: Int?
)
