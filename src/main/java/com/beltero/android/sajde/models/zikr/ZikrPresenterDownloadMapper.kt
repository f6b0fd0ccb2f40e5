/*
 * Post-processes a download result for a zikr's audio. On completion it moves the file from the
 * app files directory into the zikr audio folder and stores its name on the entity. On error it
 * clears the stored path. The same result object is changed and returned.
 */
package com.beltero.android.sajde.models.zikr

import com.beltero.android.sajde.App
import com.beltero.android.sajde.quran.DownloadResult
import app.quran.menu.DownloadStatus

import java.io.File

import io.reactivex.functions.Function

internal class ZikrPresenterDownloadMapper(private val zikrBase: ZikrBaseEntity) : Function<DownloadResult, DownloadResult> {

    override fun apply(it: DownloadResult): DownloadResult {

        if (it.status == DownloadStatus.COMPLETED) {

            val audioFolder = ZikrManager.AUDIO_DIR
            val dir = File(audioFolder)
            if (!dir.exists()) {

                dir.mkdir()
            }
            // The name joins the zikr id with the last URL segment, so id 12 and a URL ending
            // /dua.mp3 give 12_dua.mp3.
            val audioName = "${zikrBase.zikrId}_${zikrBase.audio.substringAfterLast("/")}"
            val newAudioFile = File(dir, audioName)

            // Any file with the target name is removed first, so the rename moves onto a free
            // name.
            if (newAudioFile.exists()) {

                newAudioFile.delete()
            }
            val tempFile = File(App.appContext?.filesDir, it.fileName)
            if (tempFile.renameTo(newAudioFile)) {

                val oldAudioFilePath = zikrBase.audioFilePath
                if (oldAudioFilePath != null) {

                    val oldAudioFile = File(audioFolder, oldAudioFilePath)
                    // The old file is deleted only when it is not the file just written, because
                    // both can have the same name.
                    if (newAudioFile.absolutePath != oldAudioFile.absolutePath &&
                        oldAudioFile.exists()) {

                        oldAudioFile.delete()
                    }
                }
                zikrBase.updateAudioFilePath(audioName)
                it.filePath = newAudioFile.absolutePath
            } else {
                // A failed move turns the result into ERROR, which the check below then handles.
                it.status = DownloadStatus.ERROR
            }
        }
        // Covers both an error reported by the download and a failed rename above.
        if (it.status == DownloadStatus.ERROR) {
            zikrBase.updateAudioFilePath(null)
            it.filePath = null
        }
        return it
    }
}
