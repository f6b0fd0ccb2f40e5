/*
 * Holds the intent to launch and the continuation awaiting its result.
 */
package app.permission.contract

import android.content.Intent
import kotlin.coroutines.Continuation

data class ContinuationStartActivityInput(
    val intent: Intent,
    val continuation: Continuation<*>
)
