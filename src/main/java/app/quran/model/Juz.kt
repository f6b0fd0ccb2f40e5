/*
 * Juz number paired with a surah and an ayah count.
 */
package app.quran.model

data class Juz(val juz: Int, val surahBase: SurahBase, val ayat: Int)
