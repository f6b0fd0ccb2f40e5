package app.mushafsource

import app.quran.data.QuranDataSource
import app.quran.menu.QuranData
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.quran.SurahBaseEntity
import org.json.JSONObject

/**
 * Page tables of the 604-page Madina mushaf, read from QuranData's surah list and page table; the hizb
 * quarters from the bundled assets/quran/meta.min.json.
 */
class MadinaSource : QuranDataSource {

    // Rows of QuranData's page table: page, surah, first ayah on the page, its global index.
    private val ayahTable: Array<IntArray> = QuranData.INSTANCE.ayahTable

    @Suppress("UNCHECKED_CAST")
    private val surahs: List<SurahBaseEntity> = QuranData.INSTANCE.surahs as List<SurahBaseEntity>

    // A surah starts on the last page whose first ayah index does not exceed the surah's start.
    override fun getSurahStartPages(): IntArray = IntArray(surahs.size) { i ->
        ayahTable.last { it[3] <= surahs[i].startIndex }[0]
    }

    override fun getPageStartSurah(): IntArray = IntArray(ayahTable.size) { ayahTable[it][1] }

    override fun getPageStartAyah(): IntArray = IntArray(ayahTable.size) { ayahTable[it][2] }

    // First page of each of the 30 juz in the Madina print.
    override fun getJuzStartPages(): IntArray = intArrayOf(
        1, 22, 42, 62, 82, 102, 121, 142, 162, 182, 201, 222, 242, 262, 282,
        302, 322, 342, 362, 382, 402, 422, 442, 462, 482, 502, 522, 542, 562, 582
    )

    override fun getJuzOverrides(): Map<Int, Int> = emptyMap()

    // QuranData has no page groups, word ranges or per-surah flags.
    override fun getPageGroupIds(): IntArray = IntArray(ayahTable.size)

    override fun getSurahAyahCounts(): IntArray = IntArray(surahs.size) { surahs[it].ayatsCount }

    override fun getCytedorFlags(): BooleanArray = BooleanArray(surahs.size)

    // No ranges rather than empty rows: readers take range[0] of every row they get.
    override fun getPageWordRanges(): Array<IntArray> = emptyArray()

    // The 240 hizb quarters as (surah, ayah), from the bundled meta.min.json.
    override fun getQuarterStarts(): Array<IntArray> {
        val meta = App.appContext!!.assets.open("quran/meta.min.json").bufferedReader().use { it.readText() }
        val quarters = JSONObject(meta).getJSONObject("quran").getJSONObject("hizbs").getJSONArray("quarter")
        return Array(quarters.length()) { i ->
            val quarter = quarters.getJSONObject(i)
            intArrayOf(quarter.getString("_sura").toInt(), quarter.getString("_aya").toInt())
        }
    }

    override fun getPageCount(): Int = ayahTable.size
}
