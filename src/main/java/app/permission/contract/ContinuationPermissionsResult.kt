/*
 * Pairs a permission outcome, possibly null, with its awaiting continuation.
 */
package app.permission.contract

import kotlin.coroutines.Continuation

data class ContinuationPermissionsResult(
    val result: Boolean?,
    val continuation: Continuation<*>?
)
