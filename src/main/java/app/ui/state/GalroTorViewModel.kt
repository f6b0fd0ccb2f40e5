/*
 * Holds the state for a screen that lists books and downloads the chosen one. A remembered id from
 * preferences seeds the current page, and any change to it reloads the list, which is published as
 * ListState. Books come from local storage and, when an analytics gate allows, from a remote
 * fetch. A download streams progress into a separate FontDownloadState flow and then extracts the
 * file before reporting it as downloaded.
 */
package app.ui.state

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.launchWithHandlers
import app.usecase.SurahCount
import app.usecase.SurahSync
import app.books.DownloadFileUseCase
import app.books.FetchBooksUseCase
import app.books.LoadLocalBookUseCase
import app.books.SelectBookUseCase
import app.language.LanguageManager
import app.download2.DownloadState
import app.list.ListItem
import app.notify.PrayerManager
import app.quran.model.Book
import logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import org.joda.time.DateTime
import ui.base.BaseViewModel
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import java.io.File

class GalroTorViewModel(
  savedStateHandle: SavedStateHandle,
  private val context: Context,
  private val getSurahCountUseCase: SurahCount,
  private val getRemoteSurahsUseCase: SurahSync,
  private val getLocalBooksUseCase: LoadLocalBookUseCase,
  private val getRemoteBooksUseCase: FetchBooksUseCase,
  private val downloadFileUseCase: DownloadFileUseCase,
  private val extractBookUseCase: SelectBookUseCase,
  private val languageProvider: LanguageManager,
  private val preferences: Preferences,
) : BaseViewModel() {
  private var downloadJob: Job? = null
  /**
   * Starts from the stored reading book id, which restorePage uses to reset currentPage.
   */
  private val savedPosition: MutableStateFlow<Int> = MutableStateFlow(preferences.getQuranReadingBookId())
  /**
   * This value is passed to loadBooks as the id of the selected book, so it picks which BookItem
   * is marked.
   */
  private val currentPage: MutableStateFlow<Int> = MutableStateFlow(savedPosition.value)
  private val booksListState: MutableStateFlow<ListState> = MutableStateFlow(ListState.Pending)
  val booksListFlow: StateFlow<ListState> = booksListState.asStateFlow()
  private val downloadState: MutableStateFlow<FontDownloadState> =
    MutableStateFlow(FontDownloadState.Idle)
  val downloadStateFlow: StateFlow<FontDownloadState> = downloadState.asStateFlow()
  val isCameFromWelcome: Boolean = savedStateHandle.get<Boolean>("quran_came_from_welcome") ?: false

  init {
    // A StateFlow emits its current value at once, so collecting it triggers the first load. It
    // skips values equal to the last one, so setting the same page again does not reload.
    launchWithHandlers({ currentPage.collect { reload() } }, onError = { e ->
      if (e !is CancellationException) Logger.error(e)
    })
  }

  override fun onCleared() {
    // Cancels the download and extraction still in progress, since they do not run in the
    // coroutine started by init.
    downloadJob?.cancel()
    super.onCleared()
  }

  fun reload() {
    launchWithHandlers({ loadBooks(currentPage.value) }, onError = { e ->
      if (e !is CancellationException) {
        Logger.error(e)
        // Cancellation is not reported, so a cancelled load keeps its previous list state.
        booksListState.update { ListState.ErrorState(R.string.quran_extract_error) }
      }
    })
  }

  fun setCurrentPage(page: Int) {
    currentPage.update { page }
  }

  fun restorePage() {
    currentPage.update { savedPosition.value }
  }

  fun downloadBook(book: Book) {
    // The job is kept only so onCleared can cancel it.
    downloadJob = launchWithHandlers({
      val url = book.exportFile
      // Throwing here goes to onError, which sets Failed with a message that depends on network
      // connectivity.
      if (url.isNullOrBlank()) throw Exception("Url empty: ${book.id}")
      downloadState.update { FontDownloadState.Started }
      val request = downloadFileUseCase.execute(
        DownloadFileUseCase.Params(url, File(context.filesDir, DateTime.now().millis.toString())),
      )
      request.collect { state ->
        when (state) {
          is DownloadState.Downloading -> downloadState.update { FontDownloadState.Downloading(state.progress) }
          is DownloadState.Failed -> downloadState.update { FontDownloadState.Failed(R.string.quran_extract_error) }
          is DownloadState.Finished -> {
            downloadState.update { FontDownloadState.Cancelled }
            // Only the last path segment goes to extraction, so "a/b/123" becomes "123".
            val local = state.filename.substringAfterLast("/")
            // This suspends until extraction finishes, so Downloaded is only set after the book
            // has been extracted.
            extractBook(book.id, book.languageCode, local)
            downloadState.update { FontDownloadState.Downloaded(book) }
          }
        }
      }
    }, onError = { e ->
      if (e !is CancellationException) {
        Logger.error(e, "Download failed")
        val errorRes = if (AppUtils.isNetworkConnected()) R.string.quran_extract_error else R.string.noConnection
        downloadState.update { FontDownloadState.Failed(errorRes) }
      }
    })
  }

  private suspend fun extractBook(bookId: Int, languageCode: String, localFile: String) {
    Logger.info("Extracting book=$bookId begin")
    val result = extractBookUseCase.execute(
      SelectBookUseCase.Params(bookId, languageCode, localFile, isCameFromWelcome),
    )
    // Collecting the returned flow runs the extraction on the IO dispatcher. Each emitted value
    // logs the end message.
    result.flowOn(Dispatchers.IO).collect {
      Logger.info("Extracting book=$bookId end")
    }
  }

  private suspend fun loadBooks(bookId: Int) {
    // Pending is shown only when no non-empty list is loaded, so a reload keeps showing the
    // current items.
    if (booksListState.value !is ListState.Loaded || (booksListState.value as ListState.Loaded).items.isEmpty()) {
      booksListState.update { ListState.Pending }
    }
    val languageCode = languageProvider.currentLanguage
    // If no surahs are stored yet, they are synced remotely before the books are read.
    if (getSurahCountUseCase.execute(Unit) == 0L) {
      getRemoteSurahsUseCase.execute(SurahSync.Params(null))
    }
    val localBooks = getLocalBooksUseCase.execute(LoadLocalBookUseCase.Params(languageCode))
    // When the event is allowed, local books are shown first, or Pending if there are none. The
    // remote result then replaces them. Otherwise only the local books are used.
    if (AnalyticsTracker.isAllowed(AnalyticsEvent.GalroTorRequest)) {
      if (localBooks.isEmpty()) {
        if (booksListState.value !is ListState.Pending) {
          booksListState.update { ListState.Pending }
        }
      } else {
        booksListState.update { ListState.Loaded(buildBookItems(bookId, languageCode, localBooks)) }
      }
      val remoteBooks = getRemoteBooksUseCase.execute(FetchBooksUseCase.Params(languageCode, null))
      AnalyticsTracker.track(AnalyticsEvent.GalroTorRequest)
      booksListState.update { ListState.Loaded(buildBookItems(bookId, languageCode, remoteBooks)) }
    } else {
      booksListState.update { ListState.Loaded(buildBookItems(bookId, languageCode, localBooks)) }
    }
  }

  private fun filterBooksForKazakh(books: List<Book>): List<Book> {
    // When the country code is "kz", every book with id 4 is left out of the list.
    if (PrayerManager.getInstance().getCountryCode() == "kz") {
      return books.filter { it.id != 4 }
    }
    return books
  }

  /**
   * Books keep their input order. A header is added before the first book of each group, so groups
   * can interleave. For example, with language en, the books [en, ru, en] become header 10000, en,
   * header 10001, ru, en.
   */
  private fun buildBookItems(bookId: Int, languageCode: String, books: List<Book>): List<ListItem> {
    val items = mutableListOf<ListItem>()
    var hasByLanguage = false
    var hasByOther = false
    filterBooksForKazakh(books).forEach { book ->
      if (languageCode == book.languageCode) {
        if (!hasByLanguage) {
          hasByLanguage = true
          items.add(ListItem.HeaderItem(10000, R.string.your_language, true))
        }
      } else if (!hasByOther) {
        hasByOther = true
        items.add(ListItem.HeaderItem(10001, R.string.other_languages, false))
      }
      // The book whose id matches the current page is marked as selected.
      items.add(ListItem.BookItem(book.id, book, book.id == bookId))
    }
    // Only other-language books: replace the section headers with a single one
    if (!hasByLanguage && hasByOther) {
      items.removeAll { it is ListItem.HeaderItem }
      // Reuses id 10000 at index 0, so the list still has a single header in first place.
      items.add(0, ListItem.HeaderItem(10000, R.string.quran_translations, false))
    }
    return items
  }

  companion object {}
}
