/*
 * Copies a bundled drawable into the Cytedor folder as an image file and registers it with the
 * media scanner. saveResource runs on an IO coroutine scope and reads the resource's file name to
 * choose an extension. It gets a destination from createImageFile, which joins the CytedorStorage
 * folder with a timestamped name from buildFileName. It then writes the compressed bitmap and
 * calls scanFile on success. needsStoragePermission tells callers whether write access must be
 * requested first; saveResource does not check it itself.
 */
package app.storage2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.TypedValue
import app.util.StorageCompat
import com.beltero.android.sajde.common.util.launchWithHandlers
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

class ImageSaver(private val context: Context, private val fileLoader: CytedorStorage) {

    private var random = Random()

    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Timber.w(exception)
            }
        }
    }
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO.plus(SupervisorJob()).plus(exceptionHandler))
    }

    private fun createImageFile(extension: String?): File? {
        var image: File? = null
        try {
            val publicDir = fileLoader.getCytedorDir()
            Timber.v("publicDir: $publicDir")
            image = if (publicDir != null) File(publicDir, buildFileName(FILE_IMAGE, extension)) else null
        } catch (e: Exception) {
            Timber.w(e)
        }
        return image
    }

    private fun buildFileName(type: Int, extension: String?): String {
        val date = Date()
        // Adds a random offset of 1 to 1000 ms to the current time, so two saves in the same
        // millisecond are unlikely to get the same name.
        date.time = System.currentTimeMillis() + random.nextInt(1000) + 1
        val dateStr = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date)
        // Produces a name like IMG_yyyyMMdd_HHmmss_SSS.png. A null or blank extension falls back
        // to jpg, and any type other than FILE_IMAGE yields a VID_ name ending in .mp4.
        val prefix=   if (type == FILE_IMAGE) "IMG_$dateStr.${if (extension != null && extension.isNotBlank()) extension else "jpg"}" else
                "VID_" + dateStr + ".mp4"
        return prefix
    }

    private fun hasPermission(perm: String): Boolean {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only from API 23 on, when running on API 28 or lower or under legacy storage, and only
     * while WRITE_EXTERNAL_STORAGE is not granted.
     */
    fun needsStoragePermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || StorageCompat.isLegacyStorage()) &&
            !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun saveResource(resource: Int) {
        scope.launchWithHandlers({ ->
            val bitmap = BitmapFactory.decodeResource(context.resources, resource)
            val typedValue = TypedValue()
            context.resources.getValue(resource, typedValue, true)
            val drawableName = typedValue.string.toString()
            // Takes everything after the first dot of the resource path, so a path such as
            // res/drawable/logo.png gives png. A name without a dot has indexOf -1, so the whole
            // path is kept.
            val extension = drawableName.substring(drawableName.indexOf('.') + 1).lowercase()
            val destFile: File? = createImageFile(extension)
            Timber.v("destFile: $destFile")
            if (destFile != null) {
                var success = false
                if (destFile.exists()) {
                    // A file with the same name is replaced rather than appended to.
                    destFile.delete()
                }
                destFile.createNewFile()
                val fos = FileOutputStream(destFile)
                try {
                    // Only png keeps the PNG format; every other extension is written as JPEG at
                    // quality 100, whatever the file name says.
                    success = bitmap.compress(
                                    if (extension == "png") { Bitmap.CompressFormat.PNG } else { Bitmap.CompressFormat.JPEG},
                                    100, fos
                            )
                    fos.flush()
                } catch (e: Exception) {
                    // A partly written file is removed before the error is rethrown to the
                    // coroutine's handlers.
                    destFile.delete()
                    throw e
                } finally {
                    // The stream is closed whether compression succeeds or throws.
                    fos.close()
                }

                // compress can return false without throwing; in that case the file stays on disk
                // but is not scanned.
                if (success) {
                    val absFile = destFile.absoluteFile
                    fileLoader.scanFile(absFile)
                }
            }
            Timber.v("destFile: $destFile, extension: $extension")
        })
    }
}

/**
 * The only type value buildFileName checks for, and the one createImageFile always passes.
 */
private const val FILE_IMAGE = 0
