package com.beltero.android.sajde.quran2.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.TranscriptionBook
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao
import timber.log.Timber
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.quran.model.ReadSurahItemContainer

class QuranReadingViewModel(
    private val app: Application,
    savedStateHandle: SavedStateHandle,
    readingBookLive: LiveData<BookEntity>,
    currentAyahLive: MutableLiveData<Int>
) : BaseQuranViewModel(app, savedStateHandle) {

    val readingBookLive: LiveData<BookEntity>
    val currentAyahLive: MutableLiveData<Int>
    private val transcriptionBook: LiveData<TranscriptionBook>
    private val arabicVersesSource: LiveData<List<QuranAyah>>
    private val translationVersesSource: LiveData<List<QuranAyah>>
    private val reciterEntitiesLive = MutableLiveData<List<ReciterEntity>>()
    /**
     * Stays null until the first of the six sources below emits; after that each emission replaces
     * only its own field.
     */
    private val suraItemContainerThirdLive = MutableLiveData<ReadSurahItemContainer>()

    init {
        this.readingBookLive = readingBookLive
        this.currentAyahLive = currentAyahLive
        val currentAyahSource = currentAyahLive
        transcriptionBook = currentAyahSource.switchMap { ayahNumber ->
            transcriptionBookLoader(ayahNumber)
        }
        // Reloads when the book changes, using whatever ayah is current at that moment; a change
        // of ayah alone does not rerun it.
        arabicVersesSource = readingBookLive.switchMap { book -> bookIdLoader(book) }
        // Reloads on every ayah change, using the book that is current then; both loaders read the
        // sura for the ayah and call loadVerses with it.
        translationVersesSource = currentAyahSource.switchMap { ayahNumber -> verseListLoader(ayahNumber) }

        // observeForever keeps these sources active without a lifecycle owner, so the loaders run
        // even while no screen observes.
        arabicVersesSource.observeForever { list -> arabicVersesLive.value = list }

        translationVersesSource.observeForever { list -> suraListThirdLive.value = list }

        // Each source fills its own slot of the container, creating the container if there is none yet
        arabicVersesSource.observeForever { list ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(arabicVerses = list)
                    ?: ReadSurahItemContainer(arabicVerses = list)
        }

        translationVersesSource.observeForever { list ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(translationVerses = list)
                    ?: ReadSurahItemContainer(translationVerses = list)
        }

        transcriptionVersesLive.observeForever { list ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(transcriptionVerses = list)
                    ?: ReadSurahItemContainer(transcriptionVerses = list)
        }

        likedAyasLive.observeForever { flag ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(isLiked = flag)
                    ?: ReadSurahItemContainer(isLiked = flag)
        }

        isTranscriptionEnabledLive.observeForever { flag ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(isTranscriptionEnabled = flag)
                    ?: ReadSurahItemContainer(isTranscriptionEnabled = flag)
        }

        isTranslationEnabledLive.observeForever { flag ->
            suraItemContainerThirdLive.value =
                suraItemContainerThirdLive.value?.copy(isTranslationEnabled = flag)
                    ?: ReadSurahItemContainer(isTranslationEnabled = flag)
        }
    }

    /**
     * Setting the ayah first starts the translation and transcription reloads before the scroller
     * is scheduled.
     */
    fun seekToAyahWithDelay(ayahNumber: Int, ayahScrollerRunnable: (() -> Unit)?) {
        currentAyahLive.value = ayahNumber

        viewModelScope.launch {
            // The scroller runs at least 50 ms later on the main thread; this is not tied to the
            // new verses having been emitted.
            delay(50)
            ayahScrollerRunnable?.invoke()
        }
    }

    fun getSuraItemContainerThirdLive(): LiveData<ReadSurahItemContainer> {
        return suraItemContainerThirdLive
    }

    fun getReciterEntitiesLive(): LiveData<List<ReciterEntity>> {
        return reciterEntitiesLive
    }

    private fun bookIdLoader(ayah: BookEntity): LiveData<List<QuranAyah>> = liveData {
        // With no current ayah this emits nothing, so the Arabic list keeps its previous value.
        if (currentAyahLive.value == null) return@liveData
        runCatching {
            val bookId = ayah.bookId
            val sura = quranInfo.getSurahInfo(currentAyahLive.value!!)
            loadVerses(bookId, sura)
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            _errorEvent.value =
                AssetPackUiState.ErrorState(app.getString(R.string.quran_extract_error))
        }
    }

    private fun verseListLoader(ayahNumber: Int): LiveData<List<QuranAyah>> = liveData {
        // With no book loaded yet this emits nothing; the list fills on the next ayah change after
        // a book is set.
        if (readingBookLive.value == null) return@liveData
        runCatching {
            val bookId = readingBookLive.value!!.bookId
            val sura = quranInfo.getSurahInfo(ayahNumber)
            loadVerses(bookId, sura)
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            _errorEvent.value =
                AssetPackUiState.ErrorState(app.getString(R.string.quran_extract_error))
        }
    }

    private fun transcriptionBookLoader(ayahNumber: Int): LiveData<TranscriptionBook> = liveData {
        // Ayah 0 emits nothing.
        if (ayahNumber == 0) return@liveData
        runCatching {
            TranscriptionDao.getTranscriptionBookById(ayahNumber)
        }.onSuccess {
            emit(it)
        }.onFailure {
            Timber.w(it)
            _errorEvent.value =
                AssetPackUiState.ErrorState(app.getString(R.string.quran_extract_error))
        }
    }
}
