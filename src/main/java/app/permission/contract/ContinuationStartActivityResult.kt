/*
 * Pairs an activity result with the stored continuation, null when none.
 */
package app.permission.contract

import androidx.activity.result.ActivityResult
import kotlin.coroutines.Continuation

data class ContinuationStartActivityResult(
    val result: ActivityResult,
    val continuation: Continuation<*>?
)
