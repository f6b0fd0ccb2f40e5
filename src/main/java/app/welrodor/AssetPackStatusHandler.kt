/*
 * Maps each asset pack status onto the fragment's play button, and logs every case. Downloading
 * sets the button's percent progress. Pending shows a loading state, and so does waiting for
 * Wi-Fi, which also shows a toast and asks the fragment to start the load again. Failure resets
 * the button and shows a localized error toast. Completion marks the button finished and passes
 * the pack name back to the fragment. Transferring only logs.
 */
package app.welrodor

import com.beltero.android.sajde.R
import app.download.DownloadErrorMessages
import assetpack.AssetPackState
import assetpack.AssetPackStatus
import logging.Logger

/**
 * Handles asset pack state updates and updates UI accordingly
 */
class AssetPackStatusHandler(
    private val fragment: AudioPlayerFragment
) {
    fun handleAssetPackState(assetPackState: AssetPackState) {
        when (assetPackState.status) {
            AssetPackStatus.PENDING -> {
                Logger.debug("pending 1")
                fragment.binding.playButton.startLoading()
            }

            AssetPackStatus.DOWNLOADING -> {
                val downloaded = assetPackState.bytesDownloaded
                val total = assetPackState.totalBytesToDownload
                // The math is done in Double, so the Long byte counts are not truncated before
                // scaling: 3,000 of 12,000 bytes gives 25. If total is 0, the division yields NaN
                // or Infinity, and toInt turns these into 0 or Int.MAX_VALUE.
                val percent = (100.0 * downloaded / total).toInt()
                Logger.debug("downloading 1: $percent done")
                fragment.binding.playButton.setProgress(percent)
            }

            AssetPackStatus.TRANSFERRING -> {
                Logger.debug("transferring 1")
            }

            AssetPackStatus.COMPLETED -> {
                Logger.debug("completed 1")
                fragment.binding.playButton.setFinished()

                // Runs only after the button already shows the finished state.
                fragment.downloadAssetPack(assetPackState.name)
            }

            AssetPackStatus.FAILED -> {
                Logger.debug("failed 1: ${assetPackState.errorCode}")
                fragment.binding.playButton.setInitialState()

                // The error code is turned into a message using the context of the binding's root
                // view.
                fragment.showToast(
                    DownloadErrorMessages.formatError(fragment.binding.root.context, assetPackState.errorCode)
                )
            }

            AssetPackStatus.CANCELED -> {
                Logger.debug("canceled 1")
                fragment.binding.playButton.setInitialState()
            }

            AssetPackStatus.WAITING_FOR_WIFI -> {
                Logger.debug("waiting for wifi 1")
                fragment.binding.playButton.startLoading()
                fragment.showToast(fragment.getString(R.string.download_waiting_for_wifi))
                // The button is set to loading before the load starts again, so it does not flash
                // back to its initial state.
                fragment.startAssetPackLoad()
            }

            AssetPackStatus.NOT_INSTALLED -> {
                Logger.debug("asset pack is not downloaded yet 1")
                fragment.binding.playButton.setInitialState()
            }

            AssetPackStatus.UNKNOWN -> {
                Logger.debug("unknown status 1")
                fragment.binding.playButton.setInitialState()
            }
        }
    }
}
