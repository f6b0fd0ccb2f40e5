/*
 * Lists the states of an asset pack, and fromCode turns an Int code into one of them.
 */
package assetpack

/**
 * Status of an Asset Pack
 */
enum class AssetPackStatus {
    PENDING,
    DOWNLOADING,
    TRANSFERRING,
    COMPLETED,
    FAILED,
    CANCELED,
    WAITING_FOR_WIFI,
    NOT_INSTALLED,
    UNKNOWN;

    companion object {
        // Codes without a matching status give UNKNOWN.
        fun fromCode(code: Int) = when (code) {
            1 -> AssetPackStatus.PENDING
            2 -> AssetPackStatus.DOWNLOADING
            3 -> AssetPackStatus.TRANSFERRING
            4 -> AssetPackStatus.COMPLETED
            5 -> AssetPackStatus.FAILED
            6 -> AssetPackStatus.CANCELED
            7 -> AssetPackStatus.WAITING_FOR_WIFI
            8 -> AssetPackStatus.NOT_INSTALLED
            else -> AssetPackStatus.UNKNOWN
        }
    }

}
