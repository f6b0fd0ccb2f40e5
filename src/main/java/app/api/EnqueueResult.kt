/*
 * Holds an enqueue status and an optional url, with case-insensitive checks for three known status
 * values.
 */
package app.api

import java.util.Locale

class EnqueueResult(val status: String, val url: String?) {
    val isAccepted: Boolean
        get() = (status.uppercase(Locale.US) == "ACCEPTED")
    val isNotExist: Boolean
        get() = (status.uppercase(Locale.US) == "NOT_EXIST")
    val isReady: Boolean
        get() = (status.uppercase(Locale.US) == "READY")
}
