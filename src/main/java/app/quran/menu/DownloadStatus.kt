package app.quran.menu

/** State of one file download made by FileDownloader. */
enum class DownloadStatus {
    COMPLETED,
    ERROR,
}
