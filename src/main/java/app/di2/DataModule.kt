/*
 * Builds the app's data-layer objects: the Room database of Arabic Quran text, the ORMLite runtime
 * DAOs taken from MainDb's database helper, and the repositories wrapped around them. The object
 * keeps no state, so every call constructs a fresh instance, and the caller (a DI graph or
 * similar) must hold on to results such as the database to avoid opening it twice. Dependencies
 * are passed in by the caller, which fixes the build order: ArabicQuranDB before QuranTextDao,
 * MainDb before any ORMLite DAO, and QuranDataSource before QuranIndex.
 */
package app.di2

import android.content.Context
import androidx.room.Room
import app.data.dao.BookDbRepository
import app.data.dao.BookmarkRepository
import app.data.dao.FavoriteRepository
import app.data.dao.JuzRepository
import app.data.dao.NoteRepository
import app.data.dao.PageRepository
import app.data.dao.QuranPageIndexRepository
import app.data.dao.QuranRemoteRepository
import app.data.dao.QuranServiceAdapter
import app.data.dao.SuspendingStore
import app.data.dao.SurahQueryDao
import app.data.dao.SurahRepositoryImpl
import app.data.dao.VerseQueryAlt
import app.data.dao.TextRepositoryImpl
import app.data.dao.VerseQuery
import app.data.dao.TranscriptionRepositoryImpl
import app.quran.data.QuranTextDao
import app.quran.index.QuranIndex
import app.quran.menu.QuranService
import app.quran.data.QuranDataSource
import app.time.IsoDateFormatter
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.models.db.MainDb
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.BookmarkEntity
import com.beltero.android.sajde.models.quran.FavoriteEntity
import com.beltero.android.sajde.models.quran.FontProvider
import com.beltero.android.sajde.models.quran.JuzEntity
import com.beltero.android.sajde.models.quran.NoteEntity
import com.beltero.android.sajde.models.quran.PageEntity
import com.beltero.android.sajde.models.quran.SurahEntity
import com.beltero.android.sajde.models.quran.TextEntity
import com.beltero.android.sajde.models.quran.TranscriptionEntity
import data.ArabicTextRepositoryImpl
import data.QuranRepository

object DataModule {

    /**
     * The database is stored under the given file name, and the one registered migration carries
     * schema 6 to 7; calling this again builds a second Room instance over the same file.
     */
    fun provideArabicQuranDB(context: Context): ArabicQuranDB = Room.databaseBuilder(context, ArabicQuranDB::class.java, "quran_arabic.v4.db").addMigrations(ArabicQuranDB.migration6To7).build()

    fun provideArabicTextRepository(arabicTextDao: QuranTextDao): QuranRepository = ArabicTextRepositoryImpl(arabicTextDao)

    fun provideArabicTextDao(quranDB: ArabicQuranDB): QuranTextDao = quranDB.getQuranDao()

    /**
     * Each ORMLite DAO below comes from the same MainDb helper; RuntimeExceptionDao rethrows SQL
     * failures as unchecked exceptions, so callers get no checked SQLException.
     */
    fun provideBookDao(mainDb: MainDb): RuntimeExceptionDao<BookEntity, Int> = mainDb.getDatabaseHelper().getBookRuntimeDao()

    /**
     * The book repository gets the MainDb itself as well as its DAO, unlike the bookmark, juz and
     * page repositories, which get only a DAO.
     */
    fun provideBookRepository(mainDb: MainDb, bookDao: RuntimeExceptionDao<BookEntity, Int>): BookDbRepository = BookDbRepository(mainDb, bookDao)

    /**
     * The remote and service repositories both wrap a QuranService. NetworkModule builds a new one per
     * call unless it is shared.
     */
    fun provideQuranRemoteRepository(quranService: QuranService): QuranRemoteRepository = QuranRemoteRepository(quranService)

    fun provideBookmarkDao(mainDb: MainDb): RuntimeExceptionDao<BookmarkEntity, Int> = mainDb.getDatabaseHelper().getBookmarkRuntimeDao()

    fun provideBookmarkRepository(bookmarkDao: RuntimeExceptionDao<BookmarkEntity, Int>): BookmarkRepository = BookmarkRepository(bookmarkDao)

    fun provideFavoriteDao(mainDb: MainDb): RuntimeExceptionDao<FavoriteEntity, Int> = mainDb.getDatabaseHelper().getFavoriteRuntimeDao()

    /**
     * Favorites and notes join an ORMLite DAO with the Room text DAO, so building them needs both
     * databases available.
     */
    fun provideFavoriteRepository(favoriteDao: RuntimeExceptionDao<FavoriteEntity, Int>, arabicTextDao: QuranTextDao): FavoriteRepository = FavoriteRepository(favoriteDao, arabicTextDao)

    fun provideFontProvider(preferences: Preferences): FontProvider = FontProvider(preferences)

    fun provideJuzDao(mainDb: MainDb): RuntimeExceptionDao<JuzEntity, Int> = mainDb.getDatabaseHelper().getJuzRuntimeDao()

    fun provideJuzRepository(juzDao: RuntimeExceptionDao<JuzEntity, Int>): JuzRepository = JuzRepository(juzDao)

    fun provideNoteDao(mainDb: MainDb): RuntimeExceptionDao<NoteEntity, Int> = mainDb.getDatabaseHelper().getNoteRuntimeDao()

    fun provideNoteRepository(noteDao: RuntimeExceptionDao<NoteEntity, Int>, arabicTextDao: QuranTextDao): NoteRepository = NoteRepository(noteDao, arabicTextDao)

    fun providePageDao(mainDb: MainDb): RuntimeExceptionDao<PageEntity, Int> = mainDb.getDatabaseHelper().getPageRuntimeDao()

    fun providePageRepository(pageDao: RuntimeExceptionDao<PageEntity, Int>): PageRepository = PageRepository(pageDao)

    /**
     * Depends on QuranIndex, which in turn is built from the QuranDataSource the page provider
     * supplies.
     */
    fun provideQuranPageIndexRepository(quranInfo: QuranIndex): QuranPageIndexRepository = QuranPageIndexRepository(quranInfo)

    /**
     * The QuranDataSource normally comes from NetworkModule.providePageRepository, that is, from
     * the page provider's repository.
     */
    fun provideQuranInfo(quranDataSource: QuranDataSource): QuranIndex = QuranIndex(quranDataSource)

    fun provideSurahDao(mainDb: MainDb): RuntimeExceptionDao<SurahEntity, Int> = mainDb.getDatabaseHelper().getSurahRuntimeDao()

    /**
     * Exposed through the SurahQueryDao interface; the date formatter is handed through to the
     * implementation.
     */
    fun provideSurahRepository(mainDb: MainDb, surahDao: RuntimeExceptionDao<SurahEntity, Int>, formatter: IsoDateFormatter): SurahQueryDao = SurahRepositoryImpl(mainDb, surahDao, formatter)

    fun provideQuranServiceRepository(quranService: QuranService): SuspendingStore = QuranServiceAdapter(quranService)

    fun provideTextDao(mainDb: MainDb): RuntimeExceptionDao<TextEntity, Int> = mainDb.getDatabaseHelper().getTextRuntimeDao()

    fun provideTranscriptionDao(mainDb: MainDb): RuntimeExceptionDao<TranscriptionEntity, Int> = mainDb.getDatabaseHelper().getTranscriptionRuntimeDao()

    /**
     * Transcription and text repositories are typed as separate interfaces, VerseQuery and
     * VerseQueryAlt, so a caller that asks for one by type never receives the other.
     */
    fun provideTranscriptionRepository(transcriptionDao: RuntimeExceptionDao<TranscriptionEntity, Int>): VerseQuery = TranscriptionRepositoryImpl(transcriptionDao)

    fun provideTextRepository(textDao: RuntimeExceptionDao<TextEntity, Int>): VerseQueryAlt = TextRepositoryImpl(textDao)
}
