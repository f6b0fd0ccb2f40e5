package app.battery.levels

import android.content.Context
import content.TextItem
import dua.DuaText

/**
 * The words of the adhan, one item per time code of a muezzin's recording, and the dua after the
 * adhan in the three parts its recording is cut into (see BatteryLevels).
 */
class AdhanTextRepository(private val context: Context) {

    private val takbir = TextItem("اللّٰهُ أَكْبَرُ، اللّٰهُ أَكْبَرُ", "Allahu akbar, Allahu akbar", "God is the greatest, God is the greatest")
    private val tawhid = TextItem("أَشْهَدُ أَنْ لَا إِلٰهَ إِلَّا اللّٰهُ", "Ashhadu an la ilaha illallah", "I bear witness that there is no god but God")
    private val risalah = TextItem("أَشْهَدُ أَنَّ مُحَمَّدًا رَسُولُ اللّٰهِ", "Ashhadu anna Muhammadan rasulullah", "I bear witness that Muhammad is the Messenger of God")
    private val salah = TextItem("حَيَّ عَلَى الصَّلَاةِ", "Hayya ʿala-s-salah", "Come to prayer")
    private val falah = TextItem("حَيَّ عَلَى الْفَلَاحِ", "Hayya ʿala-l-falah", "Come to success")
    private val fajr = TextItem("الصَّلَاةُ خَيْرٌ مِنَ النَّوْمِ", "As-salatu khayrun mina-n-nawm", "Prayer is better than sleep")
    private val end = TextItem("لَا إِلٰهَ إِلَّا اللّٰهُ", "La ilaha illallah", "There is no god but God")

    /**
     * The Fajr adhan adds "prayer is better than sleep" before the closing takbir.
     */
    fun getAdhanTexts(isFajr: Boolean): List<TextItem> =
        listOf(takbir, takbir, tawhid, tawhid, risalah, risalah, salah, falah) +
            (if (isFajr) listOf(fajr) else emptyList()) +
            listOf(takbir, end)

    val texts: List<DuaText> = listOf(
        DuaText("اللَّهُمَّ رَبَّ هَذِهِ الدَّعْوَةِ التَّامَّةِ، وَالصَّلَاةِ الْقَائِمَةِ", "Allahumma rabba hadhihi-d-daʿwati-t-tammah, wa-s-salati-l-qaʾimah", "O God, Lord of this perfect call and of the prayer about to be held,"),
        DuaText("آتِ مُحَمَّدًا الْوَسِيلَةَ وَالْفَضِيلَةَ", "ati Muhammadan al-wasilata wa-l-fadilah", "grant Muhammad the means of nearness and excellence,"),
        DuaText("وَابْعَثْهُ مَقَامًا مَحْمُودًا الَّذِي وَعَدْتَهُ", "wabʿathhu maqaman mahmudan alladhi waʿadtah", "and raise him to the praised station You promised him."),
    )
}
