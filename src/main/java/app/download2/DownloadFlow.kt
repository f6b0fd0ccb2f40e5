/*
 * Copies an OkHttp response body into a file as a cold flow. It emits Downloading with a
 * percentage after each buffer, then Finished with the file's absolute path, or Failed if any step
 * throws. The copy runs on the IO dispatcher, and conflate lets a slow collector skip intermediate
 * progress values.
 */
package app.download2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import java.io.File
import kotlin.math.max
import timber.log.Timber

fun downloadFlow(body: ResponseBody, file: File): Flow<DownloadState> = flow {
    try {
        body.byteStream().use { inputStream ->
            file.outputStream().use { outputStream ->
                emit(DownloadState.Downloading(0))
                val contentLength = body.contentLength()
                val buffer = ByteArray(8192)
                var progressBytes = 0L
                var bytes = inputStream.read(buffer)
                while (bytes >= 0) {
                    outputStream.write(buffer, 0, bytes)
                    progressBytes += bytes
                    bytes = inputStream.read(buffer)
                    // An unknown length of -1 gives a negative result, which max clamps to 0. With
                    // a known length, 4096 of 8192 bytes gives 50.
                    val progress = (progressBytes * 100 / contentLength).toInt()
                    emit(DownloadState.Downloading(max(0, progress)))
                }
            }
        }
        emit(DownloadState.Finished(file.absolutePath))
    } catch (e: Exception) {
        Timber.w(e)
        emit(DownloadState.Failed(e))
    }
}.flowOn(Dispatchers.IO).conflate()
