/*
 * Models where a Play asset pack's content lives, either inside APK assets or as stored files, and
 * builds that from a Play AssetPackLocation.
 */
package assetpack

import com.google.android.play.core.assetpacks.AssetPackLocation

sealed class AssetLocation {

    /**
     * Carries the assetsPath or path value unchanged, so it may be null.
     */
    abstract val path: String?

    data class ApkAssets(override val path: String?) : AssetLocation()
    data class StorageFiles(override val path: String?) : AssetLocation()

    companion object {

        // storage method of the pack: 1 for APK assets, 0 for stored files
        fun fromLocation(location: AssetPackLocation): AssetLocation? =
            when (location.packStorageMethod()) {
                1 -> ApkAssets(location.assetsPath())
                0 -> StorageFiles(location.path())
                else -> null
            }
    }
}
