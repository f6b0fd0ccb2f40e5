/*
 * Wraps one FileDownloader run in a Flow: each progress update becomes Data with a progress value,
 * and a completed file is sent last.
 */
package app.dhikr.usecase

import android.os.Bundle
import app.coroutine.DispatchedRunner
import app.download2.FileDownloader
import app.quran.menu.DownloadFile
import app.quran.menu.DownloadStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DownloadFileUseCase(
    dispatcher: CoroutineDispatcher
) : DispatchedRunner<Bundle, Flow<DownloadFileUseCase.Data>>(dispatcher) {
  data class Data(val progress: Int?, val downloadFile: DownloadFile?)

  override suspend fun perform(params: Bundle): Flow<Data> {
    return downloadFile(params)
  }

  protected suspend fun downloadFile(bundle: Bundle): Flow<Data> = callbackFlow {
    val downloader = FileDownloader()
    val progressSubscription = downloader.progress.subscribe { progress ->
      trySend(Data(progress, null))
    }
    // The finally block disposes the progress subscription even if download throws.
    val file = try {
      downloader.download(bundle)
    } finally {
      progressSubscription.dispose()
    }
    if (file.status == DownloadStatus.COMPLETED) {
      trySend(Data(null, file))
    } else {
      // Any other status fails the flow with the file's message instead of sending an item.
      throw Exception(file.message)
    }
    close()
    // callbackFlow requires awaitClose; close was already called, so it returns at once.
    awaitClose()
  }
}
