/*
 * Downloads a dhikr's audio file and moves it into a dhikrs folder under the app's files
 * directory. perform builds a download bundle from the URL, gets a Flow of Data from
 * DownloadFileUseCase and wraps it in DownloadFlow. While each item is collected, a completed file
 * is renamed into place, the previous audio file is removed and the interactor stores the new
 * name. An ERROR status clears the stored name and fails the flow.
 */
package app.dhikr.usecase

import android.content.Context
import app.coroutine.DispatchedRunner
import app.dhikr.usecase.DownloadFileUseCase.Data
import app.download2.FileDownloader
import app.quran.menu.DownloadStatus
import dhikr.DhikrInteractor
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DhikrAudioDownloadUseCase(
    dispatcher: CoroutineDispatcher,
    private val context: Context,
    private val downloadFileUseCase: DownloadFileUseCase,
    private val interactor: DhikrInteractor
) : DispatchedRunner<DhikrAudioDownloadUseCase.Params, Flow<Data>>(dispatcher) {
  /**
   * audioFilePath is the currently stored audio file name, resolved against the dhikrs folder, or
   * null when there is none.
   */
  data class Params(
      val dhikrId: Int,
      val url: String,
      val filename: String,
      val audioFilePath: String?
  )

  override suspend fun perform(params: Params): Flow<Data> {
    return executeDownload(params)
  }

  protected suspend fun executeDownload(params: Params): Flow<Data> {
    val config = FileDownloader.createBundle(params.url)
    return DownloadFlow(downloadFileUseCase.execute(config), this, params)
  }

  /**
   * Recomputed on each access from context.filesDir.
   */
  private val dhikrsDirectory
    get() = "${context.filesDir.absolutePath}/dhikrs"

  // Moves a finished download into the dhikrs folder and records it before passing each result on.
  private class DownloadFlow(
      private val flow: Flow<Data>,
      private val downloader: DhikrAudioDownloadUseCase,
      private val params: Params
  ) : Flow<Data> {
    override suspend fun collect(collector: FlowCollector<Data>) = flow.collect {
      val flowCollector = object : FlowCollector<Data> {
        override suspend fun emit(value: Data) {
          // Progress items take this branch, skip the file handling and reach the collector
          // unchanged.
          value.progress?.let {
            it.toInt()
          } ?: value.downloadFile?.also { file ->
            when (file.status) {
              DownloadStatus.COMPLETED -> {
                val path = File(downloader.dhikrsDirectory).also { directory ->
                  if (!directory.exists()) directory.mkdir()
                }
                val destination = File(path, params.filename).also { destination ->
                  if (destination.exists()) destination.delete()
                }
                val source = File(downloader.context.filesDir, file.name)
                // renameTo returns false rather than throwing, so failure becomes an exception
                // here and the item is never emitted.
                if (source.renameTo(destination)) {
                  params.audioFilePath?.also {
                    val previousFile = File(downloader.dhikrsDirectory, it)
                    // When the stored name equals the new filename the paths match, and the file
                    // just moved in must stay.
                    if (destination.absolutePath != previousFile.absolutePath) {
                      if (previousFile.exists()) previousFile.delete()
                    }
                  }
                  // Set before emit below, so collectors see the new name instead of the
                  // downloaded one.
                  file.name = params.filename
                  downloader.interactor.setAudioFile(params.dhikrId, params.filename)
                } else {
                  throw Exception("Failed to rename")
                }
              }

              DownloadStatus.ERROR -> {
                file.name = null
                downloader.interactor.setAudioFile(params.dhikrId, null)
                throw Exception("Failed to download")
              }

              else -> {
              }
            }
          }
          // Reached only when nothing above threw, so downstream never receives the ERROR item.
          collector.emit(value)
        }
      }
      flowCollector.emit(it)
    }
  }
}
