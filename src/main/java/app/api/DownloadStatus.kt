package app.api

/** Outcome of a prayer-times download, broadcast by name under "RESULT". */
enum class DownloadStatus {
    SUCCESS,
    ERROR,
    NOT_EXIST,
    NOT_MODIFIED,
}
