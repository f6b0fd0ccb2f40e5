/*
 * Carries the permissions to request plus the continuation resumed afterwards.
 */
package app.permission.contract

import kotlin.coroutines.Continuation

data class ContinuationPermissionsInput(
    val manifestPermissions: Collection<String>,
    val continuation: Continuation<*>
)
