/*
 * Maps ayah positions to page numbers by scanning QuranData's ayah table. The scans assume rows
 * are sorted by position, with page, surah, ayah and global-ayah columns. pageForAyah falls back
 * to pageForGlobalAyah when the surah has no rows.
 */
package app.quran.model

import app.index.PageLocator
import app.quran.menu.QuranData

class PageLookup {

    companion object {
        /**
         * Finds the page of a global ayah number in the page index table.
         * */
        fun pageForGlobalAyah(ga: Int): Int {
            // The first row whose global ayah passes ga marks a page start after ga, so the
            // previous row's page holds it.
            for (i in QuranData.INSTANCE.ayahTable.indices) {
                if (QuranData.INSTANCE.ayahTable[i][QuranData.ReadingMode.AYAH_GLOBAL.ordinal] > ga) {
                    return QuranData.INSTANCE.ayahTable[i - 1][QuranData.ReadingMode.PAGE.ordinal]
                }
                if (i == QuranData.INSTANCE.ayahTable.size - 1) {
                    // Past every row, the table size is returned as the page; an empty table
                    // returns 1.
                    return i + 1
                }
            }
            return 1
        }

        // Finds the page of an ayah within a surah; falls back to the global ayah lookup.
        fun pageForAyah(surahBase: Int, ayaBase: Int): Int {
            // Ends as the surah of the last row at or before surahBase, so it equals surahBase
            // only if that surah has rows.
            var surahAya = 1
            for (row in QuranData.INSTANCE.ayahTable) {
                if (row[QuranData.ReadingMode.SURAH.ordinal] > surahBase) break
                surahAya = row[QuranData.ReadingMode.SURAH.ordinal]
            }
            var page = 0
            for (row in QuranData.INSTANCE.ayahTable) {
                if (row[QuranData.ReadingMode.SURAH.ordinal] == surahBase) {
                    if (surahAya == surahBase) {
                        // Keeps the last row at or before ayaBase: rows (2,1,page 2) and (2,6,page
                        // 3) with ayaBase 10 give 3.
                        if (row[QuranData.ReadingMode.AYAH.ordinal] <= ayaBase) {
                            page = row[QuranData.ReadingMode.PAGE.ordinal]
                        }
                    } else {
                        page = row[QuranData.ReadingMode.PAGE.ordinal]
                    }
                }
            }
            return if (page == 0) {
                // The ayah comes before the surah's first row, so it lies on the preceding row's
                // page.
                for (k in QuranData.INSTANCE.ayahTable.indices) {
                    if (QuranData.INSTANCE.ayahTable[k][QuranData.ReadingMode.SURAH.ordinal] == surahBase) {
                        if (k > 0) {
                            page = QuranData.INSTANCE.ayahTable[k - 1][QuranData.ReadingMode.PAGE.ordinal]
                            break
                        }
                    }
                }
                if (page == 0) {
                    // If the surah has no rows, PageLocator's value is looked up as a global ayah.
                    pageForGlobalAyah(PageLocator.toGlobalPage(surahBase, ayaBase))
                } else {
                    page
                }
            } else {
                page
            }
        }
    }
}
