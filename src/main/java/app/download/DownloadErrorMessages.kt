/*
 * Turns a download failure into user-facing text. Integer codes go through AssetPackError.fromCode
 * and get the localized download-failed prefix plus a detail. Any other value is returned as its
 * toString with no prefix.
 */
package app.download

import android.content.Context
import assetpack.AssetPackError
import com.beltero.android.sajde.R

/**
 * Utility class for formatting download error messages.
 */
class DownloadErrorMessages {

    /**
     * Lets callers use DownloadErrorMessages.formatError without creating an instance.
     */
    companion object {
        /**
         * Formats the error message based on the error code or message.
         * @param context The context to get string resources.
         * @param errorCodeOrMessage The error code or message.
         * @return A formatted error message.
         */
        fun formatError(context: Context, errorCodeOrMessage: Any): String {
            // Only Int input gets the prefix. A String such as "timeout" comes back unchanged, and
            // an unmatched code n shows as the prefix, a colon, then n.
            return when (errorCodeOrMessage) {
                is Int -> {
                    // Every branch below begins with the same download_failed string, so changing
                    // that resource changes all of them.
                    val err = AssetPackError.fromCode(errorCodeOrMessage)
                    when (err) {
                        AssetPackError.APP_UNAVAILABLE -> {
                            "${context.getString(R.string.download_failed)}: App not available"
                        }
                        AssetPackError.PACK_UNAVAILABLE -> {
                            "${context.getString(R.string.download_failed)}: Asset pack is not available"
                        }
                        AssetPackError.INVALID_REQUEST -> {
                            "${context.getString(R.string.download_failed)}: Invalid request"
                        }

                        AssetPackError.APP_NOT_OWNED -> {
                            "${context.getString(R.string.download_failed)}: App not owned"
                        }
                        AssetPackError.DOWNLOAD_NOT_FOUND -> {
                            "${context.getString(R.string.download_failed)}: Download not found"
                        }
                        AssetPackError.INTERNAL_ERROR -> {
                            "${context.getString(R.string.download_failed)}: Internal error"
                        }
                        AssetPackError.API_NOT_AVAILABLE -> {
                            "${context.getString(R.string.download_failed)}: Api is not available"
                        }
                        // Only network, access-denied and storage errors use localized detail
                        // strings; the other known errors append fixed English text.
                        AssetPackError.NETWORK_ERROR -> {
                            "${context.getString(R.string.download_failed)}: ${context.getString(R.string.download_error_network)}"
                        }
                        AssetPackError.ACCESS_DENIED -> {
                            "${context.getString(R.string.download_failed)}: ${context.getString(R.string.download_error_perms)}"
                        }
                        AssetPackError.INSUFFICIENT_STORAGE -> {
                            "${context.getString(R.string.download_failed)}: ${context.getString(R.string.download_error_disk)}"
                        }
                        else -> {
                            "${context.getString(R.string.download_failed)}: $errorCodeOrMessage"
                        }
                    }
                }
                else -> errorCodeOrMessage.toString()
            }
        }
    }
}
