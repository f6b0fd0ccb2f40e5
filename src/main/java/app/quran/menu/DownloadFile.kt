package app.quran.menu

/**
 * Result of FileDownloader.download: name is the saved file's name inside the app's files directory, and
 * message carries the response's etag on success or the error text on failure.
 */
class DownloadFile {
    var size: Long = 0
    var name: String? = null
    var downloaded: Long = 0
    var status: DownloadStatus? = null
    var responseCode: Int = 0
    var message: String? = null
}
