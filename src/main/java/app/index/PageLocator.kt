package app.index

import app.quran.SurahCatalog
import quran.SurahBaseEntity

class PageLocator private constructor(){
    companion object {
        // Global index of the given ayat, or -1 when the ayat is outside the surah.
        fun toGlobalPage(surahId: Int, ayat: Int): Int{
            val si : SurahBaseEntity =  SurahCatalog.surahs[surahId-1]
            // With startIndex 7, ayat 3 maps to global index 9.
            return if (ayat > si.ayatsCount || ayat < 1) -1 else si.startIndex + ayat - 1
        }

        // Finds the surah whose index range contains the given global index; defaults to (1:1).
        fun toPosition(selectedPage: Int): Position {
            var position = Position(1,1)
            val surahs = SurahCatalog.surahs
            val size = surahs.size

            surahs.indices.forEach { i->
                    var j = i + 1
                    val surah: SurahBaseEntity = surahs[i]
                    val startIndex = surah.startIndex
                    // The last surah has no upper bound, so any index past its start maps to it.
                    val endIndex = if (j < size) surahs[j].startIndex else Int.MAX_VALUE
                    if (selectedPage >= startIndex && selectedPage < endIndex) {
                        // Offset is 1-based, inverting toGlobalPage; with no break, the last
                        // matching surah wins.
                        position =  Position(surah.surahId , selectedPage - startIndex + 1)
                    }
            }

            return position
        }
    }
}
