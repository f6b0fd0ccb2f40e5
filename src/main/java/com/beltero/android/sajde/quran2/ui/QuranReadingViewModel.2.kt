package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.Font
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.quran.index.QuranIndex
import quranmeta.SurahMeta
import quranmodel.ReaderSettings
import app.quran.model.TranslationSurahsAndBookmarks
import quransync.ContentUpdate
import quranusecase.LoadPageInfo
import quranusecase.LoadSurahs
import app.usecase.SurahLanguageCheck
import timber.log.Timber

class QuranReadingViewModel : ViewModel(), CoroutineScope {

    private val logError: (Throwable) -> Unit = { Timber.w(it) }

    private val logFailure: (Throwable) -> Unit = { Timber.w(it) }

    private fun loadBook(bookId: Int) = liveData<BookEntity> {
        // Books 0 and 1 load nothing here: the asset pack state is reset to Idle and the LiveData
        // emits no value.
        if (bookId == 0 || bookId == 1) {
            assetPackState.value = AssetPackUiState.Idle
            return@liveData
        }
        runCatching {
            // An unknown id returns from the whole builder, so nothing is emitted and no error
            // state is set.
            val book = BookEntity.getBookById(bookId) ?: return@liveData
            // An Arabic locale always reads "ar". Otherwise the book's own language is used if the
            // check accepts it, else "en".
            val language = if (localeSettings.getLanguage() == "ar") {
                "ar"
            } else if (surahLanguageCheck.execute(SurahLanguageCheck.Params(book.languageCode))) {
                book.languageCode
            } else {
                "en"
            }
            val loaded = loadSurahs.execute(LoadSurahs.Params(language, null, null))
            // Fall back to the Arabic surahs when none exist for the chosen language
            surahs.postValue(
                if (loaded.isEmpty()) loadSurahs.execute(LoadSurahs.Params("ar", null, null)) else loaded
            )
            book
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            // Any failure, including one while loading surahs, leaves the LiveData without a value
            // and shows the extract error instead.
            assetPackState.value = AssetPackUiState.ErrorState(context.getString(R.string.quran_extract_error))
        }
    }

    private fun versesForSurah(surahNumber: Int) = liveData {
        // Emits nothing until a book is selected.
        if (selectedBookId.value == null) return@liveData
        runCatching {
            loadVerses(surahNumber, quranSourceProvider.getSource(selectedBookId.value!!))
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value = AssetPackUiState.ErrorState(context.getString(R.string.quran_extract_error))
        }
    }

    private fun versesForBook(bookId: Int) = liveData {
        // Emits nothing until a surah is selected.
        if (selectedSurahNumber.value == null) return@liveData
        runCatching {
            val surahNumber = selectedSurahNumber.value!!
            loadVerses(surahNumber, quranSourceProvider.getSource(bookId))
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            assetPackState.value = AssetPackUiState.ErrorState(context.getString(R.string.quran_extract_error))
        }
    }

    /**
     * A surah of 0 or below opens surah 1. Navigation happens when the returned action is invoked,
     * not when it is built.
     */
    private fun openPositionAction(surah: Int, ayah: Int, onOpened: (() -> Unit)?): () -> Unit = {
        navigateTo(if (surah <= 0) 1 else surah, 0, ayah)
        launch(viewModelScope.coroutineContext) {
            // Give the new position a moment to settle before notifying
            delay(50L)
            onOpened?.invoke()
        }
    }

    private suspend fun loadTitle(surah: Int, ayah: Int, meta: SurahMeta): ToolbarTitle {
        val ayahId = QuranIndex.getAyahId(surah, ayah)
        val pageInfo = loadPageInfo.execute(LoadPageInfo.Params(ayahId))
        return ToolbarTitle.Text(buildTitle(meta, ayahId, surahName(surah), pageInfo))
    }

    /**
     * Keeps every other setting. Before any value exists, defaults are used for everything but the
     * font.
     */
    private fun fontObserver(settings: MediatorLiveData<ReaderSettings>): (Font) -> Unit = { font ->
        settings.value = settings.value?.copy(fontId = font.id) ?: ReaderSettings(fontId = font.id)
    }

    private fun fontSizeObserver(settings: MediatorLiveData<ReaderSettings>): (Int) -> Unit = { size ->
        settings.value = settings.value?.copy(fontSize = size) ?: ReaderSettings(fontSize = size)
    }

    /**
     * Pairs bookmarks with the latest surahs, or an empty list if none have loaded. Only a
     * bookmark change rebuilds the pair.
     */
    private fun bookmarksObserver(
        target: MediatorLiveData<TranslationSurahsAndBookmarks>
    ) = { bookmarks: List<*> ->
        target.value = TranslationSurahsAndBookmarks(surahs.value ?: emptyList(), bookmarks)
    }

    // Re-emits the current value so observers redraw
    private fun <T> refreshObserver(target: MediatorLiveData<T>): (ContentUpdate) -> Unit = {
        target.value = target.value
    }

    private fun <T> listObserver(target: MediatorLiveData<List<T>>): (List<T>) -> Unit = { list ->
        target.value = list
    }
}
