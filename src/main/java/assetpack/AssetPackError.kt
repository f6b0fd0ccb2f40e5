/*
 * Maps Play asset pack error codes to named values; fromCode is the only conversion, and
 * AssetPackState uses it when it is built.
 */
package assetpack

enum class AssetPackError {
    NO_ERROR,
    APP_UNAVAILABLE,
    PACK_UNAVAILABLE,
    INVALID_REQUEST,
    DOWNLOAD_NOT_FOUND,
    API_NOT_AVAILABLE,
    NETWORK_ERROR,
    ACCESS_DENIED,
    INSUFFICIENT_STORAGE,
    APP_NOT_OWNED,
    INTERNAL_ERROR;

    companion object {
        /**
         * Any code not listed, such as 0, yields NO_ERROR.
         */
        fun fromCode(code: Int) = when (code) {
            -1 -> APP_UNAVAILABLE
            -2 -> PACK_UNAVAILABLE
            -3 -> INVALID_REQUEST
            -4 -> DOWNLOAD_NOT_FOUND
            -5 -> API_NOT_AVAILABLE
            -6 -> NETWORK_ERROR
            -7 -> ACCESS_DENIED
            -10 -> INSUFFICIENT_STORAGE
            -13 -> APP_NOT_OWNED
            -100 -> INTERNAL_ERROR
            else -> NO_ERROR
        }
    }
}
