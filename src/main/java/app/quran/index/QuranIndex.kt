/*
 * Answers Quran lookups between pages, juz, surahs and ayahs, using arrays that QuranDataSource
 * loads once at construction. Pages, surahs and juz are numbered from 1, so most lookups read
 * index n - 1. getPageRange works out where a page ends from where the next page starts.
 * getPageInfo passes that range through absoluteAyahIndex to count the ayahs on the page.
 */
package app.quran.index

import app.index.VerseRange
import app.quran.data.QuranDataSource
import kotlin.math.abs

class QuranIndex(quranDataSource: QuranDataSource) {
    /**
     * pageStartSurah and pageStartAyah are indexed by page - 1, surahStartPages and
     * surahAyahCounts by surah - 1, and juzStartPages by juz - 1.
     */
    private val surahStartPages: IntArray = quranDataSource.getSurahStartPages()
    private val pageStartSurah: IntArray = quranDataSource.getPageStartSurah()
    private val pageStartAyah: IntArray = quranDataSource.getPageStartAyah()
    private val juzStartPages: IntArray = quranDataSource.getJuzStartPages()
    private val juzOverrides: Map<Int, Int> = quranDataSource.getJuzOverrides()
    private val pageGroupIds: IntArray = quranDataSource.getPageGroupIds()
    private val surahAyahCounts: IntArray = quranDataSource.getSurahAyahCounts()
    private val cytedorFlags: BooleanArray = quranDataSource.getCytedorFlags()
    val pageWordRanges: Array<IntArray> = quranDataSource.getPageWordRanges()
    val quarterStarts: Array<IntArray> = quranDataSource.getQuarterStarts()
    private val pageCount: Int = quranDataSource.getPageCount()

    private val midPage = pageCount / 2

    /**
     * Adds the ayah counts of all earlier surahs to the ayah number. For example, if the first two
     * counts are 7 and 286, surah 3 ayah 5 gives 7 + 286 + 5 = 298.
     */
    fun absoluteAyahIndex(surah: Int, ayah: Int): Int {
        var index = 0
        for (s in 0..<surah - 1) {
            index += surahAyahCounts[s]
        }
        return index + ayah
    }

    fun getPageStartAyah(page: Int): Int {
        return pageStartAyah[page - 1]
    }


    /**
     * A page-specific entry in juzOverrides replaces the juz found by the search.
     */
    fun getJuz(page: Int): Int {
        val juz = findJuzByPage(page)
        return juzOverrides[page] ?: juz
    }

    /** Linear search; does NOT apply overrides. */
    fun findJuzByPage(page: Int): Int {
        // If the starts are [1, 22, 42], page 30 returns 2 at i = 2 because 42 > 30, and page 22
        // returns 2 at i = 1. A page past the last start returns 30.
        for (i in juzStartPages.indices) {
            if (juzStartPages[i] > page) return i
            if (juzStartPages[i] == page) return i + 1
        }
        return 30
    }

    fun getPageRange(page: Int): IntArray {
        // Out-of-range pages are clamped to 1..pageCount instead of failing.
        val p = if (page > pageCount) pageCount else if (page < 1) 1 else page
        val pageIdx = p - 1

        val startSurah = pageStartSurah[pageIdx]
        val startAyah = pageStartAyah[pageIdx]

        val endSurah: Int
        val endAyah: Int

        if (p == pageCount) {
            endSurah = 114
            endAyah = 6
        } else {
            val nextSurah = pageStartSurah[p]
            val nextAyah = pageStartAyah[p]

            // If the next page starts in the same surah, or in the middle of a later surah, this
            // page ends one ayah before that start. If the next page starts at ayah 1, this page
            // ends at the last ayah of the previous surah.
            if (nextSurah == startSurah) {
                endSurah = startSurah
                endAyah = nextAyah - 1
            } else if (nextAyah > 1) {
                endSurah = nextSurah
                endAyah = nextAyah - 1
            } else {
                endSurah = nextSurah - 1
                endAyah = surahAyahCounts[endSurah - 1]
            }
        }

        return intArrayOf(startSurah, startAyah, endSurah, endAyah)
    }

    fun findPageForAyah(surah: Int, ayah: Int): Int {
        // Ayah 0 is read as ayah 1. Input outside 1..114 or 1..286 returns -1.
        val a = if (ayah == 0) 1 else ayah

        if (surah < 1 || surah > 114 || a < 1 || a > 286) {
            return -1
        }

        val surahStart = surahStartPages[surah - 1]

        var page = surahStart - 1

        // page is a 0-based index that starts at the surah's first page. The loop stops at the
        // first page that starts after the ayah, and that index equals the 1-based number of the
        // page before it, which is the one holding the ayah.
        while (page < pageCount) {
            if (pageStartSurah[page] > surah) break
            if (pageStartSurah[page] == surah && pageStartAyah[page] > a) break
            page++
        }

        return page
    }

    fun getPageGroupId(page: Int): Int {
        // Returns -1 outside 1..pageCount. The plain getters below expect in-range input.
        return if (page <= pageCount && page >= 1) pageGroupIds[page - 1] else -1
    }

    fun getJuzStartPage(juz: Int): Int = juzStartPages[juz - 1]

    fun getPageStartSurah(page: Int): Int {
        return pageStartSurah[page - 1]
    }

    fun getPageInfo(page: Int): VerseRange {
        val range = getPageRange(page)
        val startIdx = absoluteAyahIndex(range[0], range[1])
        val endIdx = absoluteAyahIndex(range[2], range[3])
        // The count is inclusive, so indices 10 and 14 give 5 ayahs.
        val ayahCount = abs(startIdx - endIdx) + 1
        return VerseRange(range[0], range[1], range[2], range[3], ayahCount)
    }

    fun getSurahInfo(surah: Int): VerseRange {
        val count = surahAyahCounts[surah - 1]
        // The ayah count is used both as the last ayah and as the total count.
        return VerseRange(surah, 1, surah, count, count)
    }
}
