package com.beltero.android.sajde.quran2.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.quran.ayat.PageMetaItem
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.SingleEventLiveData
import app.coroutine.DispatchedRunner
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.index.PageLocator
import app.index.VerseRange
import kotlinx.coroutines.launch
import logging.Logger
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Note
import app.quran.model.ReadPageItemContainer
import app.quran.model.ReadSurahItemContainer
import app.quran.model.TranslationSurahsAndNotes
import app.quran.QuranText
import app.usecase.BookmarkLookup
import app.usecase.FavoriteLookup
import app.usecase.NoteLookup
import javax.inject.Inject

@HiltViewModel
class QuranReadingViewModel @Inject constructor(
    private val noteLookup: DispatchedRunner<NoteLookup.NoteLookupParams, Note>,
    private val bookmarkLookup: DispatchedRunner<BookmarkLookup.BookmarkLookupParams, Bookmark>,
    private val favoriteLookup: DispatchedRunner<FavoriteLookup.FavoriteLookupParams, Favorite>,
    private val dataProvider: DataProvider,
    val preferences: Preferences,
    @ApplicationContext private val context: Context
) : ViewModel() {
    private val fontProvider = MutableLiveData<ReaderAction>()
    private val languageProvider = SingleEventLiveData<AssetPackUiState>()
    private val translationSurahs = dataProvider.translationSurahs

    val fontLiveData: LiveData<ReaderAction> = fontProvider

    val surahMetadataLiveData: LiveData<List<PageMetaItem>> =
        MediatorLiveData<HashMap<Int, PageMetaItem>>().apply {
            addSource(dataProvider.pageMetaItems) { value = it }
        }.map { items -> items.map { it.value }.sortedBy { metaItem -> metaItem.page } }

    // Re-assigning the current value makes observers refresh when a dependency changes
    val surahLiveData: LiveData<ReadSurahItemContainer> = MediatorLiveData<ReadSurahItemContainer>().apply {
        // Setting the same value still notifies observers, so bookmark and favorite changes redraw
        // the surah without a new container.
        addSource(dataProvider.bookmarks) { value = value }
        addSource(dataProvider.favorites) { value = value }
        // The first theme or translation font size creates the container from the saved font size.
        // Later updates copy it so the other fields are kept.
        addSource(dataProvider.theme) { theme ->
            value = value?.copy(themeName = theme.name)
                ?: ReadSurahItemContainer(fontSize = preferences.fontSize, themeName = theme.name)
        }
        addSource(dataProvider.translationFontSize) { size ->
            value = value?.copy(translationFontSize = size)
                ?: ReadSurahItemContainer(fontSize = preferences.fontSize, translationFontSize = size)
        }
    }

    val pageLiveData: LiveData<ReadPageItemContainer> = MediatorLiveData<ReadPageItemContainer>().apply {
        // Each source that carries data copies the current container, so the page and page marks
        // survive each other's updates.
        addSource(dataProvider.currentPage) { page ->
            value = value?.copy(currentPage = page) ?: ReadPageItemContainer(currentPage = page)
        }
        addSource(dataProvider.bookmarks) { value = value }
        addSource(dataProvider.favorites) { value = value }
        addSource(dataProvider.notes) { value = value }
        addSource(dataProvider.pageMarks) { marks ->
            value = value?.copy(pageMarks = marks) ?: ReadPageItemContainer(pageMarks = marks)
        }
    }

    val translationLiveData: LiveData<TranslationSurahsAndNotes> =
        MediatorLiveData<TranslationSurahsAndNotes>().apply {
            addSource(dataProvider.notes) { notes ->
                value = TranslationSurahsAndNotes(translationSurahs.value ?: emptyList(), notes)
            }
            addSource(dataProvider.theme) { value = value }
        }

    fun loadArabicText(surahNumber: Int, ayatNumber: Int) {
        // Stays null unless the whole block finishes, so only a complete result reaches
        // fontLiveData.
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

                val note = noteLookup.runOnDispatcher(
                    NoteLookup.NoteLookupParams(
                        PageLocator.toPage(surahNumber, ayatNumber)
                    )
                )
                action = ReaderAction.ShowNote(
                    surahNumber,
                    ayatNumber,
                    note,
                    findJuzByPage(surahNumber),
                    verses.first()
                )
            },
            onError = { Logger.d(it) },
            onComplete = { action?.let { fontProvider.value = it } }
        )
    }

    fun onAyatSelected(surahNumber: Int, ayatNumber: Int) {
        var action: ReaderAction? = null
        launchCatching(
            block = {
                val page = PageLocator.toPage(surahNumber, ayatNumber)
                val bookmark = bookmarkLookup.runOnDispatcher(
                    BookmarkLookup.BookmarkLookupParams(page)
                )
                val favorite = favoriteLookup.runOnDispatcher(
                    FavoriteLookup.FavoriteLookupParams(page)
                )
                val note = noteLookup.runOnDispatcher(
                    NoteLookup.NoteLookupParams(page)
                )
                action = ReaderAction.ShowAyatMenu(
                    surahNumber,
                    ayatNumber,
                    bookmark,
                    favorite,
                    note
                )
            },
            onError = { Logger.d(it) },
            onComplete = { action?.let { fontProvider.value = it } }
        )
    }

    /**
     * The block runs once the result is observed. It emits the surah number only when extraction
     * succeeds; otherwise the error goes to languageProvider instead.
     */
    fun onNoteVersesDeleted(surahNumber: Int) = liveData {
        runCatching { extract() }
            .onSuccess { emit(surahNumber) }
            .onFailure { error ->
                Logger.d(error)
                // The application context is used so the message does not depend on an activity.
                languageProvider.value = AssetPackUiState.ErrorState(context.getString(R.string.quran_extract_error))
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
                // Runs after success, failure or cancellation alike. Callers post their action
                // only when it was assigned, so a failed or cut-short block posts nothing.
                onComplete()
            }
        }
    }

    private fun extract() {}

    private suspend fun loadVerses(tag: Int, verseRange: VerseRange): List<QuranText> = emptyList()
}
