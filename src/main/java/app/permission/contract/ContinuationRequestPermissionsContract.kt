/*
 * Wraps the system multiple-permissions contract so that each result comes back with the
 * continuation that asked for it. createIntent stores the continuation and the request time in
 * fields, and parseResult reads them and clears the continuation, so each launch must be followed
 * by its own result. A request counts as granted only when every permission is granted.
 */
package app.permission.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.coroutines.Continuation

class ContinuationRequestPermissionsContract :
    ActivityResultContract<ContinuationPermissionsInput, ContinuationPermissionsResult>() {
    companion object {
        private const val RAPID_DENIAL_THRESHOLD_MS = 300L
    }

    private val permissionContract = ActivityResultContracts.RequestMultiplePermissions()
    private var continuation: Continuation<*>? = null
    /**
     * Set by each createIntent and never cleared; it is null only before the first request, which
     * makes wasRapid false.
     */
    private var requestTimeMillis: Long? = null

    override fun createIntent(context: Context, input: ContinuationPermissionsInput): Intent {
        requestTimeMillis = System.currentTimeMillis()
        continuation = input.continuation
        return permissionContract.createIntent(context, input.manifestPermissions.toTypedArray())
    }

    override fun getSynchronousResult(
        context: Context,
        input: ContinuationPermissionsInput,
    ): ActivityResultContract.SynchronousResult<ContinuationPermissionsResult>? {
        // A non-null synchronous answer ANDs the grants it already knows, and an empty map gives
        // false; the stored fields are not touched here.
        return permissionContract.getSynchronousResult(context, input.manifestPermissions.toTypedArray())?.let {
            ActivityResultContract.SynchronousResult(
                ContinuationPermissionsResult(
                    result = it.value.values.reduceOrNull { acc, granted -> acc && granted } ?: false,
                    continuation = input.continuation
                )
            )
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ContinuationPermissionsResult {
        // Record when the result was received to detect rapid denials.
        val resultReceivedAt = System.currentTimeMillis()

        val result = permissionContract.parseResult(resultCode, intent)

        // Whether the result intent carries the permission grant results.
        val didRelaunch = intent?.hasExtra(
            ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS
        ) ?: false

        // Null for an empty map, which the wrapped contract returns for a non-OK result; {A: true,
        // B: false} reduces to false.
        val combined = result.values.reduceOrNull { acc, granted -> acc && granted }
        val anyDenied = combined == false

        // A denial that arrives within the threshold after the request is
        // reported as a null result.
        val wasRapid = requestTimeMillis?.let {
            resultReceivedAt - it < RAPID_DENIAL_THRESHOLD_MS
        } ?: false
        // Example: request at 1000 ms, denial with grant extras at 1200 ms, 200 < 300, so the
        // result is null; the same denial at 1400 ms gives false.
        val hasPermanentlyDenied = anyDenied && didRelaunch && wasRapid

        val resultInput = ContinuationPermissionsResult(
            result = if (hasPermanentlyDenied) null else combined ?: false,
            continuation = continuation,
        )
        // Cleared so that a second parseResult without a new createIntent returns a null
        // continuation instead of reusing this one.
        continuation = null
        return resultInput
    }
}
