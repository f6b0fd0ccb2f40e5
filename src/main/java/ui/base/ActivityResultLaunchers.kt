/*
 * Bridges the Activity Result API to coroutines. Each await function returns a suspending lambda
 * that launches a request carrying its own continuation, and the registered callbacks resume that
 * continuation when the result arrives. The launchers passed to the await functions must come from
 * the matching register functions, so each result reaches the callback that resumes its coroutine.
 */
package ui.base

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.permission.contract.ContinuationPermissionsInput
import app.permission.contract.ContinuationPermissionsResult
import app.permission.contract.ContinuationRequestPermissionsContract
import app.permission.contract.ContinuationStartActivityContract
import app.permission.contract.ContinuationStartActivityInput
import app.permission.contract.ContinuationStartActivityResult
import kotlin.coroutines.suspendCoroutine

/**
 * The caller stays suspended until resumeActivityResult resumes it; if the result comes back
 * without a continuation, the caller never resumes.
 */
fun awaitActivityResult(
	activityResultLauncher: ActivityResultLauncher<ContinuationStartActivityInput>,
): suspend (intent: Intent) -> Any? = { intent ->
	suspendCoroutine { continuation ->
		activityResultLauncher.launch(
			ContinuationStartActivityInput(intent, continuation),
		)
	}
}

fun awaitPermissionResult(
	permissionResultLauncher: ActivityResultLauncher<ContinuationPermissionsInput>,
): suspend (permissions: Collection<String>) -> Map<String, Boolean> = { permissions ->
	suspendCoroutine { continuation ->
		permissionResultLauncher.launch(
			ContinuationPermissionsInput(permissions, continuation),
		)
	}
}

/**
 * Like any registerForActivityResult call, this must run before the fragment is created, typically
 * as a property initializer.
 */
fun Fragment.registerActivityResult() = registerForActivityResult(
	ContinuationStartActivityContract(),
	::resumeActivityResult,
)

// Hands the result back to the coroutine suspended in awaitActivityResult
private fun resumeActivityResult(result: ContinuationStartActivityResult) {
	// A null continuation is skipped, so nothing resumes; suspendCoroutine allows only one resume,
	// so the same continuation must not come back twice.
	@Suppress("UNCHECKED_CAST")
	(result.continuation as kotlin.coroutines.Continuation<androidx.activity.result.ActivityResult>?)?.resumeWith(Result.success(result.result))
}

fun Fragment.registerPermissionResult() = registerForActivityResult(
	ContinuationRequestPermissionsContract(),
	::resumePermissionResult,
)

// Hands the result back to the coroutine suspended in awaitPermissionResult
private fun resumePermissionResult(result: ContinuationPermissionsResult) {
	@Suppress("UNCHECKED_CAST")
	(result.continuation as kotlin.coroutines.Continuation<Boolean?>?)?.resumeWith(Result.success(result.result))
}
