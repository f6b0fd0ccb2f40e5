/*
 * Finds or creates a "Cytedor" folder in shared storage and asks the media scanner to index files
 * written there. getCytedorDir first checks that external storage is mounted. On Android 11 and
 * later it uses an app media directory chosen by pickMediaDir, and on older versions it uses the
 * public Pictures directory. scanFile is meant to be called after a file is written, so that the
 * file shows up in gallery apps.
 */
package app.storage2

import android.content.Context
import timber.log.Timber
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

class CytedorStorage(private val context: Context) {

    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        // Logs an uncaught coroutine exception as a warning instead of letting it propagate
        // further.
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Timber.w(exception)
            }
        }
    }
    private val scope: CoroutineScope by lazy {
        // SupervisorJob keeps one failed child coroutine from cancelling its siblings.
        CoroutineScope(Dispatchers.IO.plus(SupervisorJob()).plus(exceptionHandler))
    }
    private val ioScope: CoroutineScope = MainScope()

    private var mediaDirHint: String? = null

    /**
     * Defaults to the first media directory. When mediaDirHint is non-blank, any directory whose
     * path contains it replaces that choice, so the last match in the array wins. Null entries are
     * skipped.
     */
    private fun pickMediaDir(): File {
        var result = context.externalMediaDirs[0]
        if (mediaDirHint != null && mediaDirHint!!.isNotBlank()) {
            for (i in 0 until context.externalMediaDirs.size) {
                val mediaDir = context.externalMediaDirs[i]
                if (mediaDir != null) {
                    val dirPathCandidate = mediaDir.path
                    if (dirPathCandidate.contains(mediaDirHint ?: "")) {
                        result = context.externalMediaDirs[i]
                    }
                }
            }
        }
        return result
    }

    /* Checks if external storage is available for read and write */
    private val isStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    fun scanFile(file: File) {
        val uri: Uri? = Uri.fromFile(file)
        if (uri == null) return

        try {
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanFileIntent.data = uri
            // The broadcast asks the media scanner to index this one file; a failure to send is
            // only logged.
            context.sendBroadcast(scanFileIntent)
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    fun getCytedorDir(): File? {
        var file: File? = null

        if (isStorageMounted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // android 11
                try {
                    // is primary volume present?
                    if (context.externalMediaDirs.any()) {
                        val destDir = pickMediaDir()

                        file = File(destDir, "Cytedor")
                        // Unlike the older branch, the mkdirs result is not checked here; an
                        // exception leaves file null.
                        file.mkdirs()
                    }
                } catch (e: Exception) {
                    Timber.w(e)
                }
            } else { // Android 10 and lower
                // External storage is mounted in read/write mode
                val picturesDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                file = File(picturesDir, "Cytedor")
                // mkdirs() fails by returning false if directories already exist
                // so double check if the dir actually exists
                if (!file.mkdirs() && !file.exists()) {
                    file = null
                    Timber.v("Failed to create directory")
                }
            }
        } else {
            Timber.v("External storage is not mounted READ/WRITE.")
        }

        // Null when storage is not mounted, when no media directory exists, or when the
        // pre-Android 11 folder could not be made.
        return file
    }

    companion object {}

}
