/*
 * Backs the Quran reading screen by turning shared preferences, use-case results and in-memory
 * bookmark, favorite and note lists into LiveData streams for the UI. Preference-backed streams
 * for reading mode, surah id, font, book, color, text sizes and enabled layers feed
 * MediatorLiveData combiners. Those combiners build SurahContent, which readItems flattens into
 * rows, and a PageContainer for page mode. loadInitialData must run first, since most combiners
 * wait for the surah, juz, bookmark, favorite and note lists it posts. User actions call a use
 * case inside launchWithHandlers and then patch the in-memory lists, so observers refresh without
 * a full reload.
 */
package com.beltero.android.sajde.quran2.ui

import adapter.PageHeader
import adapter.ReadItem
import analytics.CrashReporter
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import arabic.ArabicLocalRepository
import ui.base.BaseViewModel
import com.beltero.android.sajde.Functions
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.MutableResultLiveData
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.Font
import com.beltero.android.sajde.models.quran.FontProvider
import com.beltero.android.sajde.models.quran.TranscriptionBook
import entities.AyahPage
import entities.Bookmark
import entities.BookmarksState
import entities.Favorite
import entities.FavoritesState
import entities.JuzState
import entities.Note
import entities.NotesState
import entities.PageContainer
import entities.Surah
import entities.SurahContent
import images.PageImages
import indexing.AyahIndex
import indexing.SuraAyah
import indexing.VerseKey
import java.util.Arrays
import java.util.Locale
import juz.JuzLocalRepository
import kotlinx.coroutines.launch
import language.LanguageProvider
import app.page.PageProvider
import app.page.PageSizeCalculator
import prefs.booleanLiveData
import prefs.intLiveData
import prefs.stringLiveData
import quraninfo.QuranInfo
import reading.NoteDialog
import reading.ReadingColor
import storage.Storage
import timber.log.Timber
import usecases.AddBookmarkUseCase
import usecases.AddFavoriteUseCase
import usecases.AddNoteUseCase
import usecases.DeleteBookmarksUseCase
import usecases.DeleteFavoritesUseCase
import usecases.DeleteNotesUseCase
import usecases.GetAllBookmarksUseCase
import usecases.GetAllFavoritesUseCase
import usecases.GetAllJuzUseCase
import usecases.GetAllNotesUseCase
import usecases.GetAllPagesOfSurahUseCase
import usecases.GetAllQuartersOfSurahUseCase
import usecases.GetBookmarkUseCase
import usecases.GetFavoriteUseCase
import usecases.GetLocalSurahsUseCase
import usecases.GetNoteUseCase
import usecases.GetSurahTranslationExistUseCase
import usecases.GetTranscriptionVersesUseCase
import usecases.GetVersesUseCase
import verses.ReadingMode
import verses.TranscriptionVerse
import verses.Verse

/**
 * All collaborators are passed in; context is used only once, to derive languageContext, and is
 * not kept.
 */
class ReadViewModel(
    stateHandle: SavedStateHandle,
    context: Context,
    private val preferences: Preferences,
    sharedPreferences: SharedPreferences,
    private val pageProvider: PageProvider,
    private val pageSizeCalculator: PageSizeCalculator,
    private val getVersesUseCase: GetVersesUseCase,
    private val getTranscriptionVersesUseCase: GetTranscriptionVersesUseCase,
    private val getLocalSurahsUseCase: GetLocalSurahsUseCase,
    private val getSurahTranslationExistUseCase: GetSurahTranslationExistUseCase,
    private val addBookmarkUseCase: AddBookmarkUseCase,
    private val getBookmarkUseCase: GetBookmarkUseCase,
    private val deleteBookmarksUseCase: DeleteBookmarksUseCase,
    private val getAllBookmarksUseCase: GetAllBookmarksUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val deleteFavoritesUseCase: DeleteFavoritesUseCase,
    private val getFavoriteUseCase: GetFavoriteUseCase,
    private val getAllFavoritesUseCase: GetAllFavoritesUseCase,
    private val addNoteUseCase: AddNoteUseCase,
    private val deleteNotesUseCase: DeleteNotesUseCase,
    private val getNoteUseCase: GetNoteUseCase,
    private val getAllNotesUseCase: GetAllNotesUseCase,
    private val getAllPagesOfSurahUseCase: GetAllPagesOfSurahUseCase,
    private val getAllQuartersOfSurahUseCase: GetAllQuartersOfSurahUseCase,
    private val getAllJuzUseCase: GetAllJuzUseCase,
    private val quranInfo: QuranInfo,
    private val arabicLocalRepository: ArabicLocalRepository,
    private val juzLocalRepository: JuzLocalRepository,
    private val languageProvider: LanguageProvider,
    private val fontProvider: FontProvider
) : BaseViewModel() {
    // Error strings are resolved through the context the language provider returns, not through
    // the raw context passed in.
    private val languageContext: Context = languageProvider.getLanguageContext(context)
    // Filled only by the failure handler of loadInitialData, with a localized extraction-error
    // message.
    private val errorEvents: MutableResultLiveData<ReadMessage> = MutableResultLiveData()
    private val selectionEvents: MutableResultLiveData<Any> = MutableResultLiveData()
    // Carries mixed payloads: a Bookmark, a Favorite, a Note, or a share String built by
    // onNoteAction. Observers must check the runtime type.
    private val ayahEvents: MutableResultLiveData<Any> = MutableResultLiveData()
    // Each ReadNavigation carries a callback for the UI to invoke once it has navigated; the
    // callbacks in goToSuraAyah save the new reading position.
    private val jumpEvents: MutableResultLiveData<ReadNavigation> = MutableResultLiveData()

    // The stored preference value is only a change signal; the color itself is read from preferences.
    val colorLiveData: LiveData<ReadingColor> =
        sharedPreferences.stringLiveData("quran_color_settings", "WHITE").distinctUntilChanged().map {
            // Because of distinctUntilChanged above, rewriting the same string does not trigger a
            // re-read.
            readColorDefault()
        }

    private val translationSurahs: MutableLiveData<List<Surah>> = MutableLiveData()
    // loadInitialData posts the same Arabic list to both this field and surahsData.
    private val arabicSurahsData: MutableLiveData<List<Surah>> = MutableLiveData()
    val arabicSurahs: LiveData<List<Surah>> = arabicSurahsData
    private val surahsData: MutableLiveData<List<Surah>> = MutableLiveData()
    // The combiners below observe this deduplicated view, while synchronous lookups such as
    // getSurah read surahsData.value directly.
    val surahs: LiveData<List<Surah>> = surahsData.distinctUntilChanged()

    // Number of bookmarks on each page, indexed by page number - 1.
    private val bookmarksPerPage: MutableLiveData<IntArray> = MutableLiveData(createEmptyPageCounts())
    // Each list has a raw MutableLiveData, which methods read and patch through .value, and a
    // deduplicated view that the combiners observe. Posting an equal list therefore wakes no
    // combiner.
    private val bookmarksData: MutableLiveData<List<Bookmark>> = MutableLiveData()
    private val bookmarks: LiveData<List<Bookmark>> = bookmarksData.distinctUntilChanged()
    private val favoritesData: MutableLiveData<List<Favorite>> = MutableLiveData()
    private val favorites: LiveData<List<Favorite>> = favoritesData.distinctUntilChanged()
    private val notesData: MutableLiveData<List<Note>> = MutableLiveData()
    private val notes: LiveData<List<Note>> = notesData.distinctUntilChanged()
    // Holds the juz list from GetAllJuzUseCase; juzState consumes it only once it is non-empty.
    private val juzData: MutableLiveData<List<Any>> = MutableLiveData()

    // The stored int is only a change signal; the Font object itself comes from
    // fontProvider.getCurrentFont().
    val font: LiveData<Font> =
        sharedPreferences.intLiveData("quran_reading_font_id", 2).distinctUntilChanged().map {
            getCurrentFont()
        }
    // Keyed by id, so arabicVerses reloads only when the font id really changes, not on every Font
    // emission.
    private val fontId: LiveData<Int> = font.map { it.id }.distinctUntilChanged()

    // switchMap drops the previous inner liveData when the id changes, so a late getBook result
    // for an old id never reaches observers.
    val book: LiveData<BookEntity> =
        sharedPreferences.intLiveData("quran_reading_book_id", 1).distinctUntilChanged().switchMap { bookId ->
            liveData { emit(arabicLocalRepository.getBook(bookId)) }
        }

    // Same pattern as book, for the transcription book; the default id is 0.
    val transcriptionBook: LiveData<TranscriptionBook> =
        sharedPreferences.intLiveData("quran_reading_transcription_book_id", 0).distinctUntilChanged()
            .switchMap { bookId ->
                liveData { emit(arabicLocalRepository.getTranscriptionBook(bookId)) }
            }

    // Emits only when both the surah list and the juz list are non-empty. Whichever arrives second
    // produces the first JuzState. If juzData posts while surahsData is still null, the surah
    // source emits later and builds it.
    val juzState: MediatorLiveData<JuzState> = MediatorLiveData<JuzState>().also { state ->
        state.addSource(surahs) { list ->
            if (list.isNotEmpty()) {
                val juzList = juzData.value
                if (juzList != null && juzList.isNotEmpty()) {
                    state.value = JuzState(list, juzData.value!!)
                }
            }
        }
        state.addSource(juzData.distinctUntilChanged()) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                if (list.isNotEmpty()) {
                    state.value = JuzState(surahsData.value!!, list)
                }
            }
        }
        // Setting the current value again makes LiveData notify observers even though nothing
        // changed, so screens redraw with the new color. Before the first state exists this does
        // nothing.
        state.addSource(colorLiveData) { state.value?.let { state.value = it } }
    }

    // Needs a non-empty surah list but accepts an empty bookmark list, so the screen can show an
    // empty state once surahs have loaded.
    val bookmarksState: MediatorLiveData<BookmarksState> = MediatorLiveData<BookmarksState>().also { state ->
        state.addSource(surahs) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                state.value = BookmarksState(list, bookmarksData.value ?: emptyList())
            }
        }
        state.addSource(bookmarks) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                state.value = BookmarksState(surahList, list)
            }
        }
        state.addSource(colorLiveData) { state.value?.let { state.value = it } }
    }

    val favoritesState: MediatorLiveData<FavoritesState> = MediatorLiveData<FavoritesState>().also { state ->
        state.addSource(surahs) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                state.value = FavoritesState(list, favoritesData.value ?: emptyList())
            }
        }
        state.addSource(favorites) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                state.value = FavoritesState(surahList, list)
            }
        }
        state.addSource(colorLiveData) { state.value?.let { state.value = it } }
    }

    val notesState: MediatorLiveData<NotesState> = MediatorLiveData<NotesState>().also { state ->
        state.addSource(surahs) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                state.value = NotesState(list, notesData.value ?: emptyList())
            }
        }
        state.addSource(notes) { list ->
            val surahList = surahsData.value
            if (surahList != null && surahList.isNotEmpty()) {
                state.value = NotesState(surahList, list)
            }
        }
        state.addSource(colorLiveData) { state.value?.let { state.value = it } }
    }

    // Written as a side effect inside readingMode's map, so it fires only while readingMode has an
    // active observer.
    val readingModeEvents: MutableResultLiveData<ReadingMode> = MutableResultLiveData()

    val readingMode: LiveData<ReadingMode> =
        sharedPreferences.intLiveData("quran_reading_mode", ReadingMode.BY_SURAH.id).distinctUntilChanged()
            .map { id ->
                ReadingMode.values().first { it.id == id }.also { readingModeEvents.value = it }
            }

    // Maps the stored page number to the VerseKey of that page's first verse.
    val pageStart: LiveData<VerseKey> =
        sharedPreferences.intLiveData("quran_reading_page_number", 1).distinctUntilChanged().switchMap { page ->
            liveData { emit(quranInfo.getPageStart(page)) }
        }

    private val arabicTextSize: LiveData<Int> = sharedPreferences.intLiveData("quran_arabic_text_size", 26)
    private val translationTextSize: LiveData<Int> =
        sharedPreferences.intLiveData("quran_translation_text_size", 15)

    // Reports whether the selected book has a translation for the current surah. It is recomputed
    // only when the book changes, not when surahId changes. If surahId has not emitted yet, it
    // falls back to preferences.readingSurahId.
    val translationState: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also { state ->
        state.addSource(book.switchMap { entity ->
            liveData {
                emit(
                    getSurahTranslationExistUseCase.execute(
                        GetSurahTranslationExistUseCase.Params(entity.id, surahId.value ?: preferences.readingSurahId)
                    )
                )
            }
        }) { state.value = it }
    }

    // A counter bumped by refreshPage. Only the change matters, not the number.
    private val pageTrigger: MutableLiveData<Int> = MutableLiveData()
    val pageSignal: LiveData<Int> get() = pageTrigger

    val pageContainer: LiveData<PageContainer> = MediatorLiveData<PageContainer>().also { source ->
        source.addSource(pageTrigger) {
            // The first trigger creates the container. Later triggers re-emit it so the map below
            // runs again and reads the latest readingPage.
            source.value = source.value ?: PageContainer(page = preferences.readingPage)
        }
        // Bookmark, favorite, note, color and text-size changes only re-emit an existing
        // container, so the per-page lists are filtered afresh. Nothing happens before the first
        // page trigger.
        source.addSource(bookmarks) { source.value?.let { source.value = it } }
        source.addSource(favorites) { source.value?.let { source.value = it } }
        source.addSource(notes) { source.value?.let { source.value = it } }
        source.addSource(colorLiveData) { source.value?.let { source.value = it } }
        source.addSource(translationTextSize) { source.value?.let { source.value = it } }
    }.map { container ->
        val page = preferences.readingPage
        // Keeps only marks whose ayah lies on the current page. A bookmark on 2:5 survives only if
        // getPageForAyah(2, 5) equals the saved page.
        val pageBookmarks = bookmarksData.value?.filter {
            quranInfo.getPageForAyah(it.suraAyah.surah, it.suraAyah.ayah) == page
        } ?: emptyList()
        val pageFavorites = favoritesData.value?.filter {
            quranInfo.getPageForAyah(it.suraAyah.surah, it.suraAyah.ayah) == page
        } ?: emptyList()
        val pageNotes = notesData.value?.filter {
            quranInfo.getPageForAyah(it.suraAyah.surah, it.suraAyah.ayah) == page
        } ?: emptyList()
        container.copy(page = page, bookmarks = pageBookmarks, favorites = pageFavorites, notes = pageNotes)
    }.distinctUntilChanged()

    // Filled by updatePageNumbers with 1..pageCount.
    private val pageNumbers: MutableLiveData<List<Int>> = MutableLiveData()

    // Headers are rebuilt when the page list changes or when surahs load. getPageHeader needs the
    // surah list, and before it arrives every page is skipped.
    val pageHeaders: LiveData<Map<Int, PageHeader>> = MediatorLiveData<HashMap<Int, PageHeader>>().also { headers ->
        headers.addSource(pageNumbers.switchMap { pages ->
            liveData { emit(createPageHeaders(pages)) }
        }) { headers.value = it }
        headers.addSource(surahsData.switchMap {
            liveData { emit(createPageHeaders(pageNumbers.value ?: emptyList())) }
        }) { headers.value = it }
    }.map { it.toMap() }.distinctUntilChanged()

    // Before emitting the id, this posts the surah's page and quarter maps, which surahContent
    // uses for ayah markers. Like every map here, it runs only while observed.
    val surahId: LiveData<Int> =
        sharedPreferences.intLiveData("quran_reading_surah_id", 1).distinctUntilChanged().switchMap { id ->
            liveData {
                surahPages.postValue(getAllPagesOfSurahUseCase.execute(id))
                surahQuarters.postValue(getAllQuartersOfSurahUseCase.execute(id))
                emit(id)
            }
        }

    // Set by restoreSavedPosition and by the navigation callbacks in goToSuraAyah; this class
    // never reads them back.
    var savedSurahId: Int? = null
        private set
    var savedAyahId: Int? = null
        private set

    // Loads the whole surah, from VerseKey(id, 0), with book id 0; translations pass the selected
    // book's id instead. It reloads on a font change because getVerses hands getCurrentFont() to
    // the use case.
    private val arabicVerses: MediatorLiveData<List<Verse>> = MediatorLiveData<List<Verse>>().also { verses ->
        verses.addSource(fontId.switchMap {
            liveData {
                val id = surahId.value ?: preferences.readingSurahId
                emit(getVerses(0, VerseKey(id, 0)))
            }
        }) { verses.value = it }
        verses.addSource(surahId.switchMap { id ->
            liveData { emit(getVerses(0, VerseKey(id, 0))) }
        }) { verses.value = it }
    }

    // The surah-triggered path emits nothing while the book has not loaded. The book-triggered
    // path fills that gap once book emits, using the fallback surah id.
    private val translationVerses: MediatorLiveData<List<Verse>> = MediatorLiveData<List<Verse>>().also { verses ->
        verses.addSource(surahId.switchMap { id ->
            liveData {
                val entity = book.value
                if (entity != null) {
                    emit(getVerses(entity.id, VerseKey(id, 0)))
                }
            }
        }) { verses.value = it }
        verses.addSource(book.switchMap { entity ->
            liveData {
                val id = surahId.value ?: preferences.readingSurahId
                emit(getVerses(entity.id, VerseKey(id, 0)))
            }
        }) { verses.value = it }
    }

    // Same two-path pattern as translationVerses, driven by transcriptionBook.
    private val transcriptionVerses: MediatorLiveData<List<TranscriptionVerse>> =
        MediatorLiveData<List<TranscriptionVerse>>().also { verses ->
            verses.addSource(surahId.switchMap { id ->
                liveData {
                    val transcription = transcriptionBook.value
                    if (transcription != null) {
                        emit(getTranscriptionVerses(transcription.id, VerseKey(id, 0)))
                    }
                }
            }) { verses.value = it }
            verses.addSource(transcriptionBook.switchMap { transcription ->
                liveData {
                    val id = surahId.value ?: preferences.readingSurahId
                    emit(getTranscriptionVerses(transcription.id, VerseKey(id, 0)))
                }
            }) { verses.value = it }
        }

    val arabicEnabled: LiveData<Boolean> =
        sharedPreferences.booleanLiveData("quran_arabic_enabled", true).distinctUntilChanged()
    val translationEnabled: LiveData<Boolean> =
        sharedPreferences.booleanLiveData("quran_translation_enabled", true).distinctUntilChanged()
    val transcriptionEnabled: LiveData<Boolean> =
        sharedPreferences.booleanLiveData("quran_transcription_enabled", false).distinctUntilChanged()

    private val surahPages: MutableLiveData<SparseArray<Int>> = MutableLiveData()
    private val surahQuarters: MutableLiveData<SparseArray<Int>> = MutableLiveData()
    private val contentTrigger: MutableLiveData<Int> = MutableLiveData()

    // Each source copies its one field into the existing or a fresh SurahContent. Content is
    // therefore built up piece by piece, and readItems stays empty until Arabic verses arrive.
    private val surahContent: MediatorLiveData<SurahContent> = MediatorLiveData<SurahContent>().also { content ->
        content.addSource(contentTrigger) { content.value?.let { content.value = it } }
        content.addSource(arabicVerses.distinctUntilChanged()) {
            content.value = (content.value ?: SurahContent()).copy(arabicVerses = it)
        }
        content.addSource(translationVerses) {
            content.value = (content.value ?: SurahContent()).copy(translations = it)
        }
        content.addSource(transcriptionVerses) {
            content.value = (content.value ?: SurahContent()).copy(transcriptions = it)
        }
        content.addSource(arabicEnabled) {
            content.value = (content.value ?: SurahContent()).copy(arabicEnabled = it)
        }
        content.addSource(translationEnabled) {
            content.value = (content.value ?: SurahContent()).copy(translationEnabled = it)
        }
        content.addSource(transcriptionEnabled) {
            content.value = (content.value ?: SurahContent()).copy(transcriptionEnabled = it)
        }
        content.addSource(font) {
            content.value = (content.value ?: SurahContent()).copy(fontId = it.id)
        }
        content.addSource(arabicTextSize) {
            content.value = (content.value ?: SurahContent()).copy(arabicTextSize = it)
        }
        content.addSource(translationTextSize) {
            content.value = (content.value ?: SurahContent()).copy(translationTextSize = it)
        }
        // Marks carry no field here. Re-emitting makes readItems run again and re-read
        // bookmarksData, favoritesData and notesData.
        content.addSource(bookmarks) { content.value?.let { content.value = it } }
        content.addSource(favorites) { content.value?.let { content.value = it } }
        content.addSource(notes) { content.value?.let { content.value = it } }
        content.addSource(surahPages) {
            content.value = (content.value ?: SurahContent()).copy(pages = it)
        }
        content.addSource(surahQuarters) {
            content.value = (content.value ?: SurahContent()).copy(quarters = it)
        }
        content.addSource(colorLiveData) {
            content.value = (content.value ?: SurahContent()).copy(colorName = it.name)
        }
    }

    // Flattens SurahContent into rows: a leading Spacer(-1), one Ayah row per Arabic verse, and a
    // trailing Spacer(-2). Translations and transcriptions are matched to verses by list position.
    // getOrNull yields null when those lists are shorter or not yet loaded.
    val readItems: LiveData<List<ReadItem>> = surahContent.map { content ->
        if (content.arabicVerses.isEmpty()) {
            emptyList()
        } else {
            val currentSurahId = content.arabicVerses.first().surahId
            val size = content.arabicVerses.size
            // Defaults to left-to-right when no book has loaded; otherwise only the text direction
            // "ltr" counts as LTR.
            val isLtr = if (book.value != null) {
                val entity = book.value
                entity?.textDirection == "ltr"
            } else {
                true
            }
            // getSurah returns null past either end, so surah 1 has no previous name. It also
            // returns null before the surah list loads.
            val previousSurahName = getSurah(currentSurahId - 1)?.name
            val nextSurahName = getSurah(currentSurahId + 1)?.name
            val bookmarkList = bookmarksData.value ?: emptyList()
            val favoriteList = favoritesData.value ?: emptyList()
            val noteList = notesData.value ?: emptyList()
            val items = ArrayList<ReadItem>()
            items.add(ReadItem.Spacer(-1))
            items.addAll(content.arabicVerses.mapIndexed { index, verse ->
                val ayahIndex = AyahIndex.of(currentSurahId, verse.number)
                // quarters maps verse number to quarter index. A quarter divisible by 8 starts a
                // juz: quarter 16 gives 16/8 + 1 = 3, and quarter 0 gives juz 1.
                val quarter = if (content.quarters.indexOfKey(verse.number) >= 0) {
                    content.quarters[verse.number]
                } else {
                    null
                }
                val juz = if (quarter != null && quarter % 8 == 0) quarter / 8 + 1 else null
                // The first-ayah flag is false for surah 9. Page and quarter markers are
                // suppressed for surah 1. The mark flags compare AyahIndex.of(surah, ayah) with
                // each stored index.
                ReadItem.Ayah(
                    verse.number,
                    verse,
                    content.translations.getOrNull(index),
                    content.transcriptions.getOrNull(index),
                    index == 0 && currentSurahId != 9,
                    index == size - 1,
                    previousSurahName,
                    nextSurahName,
                    bookmarkList.firstOrNull { it.index == ayahIndex } != null,
                    favoriteList.firstOrNull { it.index == ayahIndex } != null,
                    noteList.firstOrNull { it.index == ayahIndex } != null,
                    if (content.pages.indexOfKey(verse.number) >= 0 && currentSurahId != 1) {
                        content.pages[verse.number]
                    } else {
                        null
                    },
                    if (currentSurahId != 1) quarter else null,
                    juz,
                    content.arabicEnabled,
                    content.translationEnabled,
                    content.transcriptionEnabled,
                    content.fontId,
                    content.arabicTextSize,
                    content.translationTextSize,
                    isLtr,
                    content.colorName
                )
            })
            items.add(ReadItem.Spacer(-2))
            items
        }
    }.distinctUntilChanged()

    fun getCurrentFont(): Font = fontProvider.getCurrentFont()
    fun getSettingValue(): Int = preferences.readerSetting
    fun getQuranInfo(): QuranInfo = quranInfo
    fun getPreferences(): Preferences = preferences
    // Falls back to preferences when colorLiveData has no observer yet and therefore no value.
    fun getColor(): ReadingColor = colorLiveData.value ?: readColorDefault()
    fun getArabicRepository(): ArabicLocalRepository = arabicLocalRepository
    fun getJuzRepository(): JuzLocalRepository = juzLocalRepository
    fun getErrorEvents(): LiveData<ReadMessage> = errorEvents
    fun getSelectionEvents(): LiveData<Any> = selectionEvents
    fun getAyahEvents(): LiveData<Any> = ayahEvents
    fun getJumpEvents(): LiveData<ReadNavigation> = jumpEvents
    fun getTranslationSurahs(): LiveData<List<Surah>> = translationSurahs
    fun getSavedPageNumber(): Int = preferences.savedPageNumber
    fun isArabicEnabled(): Boolean = preferences.arabicEnabled
    fun isTranscriptionEnabled(): Boolean = preferences.transcriptionEnabled
    fun isTranslationEnabled(): Boolean = preferences.translationEnabled
    // valueOf throws IllegalArgumentException if the stored name matches no ReadingColor constant.
    private fun readColorDefault(): ReadingColor = ReadingColor.valueOf(preferences.quranColor)
    // These setters only write preferences; setBooleanSetting sets the Arabic flag,
    // setBooleanSettingB sets transcription and setBooleanSettingC sets translation.
    fun setBooleanSetting(value: Boolean) {
        preferences.arabicEnabled = value
    }
    fun setBooleanSettingB(value: Boolean) {
        preferences.transcriptionEnabled = value
    }
    fun setBooleanSettingC(value: Boolean) {
        preferences.translationEnabled = value
    }
    fun setIntSetting(value: Int) {
        preferences.arabicTextSize = value
    }
    fun setIntSettingB(value: Int) {
        preferences.translationTextSize = value
    }
    fun setColor(color: ReadingColor) {
        preferences.quranColor = color.name
    }

    // Saves the position in the current mode before switching. In surah mode, position is an ayah
    // clamped to at least 1, so 0 saves ayah 1. In page mode, position is a page converted to its
    // first surah and ayah. In any other mode, nothing is saved.
    fun setReadingMode(newReadingMode: ReadingMode, position: Int) {
        when (readingMode.value) {
            ReadingMode.BY_SURAH -> {
                val currentSurahId = preferences.readingSurahId
                saveReadingAyah(if (position <= 0) 1 else position, 0, currentSurahId)
            }
            ReadingMode.BY_PAGE -> {
                val (pageSurahId, pageAyah) = pageToSurahAyah(position)
                saveReadingAyah(pageAyah, 0, pageSurahId)
            }
            else -> {}
        }
        preferences.readingMode = newReadingMode
    }

    fun onReadingModeChanged(readingMode: ReadingMode) { }

    // The images folder depends on the page size the calculator picks for this device.
    fun getPagesPath(): String = pageProvider.getImagesPath(pageSizeCalculator.getPageSize())

    // Page 7 becomes "page007_madina_<size>.png". Downloaded storage looks under <path>/images,
    // Bundled under <path>/assets/images, and a null or other storage yields an empty string.
    fun getPageImagePath(page: Int, images: PageImages?): String {
        val number = String.format(Locale.US, "%03d", page)
        val fileName = "page" + number + "_madina_" + pageSizeCalculator.getPageSize() + ".png"
        val storage = images?.storage
        return when (storage) {
            is Storage.Downloaded -> storage.path + "/images/" + fileName
            is Storage.Bundled -> storage.path + "/assets/images/" + fileName
            else -> ""
        }
    }

    // Returns null until loadInitialData has posted the surah list, or when no surah has that id.
    fun getSurah(id: Int): Surah? {
        val list = surahsData.value ?: return null
        return list.firstOrNull { it.info.id == id }
    }

    fun getCurrentSurah(): Surah? = getSurah(surahId.value ?: preferences.readingSurahId)

    // A negative page falls back to the saved surah and ayah instead of asking QuranInfo.
    private fun pageToSurahAyah(page: Int): Pair<Int, Int> =
        if (page < 0) {
            preferences.readingSurahId to preferences.readingAyah
        } else {
            quranInfo.getSurahForPage(page) to quranInfo.getAyahForPage(page)
        }

    private suspend fun getTranscriptionVerses(bookId: Int, key: VerseKey): List<TranscriptionVerse> =
        getTranscriptionVersesUseCase.execute(GetTranscriptionVersesUseCase.Params(bookId, key))

    // The current font is passed so the verse text matches the glyph set being displayed.
    private suspend fun getVerses(bookId: Int, key: VerseKey): List<Verse> =
        getVersesUseCase.execute(GetVersesUseCase.Params(bookId, getCurrentFont(), key))

    // Pages whose surah cannot be resolved are left out of the map, not stored as null.
    private fun createPageHeaders(pages: List<Int>): HashMap<Int, PageHeader> {
        val headers = HashMap<Int, PageHeader>()
        for (page in pages) {
            val header = getPageHeader(page)
            if (header != null) {
                headers[page] = header
            }
        }
        return headers
    }

    private fun getPageHeader(page: Int): PageHeader? {
        val surah = getSurah(quranInfo.getSurahForPage(page))
        val juz = quranInfo.getJuzForPage(page)
        val quarter = quranInfo.getQuarterForPage(page)
        // A quarter of -1 means the page starts no quarter, so it is mapped to null.
        return if (surah != null) PageHeader(page, surah, juz, if (quarter != -1) quarter else null) else null
    }

    // Mutates the shared array in place and posts the same instance. Pages are 1-based and the
    // array is 0-based, hence the -1. Nothing happens before the array exists.
    private fun updateBookmarkCount(index: Int, delta: Int) {
        val counts = bookmarksPerPage.value
        if (counts != null) {
            val page = AyahPage.pageOf(index) - 1
            counts[page] = counts.getOrElse(page) { 0 } + delta
            bookmarksPerPage.postValue(counts)
        }
    }

    // Uses setValue, so callers must be on the main thread.
    private fun refreshPage() {
        val trigger = pageTrigger
        trigger.value = (trigger.value ?: 0) + 1
    }

    private fun refreshContent() {
        val trigger = contentTrigger
        trigger.value = (trigger.value ?: 0) + 1
    }

    // The length comes from the provider's page count, one zeroed slot per page.
    private fun createEmptyPageCounts(): IntArray {
        val pageCount = pageProvider.getPageInfo().pageCount
        val counts = IntArray(pageCount)
        Arrays.fill(counts, 0, pageCount, 0)
        return counts
    }

    // Loads everything the combiners wait on, posting each result with postValue as it arrives.
    // The juz list comes first, then surahs, then bookmarks with their per-page counts, then
    // favorites and notes. A failure logs, shows a localized error and is reported to
    // CrashReporter.
    fun loadInitialData() {
        launchWithHandlers({
            juzData.postValue(getAllJuzUseCase.execute(Unit))
            val arabic = getLocalSurahsUseCase.execute(GetLocalSurahsUseCase.Params("ar", null, null))
            arabicSurahsData.postValue(arabic)
            surahsData.postValue(arabic)
            // An empty Arabic list is reported with device details, though loading continues.
            if (arabic.isEmpty()) {
                logDeviceInfoDetails()
            }
            val allBookmarks = getAllBookmarksUseCase.execute(Unit)
            bookmarksData.postValue(allBookmarks)
            val counts = createEmptyPageCounts()
            for (i in 0 until allBookmarks.size) {
                // Counts bookmarks per page: two bookmarks whose index maps to page 3 give
                // counts[2] == 2.
                counts[AyahPage.pageOf(allBookmarks[i].index) - 1] += 1
            }
            bookmarksPerPage.postValue(counts)
            favoritesData.postValue(getAllFavoritesUseCase.execute(Unit))
            notesData.postValue(getAllNotesUseCase.execute(Unit))
        }, { error ->
            Timber.e(error, "Failed to init")
            errorEvents.value = ReadMessage.Error(languageContext.getString(R.string.quran_extract_error))
            CrashReporter.recordException(error)
        })
    }

    // The result is captured in a local var and delivered in onFinally. ayahEvents therefore fires
    // only when the lookup returned a bookmark, and a failure is only logged.
    private fun loadBookmark(surahId: Int, ayah: Int) {
        var bookmark: Bookmark? = null
        launchWithHandlers({
            bookmark = getBookmarkUseCase.execute(GetBookmarkUseCase.Params(surahId, ayah))
        }, { Timber.e(it) }, onFinally = {
            bookmark?.let { ayahEvents.value = it }
        })
    }

    // Same capture-then-deliver pattern as loadBookmark, for a favorite.
    fun loadFavorite(surahId: Int, ayah: Int) {
        var favorite: Favorite? = null
        launchWithHandlers({
            favorite = getFavoriteUseCase.execute(GetFavoriteUseCase.Params(surahId, ayah))
        }, { Timber.e(it) }, onFinally = {
            favorite?.let { ayahEvents.value = it }
        })
    }

    // Same pattern again; the delivered Note is what the note dialog opens with.
    private fun loadNote(surahId: Int, ayah: Int) {
        var note: Note? = null
        launchWithHandlers({
            note = getNoteUseCase.execute(GetNoteUseCase.Params(surahId, ayah))
        }, { Timber.e(it) }, onFinally = {
            note?.let { ayahEvents.value = it }
        })
    }

    // A null result from the use case ends the block. The local list is patched only if it has
    // already loaded. A bookmark whose index is already present is neither added nor counted
    // twice. New bookmarks go to the front.
    private fun addBookmark(surahId: Int, ayah: Int) {
        launchWithHandlers({
            val bookmark = addBookmarkUseCase.execute(AddBookmarkUseCase.Params(surahId, ayah))
                ?: return@launchWithHandlers
            bookmarksData.value?.toMutableList()?.let { list ->
                if (list.none { it.index == bookmark.index }) {
                    list.add(0, bookmark)
                    updateBookmarkCount(bookmark.index, 1)
                    bookmarksData.postValue(list)
                }
            }
        }, { Timber.e(it) })
    }

    // Same rules as addBookmark, without per-page counts.
    private fun addFavorite(surahId: Int, ayah: Int) {
        launchWithHandlers({
            val favorite = addFavoriteUseCase.execute(AddFavoriteUseCase.Params(surahId, ayah))
                ?: return@launchWithHandlers
            favoritesData.value?.toMutableList()?.let { list ->
                if (list.none { it.index == favorite.index }) {
                    list.add(0, favorite)
                    favoritesData.postValue(list)
                }
            }
        }, { Timber.e(it) })
    }

    // Saving a note for an ayah that already has one replaces it and moves it to the front.
    // Otherwise the note is prepended.
    private fun addNote(surahId: Int, ayah: Int, text: String?) {
        launchWithHandlers({
            val note = addNoteUseCase.execute(AddNoteUseCase.Params(surahId, ayah, text))
                ?: return@launchWithHandlers
            notesData.value?.toMutableList()?.let { list ->
                var replaced = false
                for (existing in list) {
                    if (existing.index == note.index) {
                        // The loop breaks right after removing the element, so the iterator is
                        // never advanced over the modified list.
                        list.remove(existing)
                        list.add(0, note)
                        replaced = true
                        break
                    }
                }
                if (!replaced) {
                    list.add(0, note)
                }
                notesData.postValue(list)
            }
        }, { Timber.e(it) })
    }

    // Writes the page and its first ayah to preferences before refreshPage, because the
    // pageContainer map reads readingPage from preferences.
    fun saveReadingPage(currentPage: Int) {
        val (pageSurahId, pageAyah) = pageToSurahAyah(currentPage)
        Timber.d("saveReadingPage: $currentPage, ($pageSurahId:$pageAyah)")
        saveReadingAyah(pageAyah, 0, pageSurahId, currentPage)
        refreshPage()
    }

    // userId is stored as readingOffset only when non-null. Without an explicit page, the page is
    // derived from the ayah, with ayah numbers of 0 or below treated as 1. So (surah 2, ayah 0)
    // stores the page of 2:1.
    fun saveReadingAyah(ayahNumber: Int, userId: Int?, surahId: Int, currentPageNumber: Int? = null) {
        Timber.d("saveReadingAyah: ($surahId:$ayahNumber)")
        preferences.readingSurahId = surahId
        preferences.readingAyah = ayahNumber
        if (userId != null) {
            preferences.readingOffset = userId
        }
        if (currentPageNumber != null) {
            preferences.readingPage = currentPageNumber
        } else {
            preferences.readingPage = quranInfo.getPageForAyah(surahId, if (ayahNumber <= 0) 1 else ayahNumber)
        }
    }

    // Copies values from preferences only when there is no saved-state bundle; with a bundle, both
    // fields are cleared.
    fun restoreSavedPosition(bundle: Bundle?) {
        if (bundle == null) {
            savedSurahId = preferences.readingAyah
            savedAyahId = preferences.readingOffset
        } else {
            savedSurahId = null
            savedAyahId = null
        }
    }

    // In surah mode, an unknown or different current surah emits ToSurah, whose callback saves the
    // new position and then launches onComplete in a coroutine. The same surah emits ToAyah, which
    // just runs onComplete. Page mode emits ToPage, whose callback saves the position. Other modes
    // emit nothing.
    fun goToSuraAyah(surahId: Int, ayah: Int, onComplete: (() -> Unit)? = null) {
        Timber.d("goToSuraAyah: ($surahId:$ayah), current: ${this.surahId.value}")
        when (readingMode.value) {
            ReadingMode.BY_SURAH -> {
                val current = this.surahId.value
                jumpEvents.value = if (current == null || surahId != current) {
                    ReadNavigation.ToSurah {
                        savedSurahId = ayah
                        val offset = 0
                        savedAyahId = offset
                        saveReadingAyah(ayah, offset, surahId)
                        launch(viewModelScope.coroutineContext) { onComplete?.invoke() }
                    }
                } else {
                    ReadNavigation.ToAyah(ayah) { onComplete?.invoke() }
                }
            }
            ReadingMode.BY_PAGE -> jumpEvents.value = ReadNavigation.ToPage {
                savedSurahId = ayah
                savedAyahId = 0
                saveReadingAyah(ayah, 0, surahId)
                onComplete?.invoke()
            }
            else -> {}
        }
    }

    // Acts only on the page currently held in pageContainer. The bookmark is tied to the page's
    // first ayah and goes through the same action-0 bundle used by ayah menus.
    fun togglePageBookmark(page: Int) {
        val container = pageContainer.value ?: return
        if (page != container.page) return
        val start = quranInfo.getPageStart(page)
        val suraAyah = SuraAyah(start.surah, start.ayah)
        val bundle = Bundle()
        bundle.putInt("action", 0)
        bundle.putBoolean("add", !isPageBookmarked(page))
        onAyahAction(suraAyah.surah, suraAyah.ayah, bundle)
    }

    // Uses the same first-ayah rule as togglePageBookmark and compares by SuraAyah equality
    // against the current page's bookmarks.
    fun isPageBookmarked(page: Int): Boolean {
        val container = pageContainer.value ?: return false
        if (page != container.page) return false
        val start = quranInfo.getPageStart(page)
        val suraAyah = SuraAyah(start.surah, start.ayah)
        return container.bookmarks.firstOrNull { it.suraAyah == suraAyah } != null
    }

    // Deletes from storage first and then patches the local list. Each index removes at most one
    // entry and decrements its page count once.
    fun removeBookmarks(indices: List<Int>) {
        if (indices.isEmpty()) return
        launchWithHandlers({
            deleteBookmarksUseCase.execute(DeleteBookmarksUseCase.Params(indices))
            val list = bookmarksData.value?.toMutableList() ?: ArrayList()
            for (index in indices) {
                for (bookmark in list) {
                    if (bookmark.index == index) {
                        list.remove(bookmark)
                        updateBookmarkCount(index, -1)
                        break
                    }
                }
            }
            bookmarksData.postValue(list)
        }, { Timber.e(it) })
    }

    // Same delete-then-patch order as removeBookmarks, without per-page counts.
    fun removeFavorites(indices: List<Int>) {
        if (indices.isEmpty()) return
        launchWithHandlers({
            deleteFavoritesUseCase.execute(DeleteFavoritesUseCase.Params(indices))
            val list = favoritesData.value?.toMutableList() ?: ArrayList()
            for (index in indices) {
                for (favorite in list) {
                    if (favorite.index == index) {
                        list.remove(favorite)
                        break
                    }
                }
            }
            favoritesData.postValue(list)
        }, { Timber.e(it) })
    }

    // Same delete-then-patch order, for notes.
    fun removeNotes(indices: List<Int>) {
        if (indices.isEmpty()) return
        launchWithHandlers({
            deleteNotesUseCase.execute(DeleteNotesUseCase.Params(indices))
            val list = notesData.value?.toMutableList() ?: ArrayList()
            for (index in indices) {
                for (note in list) {
                    if (note.index == index) {
                        list.remove(note)
                        break
                    }
                }
            }
            notesData.postValue(list)
        }, { Timber.e(it) })
    }

    // The zeroed array is used only for its size: N pages yield the list 1..N.
    fun updatePageNumbers() {
        pageNumbers.value = createEmptyPageCounts().mapIndexed { index, _ -> index + 1 }
    }

    // Action codes: 0 adds or removes a bookmark, 1 adds or removes a favorite, 2 loads a note and
    // 3 loads a bookmark. A missing "add" flag means remove. Unknown codes and a null bundle do
    // nothing.
    fun onAyahAction(surahId: Int, ayah: Int, bundle: Bundle?) {
        if (bundle == null) return
        val action = bundle.getInt("action", -1)
        val add = bundle.getBoolean("add", false)
        when (action) {
            0 -> if (add) addBookmark(surahId, ayah) else removeBookmarks(listOf(AyahIndex.of(surahId, ayah)))
            1 -> if (add) addFavorite(surahId, ayah) else removeFavorites(listOf(AyahIndex.of(surahId, ayah)))
            2 -> loadNote(surahId, ayah)
            3 -> loadBookmark(surahId, ayah)
        }
    }

    // The note is loaded in the navigation callback, so its event reaches the UI only after the
    // jump has completed.
    fun openNote(note: Note) {
        goToSuraAyah(note.suraAyah.surah, note.suraAyah.ayah) {
            loadNote(note.suraAyah.surah, note.suraAyah.ayah)
        }
    }

    // A null bundle gives a null action, which matches no branch. Sharing fetches the note, builds
    // the text off the calling path and emits the String on ayahEvents only if building succeeded.
    fun onNoteAction(surahId: Int, ayah: Int, bundle: Bundle?, arabicText: Verse) {
        val action = bundle?.getInt(NoteDialog.keyAction, NoteDialog.actionNone)
        when (action) {
            NoteDialog.actionDelete -> removeNotes(listOf(AyahIndex.of(surahId, ayah)))
            NoteDialog.actionSave -> addNote(surahId, ayah, bundle?.getString(NoteDialog.keyText, null))
            NoteDialog.actionShare -> {
                var shareText: String? = null
                launchWithHandlers({
                    val note = getNoteUseCase.execute(GetNoteUseCase.Params(surahId, ayah))
                    shareText = buildVerseText(arabicText, ayah, getSurah(surahId), note)
                }, { Timber.e(it) }, onFinally = {
                    shareText?.let { ayahEvents.value = it }
                })
            }
        }
    }

    // If the model name already starts with the manufacturer, only the model is used, so the label
    // does not repeat the brand.
    private fun logDeviceInfoDetails() {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val deviceInfo = if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
        CrashReporter.setCustomKey("Device", deviceInfo)
        CrashReporter.recordException(Exception("No arabic ayahs"))
    }

    // Arabic text is included only when that layer is enabled. The title falls back to the numeric
    // surah id when the surah is unknown. A note replaces the transcription and translation. Those
    // two are looked up only when the verse belongs to the loaded surah, because the verse lists
    // hold only that surah.
    private fun buildVerseText(verse: Verse, transcriptionNumber: Int, surah: Surah?, note: Note?): String {
        val s = StringBuilder()
        if (isArabicEnabled()) {
            s.append(verse.text)
            s.append("\n")
        }
        val title: Any = surah?.name ?: verse.surahId
        s.append("$title: ")
        s.append(Functions.formatNumber(verse.number.toString(), false))
        s.append("\n\n")
        if (note != null) {
            s.append(note.text)
        } else {
            val current = surahId.value
            if (current != null && verse.surahId == current) {
                if (isTranscriptionEnabled()) {
                    // Matched by transcriptionNumber, the ayah passed in by onNoteAction, while
                    // translations are matched by verse.number.
                    val transcription = transcriptionVerses.value?.firstOrNull { it.number == transcriptionNumber }
                    if (transcription != null) {
                        s.append(transcription.text)
                        s.append("\n\n")
                    }
                }
                if (isTranslationEnabled()) {
                    val translation = translationVerses.value?.firstOrNull { it.number == verse.number }
                    if (translation != null) {
                        s.append(translation.text)
                    }
                }
            }
        }
        return s.toString()
    }

    companion object
}
