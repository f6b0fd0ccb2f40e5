/*
 * Backs the Quran reader screens by turning stored reading settings into LiveData streams: surah,
 * page, reading book, font, theme, display toggles and text sizes come from preference-backed
 * LiveData and feed MediatorLiveData containers that are mapped into reader item lists or page
 * containers. Bookmarks, favorites and notes live in LiveData lists that initialize fills once;
 * later adds and deletes write through use cases and then patch those local lists. Actions on an
 * ayah arrive as Bundles or direct calls, and results go out as one-shot events and ReaderAction
 * values. Setters write to Preferences rather than to the streams. The current ViewMode decides
 * whether a position number means an ayah (SURAH) or a page (MUSHAF).
 */
package com.beltero.android.sajde.quran2.ui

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
import app.index.Position
import app.index.VerseRange
import ui.base.BaseViewModel
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.SingleEventLiveData
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.Font
import com.beltero.android.sajde.models.quran.FontProvider
import com.beltero.android.sajde.models.quran.TranscriptionBook
import app.notify.CrashReporter
import app.data.dao.JuzDao
import data.QuranRepository
import app.quran.index.QuranIndex
import kotlinx.coroutines.launch
import app.language.LanguageManager
import prefs.booleanLiveData
import prefs.intLiveData
import prefs.stringLiveData
import logging.Logger
import app.quran.menu.NotePopup
import app.quran.menu.ReadingTheme
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Juz
import app.quran.model.Note
import app.quran.model.PageLookup
import app.quran.model.ReadPageItemContainer
import app.quran.model.ReadSurahItemContainer
import app.quran.model.Surah
import app.quran.model.TranslationSurahsAndBookmarks
import app.quran.model.TranslationSurahsAndFavorites
import app.quran.model.TranslationSurahsAndJuzs
import app.quran.model.TranslationSurahsAndNotes
import app.page.PageProvider
import app.page.PageSizeCalculator
import app.quran.QuranText
import app.quran.TranscriptionText
import app.quran.ViewMode
import app.quran.ayat.PageMetaItem
import app.quran.ayat.ReaderItem
import app.state.StorageLocationState
import assetpack.AssetLocation
import app.usecase.AddBookmark
import app.usecase.AddFavorite
import app.usecase.AddNote
import app.usecase.BookmarkLookup
import app.usecase.DeleteBookmarks
import app.usecase.DeleteFavorites
import app.usecase.DeleteNotes
import app.usecase.FavoriteLookup
import app.usecase.GetBookmarks
import app.usecase.GetFavorites
import app.usecase.GetJuzList
import app.usecase.GetNotes
import app.usecase.GetPagesBySurah
import app.usecase.GetQuartersBySurah
import app.usecase.NoteLookup
import app.usecase.SurahLanguageCheck
import app.usecase.SurahSearch
import app.usecase.VerseText
import app.usecase.VerseTranscription
import java.util.Locale
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao
import timber.log.Timber
import kotlinx.coroutines.delay
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import app.coroutine.DispatchedRunner
import app.index.PageLocator

/**
 * sharedPreferences feeds the keyed preference LiveData below, while preferences is used for
 * direct reads and writes. Most use case results are cast to their expected type at the call site.
 */
class QuranReadingViewModel(
    stateHandle: SavedStateHandle,
    private val context: Context,
    val preferences: Preferences,
    sharedPreferences: SharedPreferences,
    private val pageProvider: PageProvider,
    private val pageSizeCalculator: PageSizeCalculator,
    private val getVersesUseCase: VerseText,
    private val getTranscriptionVersesUseCase: VerseTranscription,
    private val getLocalSurahsUseCase: SurahSearch,
    private val getSurahTranslationExistUseCase: SurahLanguageCheck,
    private val addBookmarkUseCase: AddBookmark,
    private val getBookmarkUseCase: BookmarkLookup,
    private val deleteBookmarksUseCase: DeleteBookmarks,
    private val getAllBookmarksUseCase: GetBookmarks,
    private val addFavoriteUseCase: AddFavorite,
    private val deleteFavoritesUseCase: DeleteFavorites,
    private val getFavoriteUseCase: FavoriteLookup,
    private val getAllFavoritesUseCase: GetFavorites,
    private val addNoteUseCase: AddNote,
    private val deleteNotesUseCase: DeleteNotes,
    private val getNoteUseCase: NoteLookup,
    private val getAllNotesUseCase: GetNotes,
    private val getAllPagesOfSurahUseCase: GetPagesBySurah,
    private val getAllQuartersOfSurahUseCase: GetQuartersBySurah,
    private val getAllJuzUseCase: GetJuzList,
    val quranInfo: QuranIndex,
    val arabicLocalRepository: QuranRepository,
    val juzLocalRepository: JuzDao,
    private val languageProvider: LanguageManager,
    private val fontProvider: FontProvider,
) : BaseViewModel() {

    // Set from the saved reading position by restoreState, and to the target ayah when
    // goToPosition opens another surah.
    var savedAyahNumber: Int? = null
        private set

    // Holds the saved ayah offset from restoreState, or 0 after goToPosition opens another surah;
    // restoreState clears both fields when a saved bundle exists.
    var savedPageNumber: Int? = null
        private set

    // Context wrapped by LanguageManager; initialize and loadTranslationPage take their error
    // strings from it.
    private val appContext: Context = languageProvider.wrapContext(context)

    // One-shot event sources, kept private and exposed below as read-only LiveData.
    private val messageEvents = SingleEventLiveData<ReadingMessage>()
    private val navigationEvents = SingleEventLiveData<Any>()
    private val scrollEvents = SingleEventLiveData<String>()
    private val pageNavigationEvents = SingleEventLiveData<NavigationEvent>()

    val messageEventsLive: LiveData<ReadingMessage> get() = messageEvents
    val navigationEventsLive: LiveData<Any> get() = navigationEvents
    val scrollEventsLive: LiveData<String> get() = scrollEvents
    val pageNavigationEventsLive: LiveData<NavigationEvent> get() = pageNavigationEvents

    // The stored string only triggers the map; the theme itself is reread from Preferences.
    // ReadingTheme.valueOf throws when the stored name matches no constant, so the key must hold a
    // constant's name.
    val colorSettingLive: LiveData<ReadingTheme> = sharedPreferences.stringLiveData("quran_color_settings", "WHITE")
        .distinctUntilChanged()
        .map { getSavedReadingTheme() }

    private val ayahActionEvents = SingleEventLiveData<Any?>()
    val ayahActionLive: LiveData<Any?> get() = ayahActionEvents

    // surahListLive holds the Arabic surah list from initialize. translatedSurahsLive holds the
    // list for the reading book's language and is the list that getSurah and the page metadata
    // search.
    private val surahListLive = MutableLiveData<List<Surah>>()
    val getSurahsList: LiveData<List<Surah>> = surahListLive
    private val translatedSurahsLive = MutableLiveData<List<Surah>>()
    val translatedSurahsDistinctLive: LiveData<List<Surah>> = translatedSurahsLive.distinctUntilChanged()

    // One counter per page, indexed by page minus one. initialize rebuilds it from all bookmarks,
    // and bookmark adds and deletes adjust it.
    private val pageQuarterCounts = MutableLiveData(createPageQuarterCounts())
    // Full bookmark, favorite and note lists, null until initialize posts them. Each has a
    // distinct view, so the combined streams react only to real changes.
    private val pageBookmarkLive = MutableLiveData<List<Bookmark>>()
    private val pageBookIdLive = pageBookmarkLive.distinctUntilChanged()
    private val pageBookPositionLive = MutableLiveData<List<Favorite>>()
    private val distinctPageBookPositionLive = pageBookPositionLive.distinctUntilChanged()
    private val pageQuarterIndexLive = MutableLiveData<List<Note>>()
    private val distinctPageQuarterIndexLive = pageQuarterIndexLive.distinctUntilChanged()

    // Juz list from initialize, joined with the translated surahs in readingSurahsLive.
    private val readingStateSource = MutableLiveData<List<Juz>>()

    // Loading and error states of the translation pages, each tagged with its page.
    val extractStateLive = MutableLiveData<QuranExtractState>()
    // Translated verses keyed by page number.
    val translationPagesLive = MediatorLiveData<HashMap<Int, List<QuranText>>>(HashMap())

    //font
    val readingFontLive: LiveData<Font> = sharedPreferences.intLiveData("quran_reading_font_id", 2)
        .distinctUntilChanged()
        .map { getCurrentFont() }
    // Emits on font id changes, which make arabicVersesLive reload the current surah.
    private val readingBookIdLive = readingFontLive.map { it.id }.distinctUntilChanged()

    // An unknown book id emits nothing, so the previous book stays current. Before the book is
    // emitted, the surah list for the book's language is posted to translatedSurahsLive.
    val readingBookLive: LiveData<BookEntity> = sharedPreferences.intLiveData("quran_reading_book_id", 1)
        .distinctUntilChanged()
        .switchMap { bookId ->
            liveData {
                // getBookById returns null for ids it does not know, and the builder then ends
                // without emitting.
                val book = BookEntity.getBookById(bookId) ?: return@liveData
                translatedSurahsLive.postValue(
                    getLocalSurahsUseCase.execute(SurahSearch.Params(book.languageCode, null, null)) as List<Surah>
                )
                emit(book)
            }
        }

    // Book id 0 is the default. The lookup result is emitted as it comes back.
    val transcriptionBookLive: LiveData<TranscriptionBook> =
        sharedPreferences.intLiveData("quran_reading_transcription_book_id", 0)
            .distinctUntilChanged()
            .switchMap { bookId ->
                liveData { emit(TranscriptionDao.getTranscriptionBookById(bookId)) }
            }

    // Emits only when the translated surahs and the juz list are both non-empty, whichever of them
    // arrives second. The theme source re-sets the last value so observers redraw on a theme
    // change.
    val readingSurahsLive = MediatorLiveData<TranslationSurahsAndJuzs>().apply {
        addSource(translatedSurahsDistinctLive) { surahs ->
            if (surahs.isNotEmpty()) {
                val juzs = readingStateSource.value
                if (juzs != null && juzs.isNotEmpty()) {
                    value = TranslationSurahsAndJuzs(surahs, juzs)
                }
            }
        }
        addSource(readingStateSource.distinctUntilChanged()) { juzs ->
            val surahs = translatedSurahsLive.value
            if (surahs != null && surahs.isNotEmpty()) {
                if (juzs.isNotEmpty()) {
                    value = TranslationSurahsAndJuzs(surahs, juzs)
                }
            }
        }
        addSource(colorSettingLive) { value?.let { value = it } }
    }

    // Unlike readingSurahsLive, the bookmarks may be empty. A surah change pairs the new surahs
    // with the current bookmarks, and a bookmark change pairs them with the current surahs, but
    // only once those surahs are loaded.
    val surahsAndBookmarksLive = MediatorLiveData<TranslationSurahsAndBookmarks>().apply {
        addSource(translatedSurahsDistinctLive) { surahs ->
            val translatedSurahs = translatedSurahsLive.value
            if (translatedSurahs != null && translatedSurahs.isNotEmpty()) {
                value = TranslationSurahsAndBookmarks(surahs, pageBookmarkLive.value ?: emptyList())
            }
        }
        addSource(pageBookIdLive) { bookmarks ->
            val translatedSurahs = translatedSurahsLive.value
            if (translatedSurahs != null && translatedSurahs.isNotEmpty()) {
                value = TranslationSurahsAndBookmarks(translatedSurahs, bookmarks)
            }
        }
        addSource(colorSettingLive) { value?.let { value = it } }
    }

    // Same pattern as surahsAndBookmarksLive, for favorites.
    val surahsAndFavoritesLive = MediatorLiveData<TranslationSurahsAndFavorites>().apply {
        addSource(translatedSurahsDistinctLive) { surahs ->
            val translatedSurahs = translatedSurahsLive.value
            if (translatedSurahs != null && translatedSurahs.isNotEmpty()) {
                value = TranslationSurahsAndFavorites(surahs, pageBookPositionLive.value ?: emptyList())
            }
        }
        addSource(distinctPageBookPositionLive) { favorites ->
            val translatedSurahs = translatedSurahsLive.value
            if (translatedSurahs != null && translatedSurahs.isNotEmpty()) {
                value = TranslationSurahsAndFavorites(translatedSurahs, favorites)
            }
        }
        addSource(colorSettingLive) { value?.let { value = it } }
    }

    // Same pattern as surahsAndBookmarksLive, for notes.
    val surahsAndNotesLive = MediatorLiveData<TranslationSurahsAndNotes>().apply {
        addSource(translatedSurahsDistinctLive) { surahs ->
            val translatedSurahs = translatedSurahsLive.value
            if (translatedSurahs != null && translatedSurahs.isNotEmpty()) {
                value = TranslationSurahsAndNotes(surahs, pageQuarterIndexLive.value ?: emptyList())
            }
        }
        addSource(distinctPageQuarterIndexLive) { notes ->
            val translatedSurahs = translatedSurahsLive.value
            if (translatedSurahs != null && translatedSurahs.isNotEmpty()) {
                value = TranslationSurahsAndNotes(translatedSurahs, notes)
            }
        }
        addSource(colorSettingLive) { value?.let { value = it } }
    }

    // Written as a side effect of readingModeLive's map. A mapped LiveData only runs while
    // observed, so this receives modes only while readingModeLive has an observer.
    val readingModeEvents = SingleEventLiveData<ViewMode>()

    // first() needs the stored int to match some ViewMode value. The default is ViewMode.SURAH's
    // value.
    val readingModeLive: LiveData<ViewMode> =
        sharedPreferences.intLiveData("quran_reading_mode", ViewMode.SURAH.value)
            .distinctUntilChanged()
            .map { id -> ViewMode.values().first { it.value == id }.also { readingModeEvents.value = it } }

    // Emits the stored page, then bumps pageRefreshLive so readingStateLive builds a fresh
    // container for that page.
    val readingPageLive: LiveData<Int> = sharedPreferences.intLiveData("quran_reading_page_number", 1)
        .distinctUntilChanged()
        .switchMap { page ->
            liveData {
                emit(page)
                refreshPage()
            }
        }

    // Not distinct-filtered, so every emission of these keys rebuilds the containers they feed.
    private val arabicTextSizeLive = sharedPreferences.intLiveData("quran_arabic_text_size", 26)
    private val translationTextSizeLive = sharedPreferences.intLiveData("quran_translation_text_size", 15)

    // True when surah data exists in the reading book's language. This is checked again on every
    // book change.
    val translationExistsLive = MediatorLiveData<Boolean>().apply {
        addSource(readingBookLive.switchMap { book ->
            liveData { emit(getSurahTranslationExistUseCase.execute(SurahLanguageCheck.Params(book.languageCode)) as Boolean) }
        }) { value = it }
    }

    // Only the change matters; refreshPage increments it to force a rebuild.
    private val pageRefreshLive = MutableLiveData<Int>()

    // Only pageRefreshLive creates the container. The other sources patch one field once a
    // container exists and are ignored before that. The page number and text size fall back to
    // preferences.
    val readingStateLive: LiveData<ReadPageItemContainer> = MediatorLiveData<ReadPageItemContainer>().apply {
        addSource(pageRefreshLive) {
            value = ReadPageItemContainer(
                preferences.getQuranReadingPageNumber(),
                getReadingTheme().name,
                pageBookmarkLive.value ?: emptyList(),
                pageBookPositionLive.value ?: emptyList(),
                pageQuarterIndexLive.value ?: emptyList(),
                translationTextSizeLive.value ?: getTranslationTextSize(),
            )
        }
        addSource(pageBookIdLive) { bookmarks -> value?.let { value = it.copy(bookmarks = bookmarks) } }
        addSource(distinctPageBookPositionLive) { favorites -> value?.let { value = it.copy(favorites = favorites) } }
        addSource(distinctPageQuarterIndexLive) { notes -> value?.let { value = it.copy(notes = notes) } }
        addSource(colorSettingLive) { theme -> value?.let { value = it.copy(colorSettings = theme.name) } }
        addSource(translationTextSizeLive) { size -> value?.let { value = it.copy(translationTextSize = size) } }
    }.map { container ->
        val page = preferences.getQuranReadingPageNumber()
        val bookmarks = pageBookmarkLive.value?.filter {
            quranInfo.findPageForAyah(it.suraAyah.page, it.suraAyah.offset) == page
        } ?: emptyList()
        val favorites = pageBookPositionLive.value?.filter {
            quranInfo.findPageForAyah(it.suraAyah.page, it.suraAyah.offset) == page
        } ?: emptyList()
        val notes = pageQuarterIndexLive.value?.filter {
            quranInfo.findPageForAyah(it.suraAyah.page, it.suraAyah.offset) == page
        } ?: emptyList()
        container.copy(page = page, bookmarks = bookmarks, favorites = favorites, notes = notes)
    }.distinctUntilChanged()

    // Page numbers set by loadPageNumbers; pageMetaLive builds one metadata item per page from
    // them.
    private val pageNumbersLive = MutableLiveData<List<Int>>()

    // Rebuilt when the page numbers change and again when the translated surahs change, because
    // each item carries a surah from that list. The values come out in HashMap order, not sorted
    // by page.
    val pageMetaLive: LiveData<List<PageMetaItem>> = MediatorLiveData<HashMap<Int, PageMetaItem>>().apply {
        addSource(pageNumbersLive.switchMap { pages ->
            liveData { emit(createPageMetaItems(pages)) }
        }) { value = it }
        addSource(translatedSurahsLive.switchMap {
            liveData { emit(createPageMetaItems(pageNumbersLive.value ?: emptyList())) }
        }) { value = it }
    }.map { it.values.toList() }.distinctUntilChanged()

    // For each new surah id, the quarter and page maps are posted (delivered later on the main
    // thread), the id is emitted, and surahRefreshLive is bumped directly so that readerItemsLive
    // rebuilds even when the verses compare equal.
    val readingSurahIdLive: LiveData<Int> = sharedPreferences.intLiveData("quran_reading_surah_id", 1)
        .distinctUntilChanged()
        .switchMap { surahId ->
            liveData {
                surahQuartersLive.postValue(getAllQuartersOfSurahUseCase.execute(GetQuartersBySurah.Params(surahId)))
                surahPagesLive.postValue(getAllPagesOfSurahUseCase.execute(GetPagesBySurah.Params(surahId)))
                emit(surahId)
                refreshSurah()
            }
        }

    // Both sources load with book id 1. The font source reloads the current surah and falls back
    // to the saved surah id while readingSurahIdLive has no value.
    private val arabicVersesLive = MediatorLiveData<List<QuranText>>().apply {
        addSource(readingBookIdLive.switchMap {
            liveData { emit(getVerses(readingSurahIdLive.value ?: preferences.getQuranReadingSurahId(), null)) }
        }) { value = it }
        addSource(readingSurahIdLive.switchMap { surahId ->
            liveData { emit(getVerses(surahId, null)) }
        }) { value = it }
    }

    // The surah source emits nothing until readingBookLive has a value. From then on, the book
    // source loads the current surah for each new book.
    private val translationVersesLive = MediatorLiveData<List<QuranText>>().apply {
        addSource(readingSurahIdLive.switchMap { surahId ->
            liveData {
                val book = readingBookLive.value
                if (book != null) {
                    emit(loadTranslationVerses(surahId, book))
                }
            }
        }) { value = it }
        addSource(readingBookLive.switchMap { book ->
            liveData {
                emit(
                    loadTranslationVerses(
                        readingSurahIdLive.value ?: preferences.getQuranReadingSurahId(),
                        book
                    )
                )
            }
        }) { value = it }
    }

    private val transcriptionVersesLive = MediatorLiveData<List<TranscriptionText>>().apply {
        addSource(readingSurahIdLive.switchMap { surahId ->
            // Before the transcription book has loaded nothing is emitted (it would load with no book, id 0, and
            // could come after the book source's load); the book source below loads the surah once the book arrives.
            liveData { if (transcriptionBookLive.value != null) emit(getTranscriptionVerses(surahId, null)) }
        }) { value = it }
        addSource(transcriptionBookLive.switchMap {
            liveData {
                emit(getTranscriptionVerses(readingSurahIdLive.value ?: preferences.getQuranReadingSurahId(), null))
            }
        }) { value = it }
    }

    // Display toggles. Arabic and translation default to on, transcription to off.
    val arabicEnabledLive: LiveData<Boolean> =
        sharedPreferences.booleanLiveData("quran_arabic_enabled", true).distinctUntilChanged()
    val translationEnabledLive: LiveData<Boolean> =
        sharedPreferences.booleanLiveData("quran_translation_enabled", true).distinctUntilChanged()
    val transcriptionEnabledLive: LiveData<Boolean> =
        sharedPreferences.booleanLiveData("quran_transcription_enabled", false).distinctUntilChanged()

    // Per-surah maps from ayah number to quarter and from ayah number to page, set by
    // readingSurahIdLive. surahRefreshLive counts surah loads.
    private val surahQuartersLive = MutableLiveData<SparseArray<Int>>()
    private val surahPagesLive = MutableLiveData<SparseArray<Int>>()
    private val surahRefreshLive = MutableLiveData<Int>()

    // Each source patches one field of a shared container, starting from an empty one.
    // refreshCount changes on every surah load, so items are rebuilt even when the verses are
    // equal. The bookmark, favorite and note sources re-set the same value only to rerun
    // the map, which reads those lists directly; the theme's name goes into the items, so they are drawn again.
    val readerItemsLive: LiveData<List<ReaderItem>> = MediatorLiveData<ReadSurahItemContainer>().apply {
        addSource(surahRefreshLive) { value = (value ?: ReadSurahItemContainer()).copy(refreshCount = it) }
        addSource(arabicVersesLive.distinctUntilChanged()) {
            value = (value ?: ReadSurahItemContainer()).copy(arabicAyats = it)
        }
        addSource(translationVersesLive) { value = (value ?: ReadSurahItemContainer()).copy(translationAyats = it) }
        addSource(transcriptionVersesLive) {
            value = (value ?: ReadSurahItemContainer()).copy(transcriptionAyats = it)
        }
        addSource(arabicEnabledLive) { value = (value ?: ReadSurahItemContainer()).copy(isArabicEnabled = it) }
        addSource(translationEnabledLive) {
            value = (value ?: ReadSurahItemContainer()).copy(isTranslationEnabled = it)
        }
        addSource(transcriptionEnabledLive) {
            value = (value ?: ReadSurahItemContainer()).copy(isTranscriptionEnabled = it)
        }
        addSource(readingFontLive) { value = (value ?: ReadSurahItemContainer()).copy(currentFont = it.id) }
        addSource(arabicTextSizeLive) { value = (value ?: ReadSurahItemContainer()).copy(arabicTextSize = it) }
        addSource(translationTextSizeLive) {
            value = (value ?: ReadSurahItemContainer()).copy(translationTextSize = it)
        }
        addSource(pageBookIdLive) { value?.let { value = it } }
        addSource(distinctPageBookPositionLive) { value?.let { value = it } }
        addSource(distinctPageQuarterIndexLive) { value?.let { value = it } }
        addSource(surahQuartersLive) { value = (value ?: ReadSurahItemContainer()).copy(currentQuarters = it) }
        addSource(surahPagesLive) { value = (value ?: ReadSurahItemContainer()).copy(currentPages = it) }
        addSource(colorSettingLive) { value = (value ?: ReadSurahItemContainer()).copy(colorSettings = it.name) }
    }.map { container ->
        val items: List<ReaderItem>
        // An empty Arabic list gives an empty item list even when translations are loaded.
        if (container.arabicAyats.isEmpty()) {
            items = emptyList()
        } else {
            // The surah number is taken from the first Arabic verse, so every verse in the list is
            // treated as part of that one surah.
            val surahNumber = container.arabicAyats.first().surahNumber
            val size = container.arabicAyats.size
            // Text runs left to right unless a loaded reading book has another textDirection; with
            // no book yet, it defaults to true.
            val isLtr = if (readingBookLive.value != null) {
                val book = readingBookLive.value
                book?.textDirection == "ltr"
            } else {
                true
            }
            // Neighbour titles come from the translated list, so at either end of the surah range,
            // or before that list loads, they are null.
            val previousSurahName = getSurah(surahNumber - 1)?.title
            val nextSurahName = getSurah(surahNumber + 1)?.title
            val bookmarks = pageBookmarkLive.value ?: emptyList()
            val favorites = pageBookPositionLive.value ?: emptyList()
            val notes = pageQuarterIndexLive.value ?: emptyList()
            // The list is a HeaderItem(-1) first, then one AyahItem per Arabic verse, then a
            // HeaderItem(-2) last.
            val list = ArrayList<ReaderItem>()
            list.add(ReaderItem.HeaderItem(-1))
            list.addAll(container.arabicAyats.mapIndexed { index, verse ->
                val ayahIndex = PageLocator.toGlobalPage(surahNumber, verse.ayatNumber)
                // Only ayahs that are keys in currentQuarters get a quarter. Example of the juz
                // rule below: quarter 16 gives 16 / 8 + 1 = 3, while quarter 12 gives no juz.
                val quarter: Int? = if (container.currentQuarters.indexOfKey(verse.ayatNumber) >= 0) {
                    container.currentQuarters.get(verse.ayatNumber)
                } else {
                    null
                }
                // Every eighth quarter starts a new juz
                val juz = if (quarter != null && quarter % 8 == 0) quarter / 8 + 1 else null
                // Translation and transcription are matched by position in their lists, so a
                // shorter list leaves the trailing ayahs with null. The first-ayah flag is false
                // in surah 9, and page and quarter markers are dropped in surah 1.
                ReaderItem.AyahItem(
                    verse.ayatNumber,
                    verse,
                    container.translationAyats.getOrNull(index),
                    container.transcriptionAyats.getOrNull(index),
                    index == 0 && surahNumber != 9,
                    index == size - 1,
                    previousSurahName,
                    nextSurahName,
                    bookmarks.firstOrNull { it.index == ayahIndex } != null,
                    favorites.firstOrNull { it.index == ayahIndex } != null,
                    notes.firstOrNull { it.index == ayahIndex } != null,
                    if (container.currentPages.indexOfKey(verse.ayatNumber) >= 0 && surahNumber != 1) {
                        container.currentPages.get(verse.ayatNumber)
                    } else {
                        null
                    },
                    if (surahNumber != 1) quarter else null,
                    juz,
                    container.isArabicEnabled,
                    container.isTranslationEnabled,
                    container.isTranscriptionEnabled,
                    container.translationTextSize,
                    container.arabicTextSize,
                    container.currentFont,
                    isLtr,
                    container.colorSettings,
                )
            })
            list.add(ReaderItem.HeaderItem(-2))
            items = list
        }
        items
    }.distinctUntilChanged()

    // The result is set in onFinally, so ayahActionEvents also receives null when no bookmark
    // exists or the lookup failed.
    private fun showBookmark(sura: Int, ayah: Int) {
        var bookmark: Bookmark? = null
        launchWithHandlers(
            { bookmark = getBookmarkUseCase.execute(BookmarkLookup.Params(PageLocator.toGlobalPage(sura, ayah))) as Bookmark? },
            { CrashReporter.recordException(it) },
            onFinally = { ayahActionEvents.value = bookmark }
        )
    }

    // Same as showBookmark, for the favorite at this ayah.
    fun showFavorite(sura: Int, ayah: Int) {
        var favorite: Favorite? = null
        launchWithHandlers(
            { favorite = getFavoriteUseCase.execute(FavoriteLookup.Params(PageLocator.toGlobalPage(sura, ayah))) as Favorite? },
            { CrashReporter.recordException(it) },
            onFinally = { ayahActionEvents.value = favorite }
        )
    }

    // Same as showBookmark, for the note at this ayah.
    private fun openNoteEditor(sura: Int, ayah: Int) {
        var note: Note? = null
        launchWithHandlers(
            { note = getNoteUseCase.execute(NoteLookup.Params(PageLocator.toGlobalPage(sura, ayah))) as Note? },
            { CrashReporter.recordException(it) },
            onFinally = { ayahActionEvents.value = note }
        )
    }

    // A negative page means the saved reading position
    private fun getSuraAyahForPage(page: Int): Pair<Int, Int> {
        return if (page < 0) {
            preferences.getQuranReadingSurahId() to preferences.getQuranReadingAyatId()
        } else {
            // Otherwise, the first sura and ayah of the page, from QuranIndex.
            quranInfo.getPageStartSurah(page) to quranInfo.getPageStartAyah(page)
        }
    }

    // Uses the loaded transcription book's id, or 0 before it loads. A null range means the whole
    // surah.
    private suspend fun getTranscriptionVerses(surah: Int, range: VerseRange?): List<TranscriptionText> {
        return getTranscriptionVersesUseCase.execute(VerseTranscription.Params(transcriptionBookLive.value?.id ?: 0, range ?: quranInfo.getSurahInfo(surah))) as List<TranscriptionText>
    }

    // Loads the whole surah from the given book in the current font.
    private suspend fun loadTranslationVerses(surah: Int, book: BookEntity): List<QuranText> {
        return getVersesUseCase.execute(VerseText.Params(book.bookId, getCurrentFont(), quranInfo.getSurahInfo(surah))) as List<QuranText>
    }

    // Uses book id 1 and the current font. A null range means the whole surah.
    private suspend fun getVerses(surah: Int, range: VerseRange?): List<QuranText> {
        return getVersesUseCase.execute(VerseText.Params(1, getCurrentFont(), range ?: quranInfo.getSurahInfo(surah))) as List<QuranText>
    }

    // Stores the bookmark first, and a null result stops here. The local list is updated only if
    // it is already loaded and the index is new: the bookmark goes to the front and its page count
    // rises by one.
    private fun addBookmark(sura: Int, ayah: Int) {
        launchWithHandlers({
            val bookmark = addBookmarkUseCase.execute(AddBookmark.Params(sura, ayah))
                ?: return@launchWithHandlers
            val bookmarks = pageBookmarkLive.value?.toMutableList()
            if (bookmarks != null) {
                if (bookmarks.none { it.index == bookmark.index }) {
                    bookmarks.add(0, bookmark)
                    updatePageBookmarkCount(bookmark.index, 1)
                    pageBookmarkLive.postValue(bookmarks)
                }
            }
        }, { CrashReporter.recordException(it) })
    }

    // Same flow as addBookmark, without a page count.
    private fun addFavorite(sura: Int, ayah: Int) {
        launchWithHandlers({
            val favorite = addFavoriteUseCase.execute(AddFavorite.Params(sura, ayah))
                ?: return@launchWithHandlers
            val favorites = pageBookPositionLive.value?.toMutableList()
            if (favorites != null) {
                if (favorites.none { it.index == favorite.index }) {
                    favorites.add(0, favorite)
                    pageBookPositionLive.postValue(favorites)
                }
            }
        }, { CrashReporter.recordException(it) })
    }

    // A note replaces any note with the same index and goes to the front, so saving the same ayah
    // twice leaves one entry for it.
    private fun addNote(sura: Int, ayah: Int, text: String?) {
        launchWithHandlers({
            val note = addNoteUseCase.execute(AddNote.Params(sura, ayah, text))
                ?: return@launchWithHandlers
            val notes = pageQuarterIndexLive.value?.toMutableList()
            if (notes != null) {
                val existing = notes.firstOrNull { it.index == note.index }
                if (existing != null) {
                    notes.remove(existing)
                }
                notes.add(0, note)
                pageQuarterIndexLive.postValue(notes)
            }
        }, { CrashReporter.recordException(it) })
    }

    // Pages whose start surah is not in the translated list are left out, so the map stays empty
    // until those surahs load.
    private fun createPageMetaItems(pages: List<Int>): HashMap<Int, PageMetaItem> {
        val items = HashMap<Int, PageMetaItem>()
        for (page in pages) {
            val item = createPageMetaItem(page)
            if (item != null) {
                items[page] = item
            }
        }
        return items
    }

    private fun createPageMetaItem(page: Int): PageMetaItem? {
        val surah = getSurah(quranInfo.getPageStartSurah(page))
        val juz = quranInfo.getJuz(page)
        val quarter = quranInfo.getPageGroupId(page)
        // A -1 from getPageGroupId becomes a null quarter; with no matching surah there is no item
        // at all.
        return if (surah != null) PageMetaItem(page, surah, juz, if (quarter != -1) quarter else null) else null
    }

    private fun getSavedReadingTheme(): ReadingTheme {
        return ReadingTheme.valueOf(preferences.getQuranColorSettings())
    }

    // Mutates the current array in place and then posts it. For example, a bookmark on page 3
    // changes counts[2]. Does nothing before the array exists.
    private fun updatePageBookmarkCount(ayahIndex: Int, delta: Int) {
        val counts = pageQuarterCounts.value
        if (counts != null) {
            val index = PageLookup.pageForGlobalAyah(ayahIndex) - 1
            counts[index] = counts.getOrElse(index) { 0 } + delta
            pageQuarterCounts.postValue(counts)
        }
    }

    // Uses setValue, so it must run on the main thread. Its caller is a liveData builder, which
    // runs on the main dispatcher by default.
    private fun refreshPage() {
        pageRefreshLive.value = (pageRefreshLive.value ?: 0) + 1
    }

    // Uses setValue like refreshPage; readingSurahIdLive calls it after emitting the id.
    private fun refreshSurah() {
        surahRefreshLive.value = (surahRefreshLive.value ?: 0) + 1
    }

    // Sized to the page count from PageProvider; loadPageNumbers also uses it to count pages.
    private fun createPageQuarterCounts(): IntArray {
        val size = pageProvider.getPageInfo().pageCount
        val counts = IntArray(size)
        counts.fill(0, 0, size)
        return counts
    }

    private fun reportMissingArabicAyahs() {
        // Builds a device label: the model alone if it already starts with the manufacturer,
        // otherwise manufacturer and model, with the first letter upper-cased. For example,
        // manufacturer "abc" and model "Z9" give "Abc Z9". The label is set as a crash key before
        // the exception is recorded.
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val device = if (model.startsWith(manufacturer)) {
            model.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        } else {
            manufacturer.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            } + " " + model
        }
        CrashReporter.setKey("Device", device)
        CrashReporter.recordException(Exception("No arabic ayahs"))
    }

    // The text is the Arabic text and a newline if Arabic is enabled, then "title: " with the ayah
    // number in Arabic digits, a blank line, then the note's text. Without a note, transcription
    // and translation are appended only when the ayah belongs to the surah loaded now, because
    // they come from that surah's lists.
    private fun buildShareText(arabicText: QuranText, ayah: Int, surah: Surah?, note: Note?): String {
        val builder = StringBuilder()
        if (isArabicEnabled()) {
            builder.append(arabicText.text)
            builder.append("\n")
        }
        // Falls back to the surah number when the surah is not in the translated list.
        val title: Any = surah?.title ?: arabicText.surahNumber
        builder.append("$title: ")
        builder.append(AppUtils.toArabicDigits(arabicText.ayatNumber.toString(), false))
        builder.append("\n\n")
        if (note != null) {
            builder.append(note.text)
        } else {
            val surahNumber = arabicText.surahNumber
            val currentSurah = readingSurahIdLive.value
            if (currentSurah != null && surahNumber == currentSurah) {
                if (isTranscriptionEnabled()) {
                    val transcriptions = transcriptionVersesLive.value
                    if (transcriptions != null) {
                        // Transcription is matched by index, while translation below is matched by
                        // ayah number.
                        val transcription = transcriptions.firstOrNull { it.index == arabicText.index }
                        if (transcription != null) {
                            builder.append(transcription.text)
                            builder.append("\n\n")
                        }
                    }
                }
                if (isTranslationEnabled()) {
                    val translations = translationVersesLive.value
                    if (translations != null) {
                        val translation = translations.firstOrNull { it.ayatNumber == arabicText.ayatNumber }
                        if (translation != null) {
                            builder.append(translation.text)
                        }
                    }
                }
            }
        }
        return builder.toString()
    }

    // These setters write to Preferences only; no LiveData in this class is set directly here.
    fun setArabicEnabled(enabled: Boolean) {
        preferences.setQuranArabicEnabled(enabled)
    }

    fun setArabicTextSize(size: Int) {
        preferences.setQuranArabicTextSize(size)
    }

    // Prefers the live surah id and falls back to the stored one; null until the translated surahs
    // load.
    fun getCurrentSurah(): Surah? {
        return getSurah(readingSurahIdLive.value ?: preferences.getQuranReadingSurahId())
    }

    fun setReadingColor(color: ReadingTheme) {
        preferences.setQuranColorSettings(color.name)
    }

    // The current mode is read before the new mode is stored, so position is read in the old
    // mode's terms: an ayah in SURAH mode (0 or less becomes 1, in the saved surah), and a page in
    // MUSHAF mode (a negative page meaning the saved position). With no mode yet, only the new
    // mode is stored.
    fun changeReadingMode(newReadingMode: ViewMode, position: Int) {
        when (readingModeLive.value) {
            ViewMode.SURAH -> {
                val surah = preferences.getQuranReadingSurahId()
                saveReadingAyah(if (position <= 0) 1 else position, 0, surah)
            }
            ViewMode.MUSHAF -> {
                val (surah, ayah) = getSuraAyahForPage(position)
                saveReadingAyah(ayah, 0, surah)
            }
            else -> {}
        }
        preferences.setQuranReadingMode(newReadingMode)
    }

    fun setTranscriptionEnabled(enabled: Boolean) {
        preferences.setQuranTranscriptionEnabled(enabled)
    }

    fun setTranslationEnabled(enabled: Boolean) {
        preferences.setQuranTranslationEnabled(enabled)
    }

    fun setTranslationTextSize(size: Int) {
        preferences.setQuranTranslationTextSize(size)
    }

    // Loads the juz list, the Arabic surahs, the bookmarks with their per-page counts, the
    // favorites and the notes, in that order. The add methods patch local lists only after these
    // have arrived. A failure skips the remaining steps, shows an error message and is reported.
    fun initialize() {
        launchWithHandlers({
            readingStateSource.postValue(getAllJuzUseCase.execute(Unit))
            val arabicSurahs = getLocalSurahsUseCase.execute(SurahSearch.Params("ar", null, null)) as List<Surah>
            surahListLive.postValue(arabicSurahs)
            // No Arabic surahs means the text is missing on this device; a report is sent, but
            // loading continues.
            if (arabicSurahs.isEmpty()) {
                reportMissingArabicAyahs()
            }
            val bookmarks = getAllBookmarksUseCase.execute(Unit)
            pageBookmarkLive.postValue(bookmarks)
            val counts = createPageQuarterCounts()
            for (i in 0 until bookmarks.size) {
                counts[PageLookup.pageForGlobalAyah(bookmarks[i].index) - 1] += 1
            }
            pageQuarterCounts.postValue(counts)
            pageBookPositionLive.postValue(getAllFavoritesUseCase.execute(Unit))
            pageQuarterIndexLive.postValue(getAllNotesUseCase.execute(Unit))
        }, {
            Logger.error(it, "Failed to init")
            messageEvents.value = ReadingMessage.Error(appContext.getString(R.string.quran_extract_error))
            CrashReporter.recordException(it)
        })
    }

    // The directory depends on the page size that the calculator picks.
    fun getPagesImagesDirectory(): String {
        return pageProvider.getImagesPath(pageSizeCalculator.getPageSize())
    }

    // The page is zero-padded to three digits, so page 7 becomes page007_madina_<size>.png.
    // StorageFiles and ApkAssets differ only in the subfolder; with no known location the result
    // is an empty string.
    fun getPageImagePath(page: Int, storageState: StorageLocationState?): String {
        val number = String.format(Locale.US, "%03d", page)
        val fileName = "page" + number + "_madina_" + pageSizeCalculator.getPageSize() + ".png"
        val location = storageState?.storageLocation
        return if (location is AssetLocation.StorageFiles) {
            location.path + "/images/" + fileName
        } else if (location is AssetLocation.ApkAssets) {
            location.path + "/assets/images/" + fileName
        } else {
            ""
        }
    }

    // Searches the translated list. Returns null while that list is not loaded or has no such
    // surah.
    fun getSurah(number: Int): Surah? {
        return translatedSurahsLive.value?.firstOrNull { it.surahBase.surahId == number }
    }

    fun getTranslationTextSize(): Int {
        return preferences.getQuranTranslationTextSize()
    }

    // Only SURAH and MUSHAF modes emit an event, and the reading position is saved inside the
    // event's callback, so nothing is stored until that callback runs. In SURAH mode, another
    // surah (or none loaded yet) opens via OpenSurah, which also sets savedAyahNumber and sets
    // savedPageNumber to 0; the same surah just scrolls.
    fun goToPosition(sura: Int, ayah: Int, onComplete: (() -> Unit)? = null) {
        Logger.debug("goToSuraAyah: ($sura:$ayah), current: ${readingSurahIdLive.value}")
        when (readingModeLive.value) {
            ViewMode.SURAH -> {
                val currentSurah = readingSurahIdLive.value
                pageNavigationEvents.value = if (currentSurah == null || sura != currentSurah) {
                    NavigationEvent.OpenSurah {
                        savedAyahNumber = ayah
                        savedPageNumber = 0
                        saveReadingAyah(ayah, 0, sura)
                        // In OpenSurah, onComplete runs in a coroutine started with the view model
                        // scope's context, after the position is saved.
                        launch(viewModelScope.coroutineContext) { onComplete?.invoke() }
                    }
                } else {
                    NavigationEvent.ScrollToAyah(ayah) { onComplete?.invoke() }
                }
            }
            ViewMode.MUSHAF -> {
                pageNavigationEvents.value = NavigationEvent.OpenMushafPage {
                    saveReadingAyah(ayah, 0, sura)
                    onComplete?.invoke()
                }
            }
            else -> {}
        }
    }

    // Acts only on the page currently held in readingStateLive. The toggle goes through
    // onAyahAction with action 0, keyed to the page's first ayah: it adds when isPageBookmarked is
    // false and deletes otherwise.
    fun togglePageBookmark(page: Int) {
        val container = readingStateLive.value ?: return
        if (page != container.page) {
            return
        }
        val bounds = quranInfo.getPageInfo(page)
        val suraAyah = Position(bounds.startSura, bounds.startAyah)
        val bundle = Bundle()
        bundle.putInt("action", 0)
        bundle.putBoolean("add", !isPageBookmarked(page))
        onAyahAction(suraAyah.page, suraAyah.offset, bundle)
    }

    fun isArabicEnabled(): Boolean {
        return preferences.isQuranArabicEnabled()
    }

    fun onReadingModeSelected(readingMode: ViewMode) {
    }

    // Compares only the page's first ayah with the bookmarks already narrowed to this page, so a
    // bookmark on a later ayah of the page does not count. Any page other than the current one
    // gives false.
    fun isPageBookmarked(page: Int): Boolean {
        val container = readingStateLive.value ?: return false
        if (page != container.page) {
            return false
        }
        val bounds = quranInfo.getPageInfo(page)
        val suraAyah = Position(bounds.startSura, bounds.startAyah)
        return container.bookmarks.firstOrNull { it.suraAyah == suraAyah } != null
    }

    fun isTranscriptionEnabled(): Boolean {
        return preferences.isQuranTranscriptionEnabled()
    }

    // Deletes in storage first. It then drops matching entries from the local list (starting from
    // an empty list if none is loaded) and lowers the page count only for entries actually
    // removed. Indices not in the list are skipped.
    fun deleteBookmarks(indices: List<Int>) {
        if (indices.isEmpty()) {
            return
        }
        launchWithHandlers({
            deleteBookmarksUseCase.execute(DeleteBookmarks.Params(indices))
            val bookmarks = pageBookmarkLive.value?.toMutableList() ?: ArrayList()
            for (index in indices) {
                val bookmark = bookmarks.firstOrNull { it.index == index }
                if (bookmark != null) {
                    bookmarks.remove(bookmark)
                    updatePageBookmarkCount(index, -1)
                }
            }
            pageBookmarkLive.postValue(bookmarks)
        }, { CrashReporter.recordException(it) })
    }

    // Same flow as deleteBookmarks, without page counts.
    fun deleteFavorites(indices: List<Int>) {
        if (indices.isEmpty()) {
            return
        }
        launchWithHandlers({
            deleteFavoritesUseCase.execute(DeleteFavorites.Params(indices))
            val favorites = pageBookPositionLive.value?.toMutableList() ?: ArrayList()
            for (index in indices) {
                val favorite = favorites.firstOrNull { it.index == index }
                if (favorite != null) {
                    favorites.remove(favorite)
                }
            }
            pageBookPositionLive.postValue(favorites)
        }, { CrashReporter.recordException(it) })
    }

    fun isTranslationEnabled(): Boolean {
        return preferences.isQuranTranslationEnabled()
    }

    // Same flow as deleteFavorites, for notes.
    fun deleteNotes(indices: List<Int>) {
        if (indices.isEmpty()) {
            return
        }
        launchWithHandlers({
            deleteNotesUseCase.execute(DeleteNotes.Params(indices))
            val notes = pageQuarterIndexLive.value?.toMutableList() ?: ArrayList()
            for (index in indices) {
                val note = notes.firstOrNull { it.index == index }
                if (note != null) {
                    notes.remove(note)
                }
            }
            pageQuarterIndexLive.postValue(notes)
        }, { CrashReporter.recordException(it) })
    }

    // One page of the translation view (QuranTranslationFragment): the reading book's verses on that page go into
    // translationPagesLive under the page; its loading and a failure go to extractStateLive, tagged with the page.
    fun loadTranslationPage(page: Int) {
        // The book id is read from preferences, not from readingBookLive.
        var verses: List<QuranText>? = null
        launchWithHandlers({
            verses = getVersesUseCase.execute(
                VerseText.Params(preferences.getQuranReadingBookId(), getCurrentFont(), quranInfo.getPageInfo(page))
            ) as List<QuranText>
        }, {
            Logger.error(it, "Failed to load the translation of page $page")
            extractStateLive.value = QuranExtractState.Error(page, appContext.getString(R.string.quran_extract_error))
        }, { extractStateLive.value = QuranExtractState.Loading(page, true) }, {
            verses?.let {
                extractStateLive.value = QuranExtractState.Loading(page, false)
                translationPagesLive.value = translationPagesLive.value?.apply { put(page, it) }
            }
        })
    }

    // Produces 1..n for n pages; for example, three pages give [1, 2, 3].
    fun loadPageNumbers() {
        pageNumbersLive.value = createPageQuarterCounts().mapIndexed { index, _ -> index + 1 }
    }

    // Action 0 is bookmark, 1 is favorite, 2 opens the note editor and 3 shares the ayah; other
    // values are ignored. A missing "add" defaults to false, which deletes.
    fun onAyahAction(sura: Int, ayah: Int, bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        // Without an "action" key, -1 matches no branch. Deletes use the index from
        // PageLocator.toGlobalPage, which is the same key the lookups use.
        val action = bundle.getInt("action", -1)
        val add = bundle.getBoolean("add", false)
        when (action) {
            0 -> if (add) {
                addBookmark(sura, ayah)
            } else {
                deleteBookmarks(listOf(PageLocator.toGlobalPage(sura, ayah)))
            }
            1 -> if (add) {
                addFavorite(sura, ayah)
            } else {
                deleteFavorites(listOf(PageLocator.toGlobalPage(sura, ayah)))
            }
            2 -> openNoteEditor(sura, ayah)
            // Share: the ayah's text as the note popup shares it (without a note), for ReadActivity's chooser
            3 -> launchCatching({
                // Loads only this ayah, with book 1. An empty result makes first() throw, and
                // launchCatching logs it.
                val text = loadVerses(1, VerseRange(sura, ayah, sura, ayah, 1)).first()
                readerActions.value = ReaderAction.ShareAyat(buildShareText(text, ayah, getSurah(sura), null))
            }, { Logger.d(it) }, {})
        }
    }

    fun getArabicTextSize(): Int {
        return preferences.getQuranArabicTextSize()
    }

    // Opens the note's position, then opens the editor once navigation calls back. With no reading
    // mode set, neither step happens.
    fun openNote(note: Note) {
        goToPosition(note.suraAyah.page, note.suraAyah.offset) {
            openNoteEditor(note.suraAyah.page, note.suraAyah.offset)
        }
    }

    // A null bundle gives a null action, and nothing happens. Saving passes the bundle's text,
    // which may be null. Sharing looks up the note and emits the built text on scrollEvents only
    // if building succeeded.
    fun onNoteAction(sura: Int, ayah: Int, bundle: Bundle?, arabicText: QuranText) {
        val action: Int? = bundle?.getInt(NotePopup.ACTION_KEY, NotePopup.ACTION_UNSET)
        when (action) {
            NotePopup.ACTION_DELETE -> deleteNotes(listOf(PageLocator.toGlobalPage(sura, ayah)))
            NotePopup.ACTION_SAVE -> addNote(sura, ayah, bundle?.getString(NotePopup.TEXT_KEY, null))
            NotePopup.ACTION_SHARE -> {
                var shareText: String? = null
                launchWithHandlers({
                    val note = getNoteUseCase.execute(NoteLookup.Params(PageLocator.toGlobalPage(sura, ayah))) as Note?
                    shareText = buildShareText(arabicText, ayah, getSurah(sura), note)
                }, { CrashReporter.recordException(it) }, onFinally = {
                    shareText?.let { scrollEvents.value = it }
                })
            }
        }
    }

    // Falls back to preferences while colorSettingLive has no value, for example when it has no
    // observer.
    fun getReadingTheme(): ReadingTheme {
        return colorSettingLive.value ?: getSavedReadingTheme()
    }

    // With no saved bundle, ayah and offset are restored from preferences; with a saved bundle,
    // both fields are cleared.
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            savedAyahNumber = preferences.getQuranReadingAyatId()
            savedPageNumber = preferences.getQuranReadingAyatOffset()
        } else {
            savedAyahNumber = null
            savedPageNumber = null
        }
    }

    // Surah and ayah are always stored, and the offset only when given. Without a page, the page
    // is derived: saveReadingAyah(0, 0, 2) stores the page of surah 2 ayah 1, because an ayah of 0
    // or less counts as 1.
    fun saveReadingAyah(ayah: Int, offset: Int?, surah: Int, page: Int? = null) {
        Logger.debug("saveReadingAyah: ($surah:$ayah)")
        preferences.setQuranReadingSurahId(surah)
        preferences.setQuranReadingAyatId(ayah)
        if (offset != null) {
            preferences.setQuranReadingAyatOffset(offset)
        }
        if (page != null) {
            preferences.setQuranReadingPageNumber(page)
        } else {
            preferences.setQuranReadingPageNumber(quranInfo.findPageForAyah(surah, if (ayah <= 0) 1 else ayah))
        }
    }

    fun getCurrentFont(): Font {
        return fontProvider.currentFont
    }

    // The given page is stored as it is. The surah and ayah are the page's start, or the saved
    // position for a negative page.
    fun saveReadingPage(page: Int) {
        val (surah, ayah) = getSuraAyahForPage(page)
        Logger.debug("saveReadingPage: $page, ($surah:$ayah)")
        saveReadingAyah(ayah, 0, surah, page)
    }

    // seekToAyahWithDelay sets this value, and it drives both loaders below; transcriptionBook and
    // translationVersesSource reload on each change.
    val currentAyahLive = MutableLiveData<Int>()
    private val transcriptionBook: LiveData<TranscriptionBook>
    private val arabicVersesSource: LiveData<List<QuranText>>
    private val translationVersesSource: LiveData<List<QuranText>>
    private val suraItemContainerThirdLive = MutableLiveData<ReadSurahItemContainer>()

    // Kotlin runs this block after the properties declared above it and before those declared
    // below it. Each observeForever keeps its chain active for the whole life of the view model,
    // whether or not a screen observes.
    init {
        val currentAyahSource = currentAyahLive
        // Each value of currentAyahLive is passed to transcriptionBookLoader as the id to look up.
        transcriptionBook = currentAyahSource.switchMap { ayahNumber ->
            transcriptionBookLoader(ayahNumber)
        }
        // Reloads when the reading book changes, once currentAyahLive has a value.
        arabicVersesSource = readingBookLive.switchMap { book -> bookIdLoader(book) }
        // Reloads on every ayah change, using the book that is current then; both loaders read the
        // current sura and call loadVerses with it.
        translationVersesSource = currentAyahSource.switchMap { ayahNumber -> verseListLoader(ayahNumber) }

        // These sources also write into the MediatorLiveData fields above, next to those fields'
        // own sources, so whichever emits last wins.
        arabicVersesSource.observeForever { list -> arabicVersesLive.value = list }

        translationVersesSource.observeForever { list -> translationVersesLive.value = list }

        // Each source fills its own slot of the container, creating the container if there is none yet
        arabicVersesSource.observeForever { list ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(arabicAyats = list)
                    ?: ReadSurahItemContainer(arabicAyats = list)
        }

        translationVersesSource.observeForever { list ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(translationAyats = list)
                    ?: ReadSurahItemContainer(translationAyats = list)
        }

        transcriptionVersesLive.observeForever { list ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(transcriptionAyats = list)
                    ?: ReadSurahItemContainer(transcriptionAyats = list)
        }

        arabicEnabledLive.observeForever { flag ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(isArabicEnabled = flag)
                    ?: ReadSurahItemContainer(isArabicEnabled = flag)
        }

        transcriptionEnabledLive.observeForever { flag ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(isTranscriptionEnabled = flag)
                    ?: ReadSurahItemContainer(isTranscriptionEnabled = flag)
        }

        translationEnabledLive.observeForever { flag ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(isTranslationEnabled = flag)
                    ?: ReadSurahItemContainer(isTranslationEnabled = flag)
        }
    }

    // Setting currentAyahLive reloads the verse sources. The scroller runs 50 ms later in the view
    // model scope, without waiting for loading to finish.
    fun seekToAyahWithDelay(ayahNumber: Int, ayahScrollerRunnable: (() -> Unit)?) {
        currentAyahLive.value = ayahNumber

        viewModelScope.launch {
            delay(50)
            ayahScrollerRunnable?.invoke()
        }
    }

    fun getSuraItemContainerThirdLive(): LiveData<ReadSurahItemContainer> {
        return suraItemContainerThirdLive
    }

    // Does nothing until currentAyahLive has a value. It loads the current surah with book id 1
    // and sends failures to assetPackState as ShowError.
    private fun bookIdLoader(ayah: BookEntity): LiveData<List<QuranText>> = liveData {
        if (currentAyahLive.value == null) return@liveData
        runCatching {
            val bookId = 1
            val sura = quranInfo.getSurahInfo(readingSurahIdLive.value ?: preferences.getQuranReadingSurahId())
            loadVerses(bookId, sura)
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value =
                AssetPackUiState.ShowError(appContext.getString(R.string.quran_extract_error))
        }
    }

    // Needs a reading book, and loads the whole current surah from it whatever ayah number
    // arrives. Failures go to assetPackState.
    private fun verseListLoader(ayahNumber: Int): LiveData<List<QuranText>> = liveData {
        if (readingBookLive.value == null) return@liveData
        runCatching {
            val bookId = readingBookLive.value!!.bookId
            val sura = quranInfo.getSurahInfo(readingSurahIdLive.value ?: preferences.getQuranReadingSurahId())
            loadVerses(bookId, sura)
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value =
                AssetPackUiState.ShowError(context.getString(R.string.quran_extract_error))
        }
    }

    // 0 emits nothing; any other number is looked up as a transcription book id.
    private fun transcriptionBookLoader(ayahNumber: Int): LiveData<TranscriptionBook> = liveData {
        if (ayahNumber == 0) return@liveData
        runCatching {
            TranscriptionDao.getTranscriptionBookById(ayahNumber)
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value =
                AssetPackUiState.ShowError(context.getString(R.string.quran_extract_error))
        }
    }

    private val logError: (Throwable) -> Unit = { Timber.w(it) }

    private val logFailure: (Throwable) -> Unit = { Timber.w(it) }

    // Ids 0 and 1 set Idle and emit nothing. The surah language is "ar" when the app language is
    // Arabic, else the book's language if it has surah data, else "en". For example, a book in
    // "de" without data loads English surahs.
    private fun loadBook(bookId: Int) = liveData<BookEntity> {
        if (bookId == 0 || bookId == 1) {
            assetPackState.value = AssetPackUiState.Idle
            return@liveData
        }
        runCatching {
            val book = BookEntity.getBookById(bookId) ?: return@liveData
            val language = if (preferences.getLanguageId() == "ar") {
                "ar"
            } else if (getSurahTranslationExistUseCase.execute(SurahLanguageCheck.Params(book.languageCode)) as Boolean) {
                book.languageCode
            } else {
                "en"
            }
            // If that language has no surahs, the Arabic list is posted instead, so
            // translatedSurahsLive does not end up empty.
            val loaded = getLocalSurahsUseCase.execute(SurahSearch.Params(language, null, null)) as List<Surah>
            // Fall back to the Arabic surahs when none exist for the chosen language
            translatedSurahsLive.postValue(
                if (loaded.isEmpty()) getLocalSurahsUseCase.execute(SurahSearch.Params("ar", null, null)) as List<Surah> else loaded
            )
            book
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value = AssetPackUiState.ShowError(context.getString(R.string.quran_extract_error))
        }
    }

    // Needs a reading book; loads the given surah from it.
    private fun versesForSurah(surahNumber: Int) = liveData {
        if (readingBookLive.value == null) return@liveData
        runCatching {
            loadVerses(readingBookLive.value!!.bookId, quranInfo.getSurahInfo(surahNumber))
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value = AssetPackUiState.ShowError(context.getString(R.string.quran_extract_error))
        }
    }

    // Needs a current surah id; loads it from the given book.
    private fun versesForBook(bookId: Int) = liveData {
        if (readingSurahIdLive.value == null) return@liveData
        runCatching {
            val surahNumber = readingSurahIdLive.value!!
            loadVerses(bookId, quranInfo.getSurahInfo(surahNumber))
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value = AssetPackUiState.ShowError(context.getString(R.string.quran_extract_error))
        }
    }

    // A surah of 0 or less is opened as surah 1, and onOpened runs after a short delay rather than
    // from the navigation callback.
    private fun openPositionAction(surah: Int, ayah: Int, onOpened: (() -> Unit)?): () -> Unit = {
        goToPosition(if (surah <= 0) 1 else surah, ayah)
        launch(viewModelScope.coroutineContext) {
            // Give the new position a moment to settle before notifying
            delay(50L)
            onOpened?.invoke()
        }
    }

    // Patches the font id into the container, or creates a container holding only that id.
    private fun fontObserver(settings: MediatorLiveData<ReadSurahItemContainer>): (Font) -> Unit = { font ->
        settings.value = settings.value?.copy(currentFont = font.id) ?: ReadSurahItemContainer(currentFont = font.id)
    }

    // Patches the Arabic text size into the container, or creates a container holding only that
    // size.
    private fun fontSizeObserver(settings: MediatorLiveData<ReadSurahItemContainer>): (Int) -> Unit = { size ->
        settings.value = settings.value?.copy(arabicTextSize = size) ?: ReadSurahItemContainer(arabicTextSize = size)
    }

    // Pairs the bookmarks with the current translated surahs, or with an empty list when none are
    // loaded.
    private fun bookmarksObserver(
        target: MediatorLiveData<TranslationSurahsAndBookmarks>
    ) = { bookmarks: List<Bookmark> ->
        target.value = TranslationSurahsAndBookmarks(translatedSurahsLive.value ?: emptyList(), bookmarks)
    }

    // Re-emits the current value so observers redraw
    private fun <T> refreshObserver(target: MediatorLiveData<T>): (Any?) -> Unit = {
        target.value = target.value
    }

    private fun <T> listObserver(target: MediatorLiveData<List<T>>): (List<T>) -> Unit = { list ->
        target.value = list
    }

    // readerActions carries ShowNote, ShowAyatMenu and ShareAyat, and fontLiveData is its public
    // view. assetPackState carries loader errors and Idle.
    private val readerActions = MutableLiveData<ReaderAction>()
    val assetPackState = SingleEventLiveData<AssetPackUiState>()
    private val translationSurahs = translatedSurahsLive

    val fontLiveData: LiveData<ReaderAction> = readerActions

    // Same metadata as pageMetaLive, but sorted by page and not rebuilt when the translated surahs
    // change.
    val surahMetadataLiveData: LiveData<List<PageMetaItem>> =
        MediatorLiveData<HashMap<Int, PageMetaItem>>().apply {
            addSource(pageNumbersLive.map { createPageMetaItems(it) }) { value = it }
        }.map { items -> items.map { it.value }.sortedBy { metaItem -> metaItem.page } }

    // Re-assigning the current value makes observers refresh when a dependency changes
    val surahLiveData: LiveData<ReadSurahItemContainer> = MediatorLiveData<ReadSurahItemContainer>().apply {
        addSource(pageBookIdLive) { value = value }
        addSource(distinctPageBookPositionLive) { value = value }
        // A theme or text size arriving first creates the container, taking the Arabic size from
        // preferences.
        addSource(colorSettingLive) { theme ->
            value = value?.copy(colorSettings = theme.name)
                ?: ReadSurahItemContainer(arabicTextSize = getArabicTextSize(), colorSettings = theme.name)
        }
        addSource(translationTextSizeLive) { size ->
            value = value?.copy(translationTextSize = size)
                ?: ReadSurahItemContainer(arabicTextSize = getArabicTextSize(), translationTextSize = size)
        }
    }

    // The page source creates or patches the container; the list sources only re-set an existing
    // value.
    val pageLiveData: LiveData<ReadPageItemContainer> = MediatorLiveData<ReadPageItemContainer>().apply {
        addSource(readingPageLive) { page ->
            value = value?.copy(page = page) ?: ReadPageItemContainer(page = page)
        }
        addSource(pageBookIdLive) { value = value }
        addSource(distinctPageBookPositionLive) { value = value }
        addSource(distinctPageQuarterIndexLive) { value = value }
        addSource(colorSettingLive) { marks ->
            value = value?.copy(colorSettings = marks.name) ?: ReadPageItemContainer(preferences.getQuranReadingPageNumber(), marks.name)
        }
    }

    // Notes are paired with the translated surahs, or with an empty list before those load; the
    // theme only re-emits.
    val translationLiveData: LiveData<TranslationSurahsAndNotes> =
        MediatorLiveData<TranslationSurahsAndNotes>().apply {
            addSource(distinctPageQuarterIndexLive) { notes ->
                value = TranslationSurahsAndNotes(translationSurahs.value ?: emptyList(), notes)
            }
            addSource(colorSettingLive) { value = value }
        }

    // Loads this ayah with book 1, and a missing verse ends without an action. Otherwise the note
    // (or null) and the surah go into a ShowNote, which is published in onComplete only if it was
    // built.
    fun loadArabicText(surahNumber: Int, ayatNumber: Int) {
        var action: ReaderAction? = null
        launchCatching(
            block = {
                val verseRange = VerseRange(
                    surahNumber,
                    ayatNumber,
                    surahNumber,
                    ayatNumber,
                    1
                )

                val verses = loadVerses(1, verseRange)
                if (verses.firstOrNull() == null) return@launchCatching

                val note = getNoteUseCase.runOnDispatcher(
                    NoteLookup.Params(
                        PageLocator.toGlobalPage(surahNumber, ayatNumber)
                    )
                )
                action = ReaderAction.ShowNote(
                    surahNumber,
                    ayatNumber,
                    note as Note?,
                    getSurah(surahNumber),
                    verses.first()
                )
            },
            onError = { Logger.d(it) },
            onComplete = { action?.let { readerActions.value = it } }
        )
    }

    // Bookmark, favorite and note are looked up one after another with the same index. A failure
    // in any of them is logged, and no menu action is emitted.
    fun onAyatSelected(surahNumber: Int, ayatNumber: Int) {
        var action: ReaderAction? = null
        launchCatching(
            block = {
                val page = PageLocator.toGlobalPage(surahNumber, ayatNumber)
                val bookmark = getBookmarkUseCase.runOnDispatcher(
                    BookmarkLookup.Params(page)
                )
                val favorite = getFavoriteUseCase.runOnDispatcher(
                    FavoriteLookup.Params(page)
                )
                val note = getNoteUseCase.runOnDispatcher(
                    NoteLookup.Params(page)
                )
                action = ReaderAction.ShowAyatMenu(
                    surahNumber,
                    ayatNumber,
                    bookmark as Bookmark?,
                    favorite as Favorite?,
                    note as Note?
                )
            },
            onError = { Logger.d(it) },
            onComplete = { action?.let { readerActions.value = it } }
        )
    }

    /**
     * The block runs once the result is observed. It emits the surah number only when extraction
     * succeeds; otherwise the error goes to errorMessages instead.
     */
    fun onNoteVersesDeleted(surahNumber: Int) = liveData {
        runCatching { extract() }
            .onSuccess { emit(surahNumber) }
            .onFailure { error ->
                Logger.d(error)
                assetPackState.value = AssetPackUiState.ShowError(context.getString(R.string.quran_extract_error))
            }
    }

    fun findJuzByPage(page: Int): Int = 0

    // Runs the block in the view model scope, reports failures and always calls onComplete afterwards
    private fun launchCatching(
        block: suspend () -> Unit,
        onError: (Throwable) -> Unit,
        onComplete: () -> Unit
    ) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                onError(e)
            } finally {
                onComplete()
            }
        }
    }

    private fun extract() {}

    // tag fills the VerseText.Params slot that takes a book id elsewhere, so a tag of 1 loads the
    // same book as getVerses.
    private suspend fun loadVerses(tag: Int, verseRange: VerseRange): List<QuranText> =
        getVersesUseCase.execute(VerseText.Params(tag, getCurrentFont(), verseRange)) as List<QuranText>
}
