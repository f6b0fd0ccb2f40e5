/*
 * Backs a translation picker: it builds the list of Quran translation books shown to the user and
 * downloads and extracts a chosen book. Every change to the selected translation id triggers
 * reloadBooks, which cancels any earlier load and runs fetchBooks. fetchBooks makes sure surahs
 * exist, reads local books, may refresh them from the network, and publishes a ListState built by
 * buildListItems. downloadBook saves the book file into app storage, extracts it and reports each
 * stage through downloadState. The screen observes two flows, booksFlow and downloadStateFlow.
 */
package com.beltero.android.sajde.quran.view_models

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import ui.base.BaseViewModel
import books.DownloadFileUseCase
import books.ExtractBookUseCase
import books.GetLocalBooksUseCase
import books.GetRemoteBooksUseCase
import com.beltero.android.sajde.Functions
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.launchWithHandlers
import download.DownloadResult
import entities.QuranBook
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import language.LanguageProvider
import listitem.ListItem
import localization.LanguageManager
import logging.Logger
import org.joda.time.DateTime
import requests.RequestLimiter
import requests.RequestType
import surahs.GetRemoteSurahsUseCase
import surahs.GetSurahCountUseCase

class TranslationViewModel(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val surahCountUseCase: GetSurahCountUseCase,
    private val remoteSurahsUseCase: GetRemoteSurahsUseCase,
    private val localBooksUseCase: GetLocalBooksUseCase,
    private val remoteBooksUseCase: GetRemoteBooksUseCase,
    private val downloadFileUseCase: DownloadFileUseCase,
    private val extractBookUseCase: ExtractBookUseCase,
    private val languageProvider: LanguageProvider,
    private val preferences: Preferences,
) : BaseViewModel() {
    /**
     * Kept so onCleared can cancel a download that is still running.
     */
    private var downloadJob: Job? = null
    /**
     * Cancelled at the start of every reloadBooks, so only the newest load can publish a list.
     */
    private var reloadJob: Job? = null

    /**
     * The saved translation id, read once at construction; resetTranslation moves the selection
     * back to it.
     */
    private val preferredTranslation = MutableStateFlow(preferences.translationId)

    /**
     * Drives the reloads in init. Setting the id it already holds emits nothing, so no reload
     * happens.
     */
    private val selectedTranslation = MutableStateFlow(preferredTranslation.value)

    /**
     * Starts as Loading until the first fetchBooks publishes a result.
     */
    private val booksState = MutableStateFlow<ListState>(ListState.Loading)
    val booksFlow = booksState.asStateFlow()

    /**
     * Moves from Idle to Downloading, then Extracting, then Ready; a failure ends it in Error or
     * ErrorMessage.
     */
    private val downloadState = MutableStateFlow<DownloadState>(DownloadState.Idle)
    val downloadStateFlow = downloadState.asStateFlow()

    /**
     * Defaults to false when the saved state lacks the key; the value is passed on to book
     * extraction.
     */
    private val fromWelcome = savedStateHandle.get<Boolean>("quran_came_from_welcome") ?: false

    val isFromWelcome: Boolean
        get() = fromWelcome

    init {
        // A StateFlow hands its current value to a new collector at once, so this also starts the
        // first load.
        launchWithHandlers(
            block = {
                selectedTranslation.collect {
                    // Each emission starts a separate load. A load still running is cancelled
                    // first, so only the latest one sets the list.
                    reloadBooks()
                }
            },
            onError = {
                if (it !is CancellationException) {
                    Logger.error(it)
                }
            }
        )
    }

    /**
     * Runs inside buildListItems, so both the local and the remote lists are filtered before
     * display.
     */
    private fun filterAvailableBooks(books: List<QuranBook>) =
        if (LanguageManager.getInstance().currentLanguage == "kz") {
            books.filter {
                // Book 4 is hidden for the "kz" language
                it.id != 4
            }
        } else {
            books
        }

    private suspend fun fetchBooks(selectedTranslationId: Int) {
        if (booksFlow.value is ListState.Success && (booksFlow.value as ListState.Success).list.isNotEmpty()) {
            /* keep the list that is already shown */
        } else {
            booksState.update { ListState.Loading }
        }
        // Read once, so the query and every list built in this call use the same language.
        val language = languageProvider.language

        //If there are no surahs, download them from the internet.
        if (surahCountUseCase(Unit) == 0L) remoteSurahsUseCase(GetRemoteSurahsUseCase.Params(null))

        //First we get the data from the database and show it
        var translations = localBooksUseCase(GetLocalBooksUseCase.Params(language))

        //Go to the network only when the request limiter allows it
        if(RequestLimiter.canRequest(RequestType.GalroTorRequest)) {
            // Reached only when the limiter allows a network request.
            if(translations.isEmpty()) {
                //If there is no data in the database, we must show loading
                if (booksFlow.value !is ListState.Loading) {
                    booksState.update { ListState.Loading }
                }
            } else {
                //If there is data, show it
                booksState.update { ListState.Success(buildListItems(selectedTranslationId, language, translations)) }
            }

            //Download data from the internet
            translations = remoteBooksUseCase(GetRemoteBooksUseCase.Params(language, null))
            // Recorded only after the remote call returns. If that call throws, the error goes to
            // reloadBooks' onError instead.
            RequestLimiter.onRequested(RequestType.GalroTorRequest)
        }
        // Publishes the remote list when one was fetched, otherwise the local one. If no local
        // books exist and the limiter refuses, this publishes an empty Success.
        booksState.update { ListState.Success(buildListItems(selectedTranslationId, language, translations)) }
    }

    /**
     * Any failure other than cancellation is logged and shown as an Error state.
     */
    fun reloadBooks() {
        reloadJob?.cancel()
        reloadJob = launchWithHandlers(
            block = { fetchBooks(selectedTranslation.value) },
            onError = {
                if (it !is CancellationException) {
                    Logger.error(it)
                    booksState.update { ListState.Error(R.string.quran_extract_error) }
                }
            }
        )
    }

    fun setSelectedTranslation(translationId: Int) {
        // Emits only when the id differs, and that emission reloads the list so the selection
        // marks are correct.
        selectedTranslation.update { translationId }
    }

    fun resetTranslation() {
        selectedTranslation.update { preferredTranslation.value }
    }

    /**
     * Adds a header before the first book of each group, so headers follow the input order. With
     * language "en" and books [en A, ru B, en C], the result is: "your language" header, A, "other
     * languages" header, B, C. With [ru B, en A], the "other languages" header comes first. An
     * empty input gives an empty list.
     */
    private fun buildListItems(
        selectedTranslationId: Int,
        language: String,
        booksList: List<QuranBook>,
    ): List<ListItem> {
        val list: MutableList<ListItem> = mutableListOf()
        var isYourLangHeaderAdded = false
        var isOtherLangHeaderAdded = false

        // Marks every book whose id matches the selected one.
        fun getIsSelected(id: Int) = id == selectedTranslationId

        for (book in filterAvailableBooks(booksList)) {
            val isYourLang = language == book.language
            if (isYourLang) {
                if (!isYourLangHeaderAdded) {
                    list.add(
                        ListItem.HeaderItem(
                            id = 10000,
                            name = R.string.your_language,
                            isLargeHeader = true,
                        )
                    )
                    isYourLangHeaderAdded = true
                }
            } else {
                if (!isOtherLangHeaderAdded) {
                    list.add(
                        ListItem.HeaderItem(
                            id = 10001,
                            name = R.string.other_languages,
                            isLargeHeader = false,
                        )
                    )
                    isOtherLangHeaderAdded = true
                }
            }
            list.add(
                ListItem.BookItem(
                    id = book.id.toLong(),
                    book = book,
                    isSelected = getIsSelected(book.id)
                )
            )
        }

        // When all shown books are in other languages, the single "other languages" header is
        // replaced. A plain "Quran translations" header is placed at the top and reuses id 10000.
        if (!isYourLangHeaderAdded && isOtherLangHeaderAdded) {
            list.removeAll { it is ListItem.HeaderItem }
            list.add(
                0,
                ListItem.HeaderItem(
                    id = 10000,
                    name = R.string.quran_translations,
                    isLargeHeader = false,
                )
            )
        }
        return list
    }

    /**
     * Collects the extraction flow with upstream work on the IO dispatcher. The "end" line is
     * logged for each value the flow emits.
     */
    private suspend fun extractBook(bookId: Int, language: String, filePath: String) {
        Logger.info("Extracting book=$bookId begin")
        extractBookUseCase(
            ExtractBookUseCase.Params(bookId, language, filePath, isFromWelcome)
        )
            .flowOn(Dispatchers.IO)
            .collect {
                Logger.info("Extracting book=$bookId end")
            }
    }

    /**
     * Each call stores the downloaded file in filesDir under a name taken from the current time in
     * milliseconds.
     */
    fun downloadBook(book: QuranBook) {
        downloadJob = launchWithHandlers(
            block = {
                //If there is no link, fail the download
                if (book.url.isNullOrBlank()) {
                    // Thrown inside the job, so onError turns it into an Error state.
                    throw Exception("Url empty: ${book.id}")
                }
                downloadState.update { DownloadState.Downloading }
                downloadFileUseCase(
                    DownloadFileUseCase.Params(
                        book.url,
                        File(context.filesDir, DateTime.now().millis.toString())
                    )
                )
                    .collect { result ->
                        when (result) {
                            is DownloadResult.Failure -> {
                                downloadState.update { DownloadState.ErrorMessage(result.message) }
                            }

                            is DownloadResult.Success -> {
                                downloadState.update { DownloadState.Extracting }
                                // The directory part of the result path is passed on;
                                // "/a/b/book.zip" becomes "/a/b".
                                extractBook(
                                    book.id,
                                    book.language,
                                    result.list.substringBeforeLast("/")
                                )
                                // Set only after the extraction flow has finished collecting.
                                downloadState.update { DownloadState.Ready(book) }
                            }

                            is DownloadResult.Error -> {
                                downloadState.update { DownloadState.Error(R.string.quran_extract_error) }
                            }
                        }
                    }
            },
            onError = {
                if (it !is CancellationException) {
                    Logger.error(it, "Download failed")
                    // The message depends on connectivity: a general extract error when the
                    // network is up, a no-connection message when it is not.
                    val errorMessage = if (Functions.isNetworkAvailable()) {
                        R.string.quran_extract_error
                    } else {
                        R.string.noConnection
                    }
                    downloadState.update { DownloadState.Error(errorMessage) }
                }
            }
        )
    }

    override fun onCleared() {
        // Stops an unfinished download when the ViewModel is destroyed.
        downloadJob?.cancel()
        super.onCleared()
    }

    companion object

}
