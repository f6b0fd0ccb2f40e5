/*
 * Two row kinds for the translation list, an ayah and a surah header, sharing an id and a text
 * size.
 */
package quran.translation

sealed class QuranItem {
    abstract val id: Int
    abstract val textSize: Int

    data class AyahItem(
        override val id: Int,
        override val textSize: Int,
        val ayahNumber: Int,
        val text: String,
    ) : QuranItem()
    data class SurahItem(
        override val id: Int,
        override val textSize: Int,
        val surahNumber: Int,
        val name: String
    ) : QuranItem()
}
