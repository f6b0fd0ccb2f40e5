/*
 * Immutable snapshot of one Play asset pack's state. Status and error are converted to this
 * package's enums, and the remaining fields are copied as read.
 */
package assetpack

import com.google.android.play.core.assetpacks.AssetPackState as PlayAssetPackState

data class AssetPackState(
    val name: String,
    val status: AssetPackStatus,
    val errorCode: AssetPackError,
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
    val transferProgressPercentage: Int,
    val updateAvailability: Int,
    val availableVersionTag: String,
    val installedVersionTag: String
) {

    companion object {
        /**
         * Each getter is read once. An unknown error code becomes NO_ERROR, while
         * updateAvailability stays a raw Int and the version tags stay strings.
         */
        fun fromAssetPackState(state: PlayAssetPackState) =
            AssetPackState(
                name = state.name(),
                status = AssetPackStatus.fromCode(state.status()),
                errorCode = AssetPackError.fromCode(state.errorCode()),
                bytesDownloaded = state.bytesDownloaded(),
                totalBytesToDownload = state.totalBytesToDownload(),
                transferProgressPercentage = state.transferProgressPercentage(),
                updateAvailability = state.updateAvailability(),
                availableVersionTag = state.availableVersionTag(),
                installedVersionTag = state.installedVersionTag()
            )
    }
}
