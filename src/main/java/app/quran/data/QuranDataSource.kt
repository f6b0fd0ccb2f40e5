package app.quran.data

/**
 * Page layout data of one mushaf: per-page and per-surah tables QuranIndex is built from. Arrays
 * are 0-based by page, surah or juz number minus one.
 */
interface QuranDataSource {
    fun getSurahStartPages(): IntArray
    fun getPageStartSurah(): IntArray
    fun getPageStartAyah(): IntArray
    fun getJuzStartPages(): IntArray
    fun getJuzOverrides(): Map<Int, Int>
    fun getPageGroupIds(): IntArray
    fun getSurahAyahCounts(): IntArray
    fun getCytedorFlags(): BooleanArray
    fun getPageWordRanges(): Array<IntArray>
    fun getPageCount(): Int
    fun getQuarterStarts(): Array<IntArray>
}
