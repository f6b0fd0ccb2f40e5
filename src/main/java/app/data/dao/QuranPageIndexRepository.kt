/*
 * Builds, for one surah, a SparseArray that maps the second value of each matching pageWordRanges
 * entry to that entry's position, scanning the ranges in order.
 */
package app.data.dao

import android.util.SparseArray
import app.quran.index.QuranIndex

class QuranPageIndexRepository(private val quranInfo: QuranIndex) : SparseIndexDao {

    override fun getSparseIndex(surahId: Int): SparseArray<Int> {
        val args = SparseArray<Int>()
        val pageWordRanges = quranInfo.pageWordRanges
        for (i in pageWordRanges.indices) {
            val range = pageWordRanges[i]
            val sura = range[0]
            if (sura == surahId) {
                // Example: if entries 0 to 2 have surah 1 and entry 3 has surah 2, surah 1 gives
                // keys mapped to 0, 1 and 2, and the scan stops at entry 3.
                args.put(range[1], i)
            } else if (sura > surahId) {
                // ranges are ordered by surah, so no later entry can match
                break
            }
        }
        return args
    }
}
