/*
 * Extracts the chosen book and reports the outcome as a flow with exactly one Success or Failure
 * value. When cameFromWelcome is set and extraction succeeds, it also picks a transcription book
 * by language, then through LanguageResolver's fallback chain, then id 1. It extracts that book
 * and, on success, stores it in preferences and enables transcription.
 */
package app.books

import android.os.Bundle
import app.coroutine.DispatchedRunner
import app.language.LanguageResolver
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao
import com.beltero.android.sajde.quran.QuranExtractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SelectBookUseCase(
    dispatcher: CoroutineDispatcher,
    private val preferences: Preferences) : DispatchedRunner<SelectBookUseCase.Params, Flow<SelectBookUseCase.SelectBookResult>>(dispatcher) {

    data class Params(val bookId : Int, val languageCode: String, val localFile : String?, val cameFromWelcome : Boolean)
    sealed class SelectBookResult {
        object Success : SelectBookResult()
        object Failure : SelectBookResult()
    }

    override suspend fun perform(params: Params): Flow<SelectBookResult> {

        val data = Bundle()
        data.putInt("book_id", params.bookId)
        data.putString("local_file", params.localFile)

        return callbackFlow {

            // This block runs when the flow is collected, not when perform returns, so each
            // collection extracts again.
            val success = QuranExtractor.extract(data).getBoolean("success")

            if (success) {

                if (params.cameFromWelcome) {

                    // pick a transcription book for the language, then for its fallbacks, else book 1
                    val books = TranscriptionDao.transcriptionBooks
                    var transcriptionBookId = -1
                    // There is no break here, so if several books match the language the last one
                    // wins.
                    for (book in books) {
                        if (params.languageCode == book.languageCode) {
                            transcriptionBookId = book.id
                        }
                    }
                    if (transcriptionBookId == -1) {
                        // Fallbacks are tried in chain order; the first fallback with any book
                        // wins, and its first matching book is taken.
                        for (fallback in LanguageResolver.getFallbackChain(params.languageCode)) {
                            for (book in books) {
                                if (book.languageCode == fallback) {
                                    transcriptionBookId = book.id
                                    break
                                }
                            }

                            if (transcriptionBookId != -1) {
                                break
                            }
                        }
                        if (transcriptionBookId == -1) {
                            transcriptionBookId = 1
                        }
                    }

                    val response = QuranExtractor.extractTranscript(transcriptionBookId)
                    if (response.getBoolean("success")) {
                        // The saved id is the one the response reports. A failed transcript leaves
                        // preferences unchanged and still yields Success.
                        preferences.setQuranReadingTranscriptionBookId(response.getInt("book_id"))
                        preferences.setQuranTranscriptionEnabled(true)
                    }
                }

                trySend(SelectBookResult.Success)
            } else {
                trySend(SelectBookResult.Failure)
            }
            // Closing after the single value ends the flow for the collector; awaitClose then
            // returns at once because the channel is already closed.
            close()
            awaitClose()
        }
    }
}
