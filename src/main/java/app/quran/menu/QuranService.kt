package app.quran.menu

import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse
import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Quran translation books and the surah titles. The key is the ISO date-time of the last
 * fetch: only entries modified since then are returned (all when null).
 */
interface QuranService {

    @GET("quran/books")
    suspend fun lookupSuspending(@Query("modified_from") modifiedFrom: String?): BooksResponse

    @GET("quran/surahs")
    suspend fun fetch(@Query("modified_from") modifiedFrom: String?): SurahsResponse
}
