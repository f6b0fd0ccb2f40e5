package com.beltero.android.sajde.quran

import app.quran.menu.DownloadStatus

/**
 * Outcome of one file download: fileName is the saved file inside the app's files directory,
 * filePath where it finally lives once moved.
 */
class DownloadResult {
    var status: DownloadStatus? = null
    var fileName: String? = null
    var filePath: String? = null
}
