/*
 * Performs one blocking HTTP download described by a Bundle and returns a DownloadFile summary.
 * download reads the type, the url and an optional etag. initDownload sends the request, adding
 * If-None-Match when an etag is present. Only a 200 response is streamed to a new file by
 * downloadFile; every other path ends in errorResult. Percentages go out on the progress subject,
 * which is completed on both success and error, so it delivers no further values after that.
 */
package app.download2

import android.os.Bundle
import app.api.ApiClient
import com.beltero.android.sajde.App
import app.quran.menu.DownloadFile
import app.quran.menu.DownloadStatus
import okhttp3.Headers
import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import okio.sink
import org.joda.time.DateTime
import java.io.File
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class FileDownloader {

    companion object {

        /**
         * Builds the bundle that download expects; type 2 follows the same path as type 0.
         */
        fun createBundle(url: String): Bundle {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            bundle.putString("url", url)
            return bundle
        }
    }

    private var url: String? = null
    private var etag: String? = null
    private var headers: Headers? = null
    private var responseCode: Int = 0
    val progress: PublishSubject<Int> = PublishSubject.create()

    private fun downloadFile(body: ResponseBody): DownloadFile {
        val length = body.contentLength()
        Timber.v("downloadFile file: %s, length: %s", url, length)
        // The file is named after the current epoch milliseconds and placed in the app's files
        // directory.
        val fileName = DateTime.now().millis.toString()
        val file = File(App.appContext?.filesDir, fileName)
        var downloadedBytes = 0L
        var lastProgress = 0
        // Counts the bytes passing through and publishes each new whole percentage
        val countingSource = object : ForwardingSource(body.source()) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read > 0) downloadedBytes += read
                // An unknown length of -1, or a length of zero, keeps percent at 0, so nothing is
                // published. With a length of 2000, a read that brings the total to 500 publishes
                // 25.
                val percent = if (length > 0) (downloadedBytes * 100 / length).toInt() else 0
                // Only increases are published, so each percentage goes out at most once, and a
                // large read can skip values.
                if (percent > lastProgress) {
                    lastProgress = percent
                    Timber.v("Downloading progress: $percent%")
                    progress.onNext(percent)
                }
                return read
            }
        }
        body.use { file.sink().buffer().use { it.writeAll(countingSource) } }
        return DownloadFile().apply {
            this.size = length
            this.name = fileName
            this.downloaded = downloadedBytes
            this.status = DownloadStatus.COMPLETED
            this.responseCode = this@FileDownloader.responseCode
            // On success, message carries the response's etag header, which download accepts under
            // the "etag" key for a conditional request.
            this.message = headers?.get("etag")
            progress.onComplete()
        }
    }

    private fun errorResult(ex: Exception) = DownloadFile().apply {
        this.status = DownloadStatus.ERROR
        this.message = ex.message
        this.responseCode = this@FileDownloader.responseCode
        progress.onComplete()
    }

    private fun initDownload(): DownloadFile = try {
        val newHeaders = Headers.Builder()
        etag?.let {
            newHeaders.add("If-None-Match", it)
            Timber.v("etag: $it")
        }
        val call = ApiClient.getInstance().createApiWithHeaders(newHeaders.build()).download(url)
        val response = call.execute()
        headers = response.headers()
        responseCode = response.code()
        Timber.v("initDownload code: %s, success: %s", responseCode, response.isSuccessful)
        // A 304, for example an unchanged resource under If-None-Match, or any other non-200 code
        // becomes an error result that still carries responseCode.
        if (responseCode == 200) {
            response.body()?.let {
            	downloadFile(it)
            } ?: errorResult(Exception("Response body is null (code: $responseCode)"))
        } else {
            errorResult(Exception("Couldn't download (code: $responseCode)"))
        }
    } catch (e: Exception) {
        Timber.w(e)
        errorResult(e)
    }

    fun download(data: Bundle): DownloadFile = if (data.containsKey("type")) {
        val type = data.getInt("type", -1)
        etag = data.getString("etag")
        when (type) {
            0 -> data.getString("url")?.let {
                url = it
                initDownload()
            } ?: errorResult(Exception("No url set"))
            2 -> data.getString("url")?.let {
                url = it
                initDownload()
            } ?: errorResult(Exception("No url set"))
            else -> errorResult(Exception("Nothing to download"))
        }
    } else {
        errorResult(Exception("Nothing to download"))
    }
}
