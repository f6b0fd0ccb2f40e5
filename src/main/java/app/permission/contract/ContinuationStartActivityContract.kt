/*
 * Wraps StartActivityForResult so that the returned ActivityResult travels with the continuation
 * given in the input. createIntent keeps that continuation in a field, and parseResult hands it
 * out and then clears it. Each launch must therefore get its own result before the next launch
 * overwrites the field.
 */
package app.permission.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.coroutines.Continuation

class ContinuationStartActivityContract :
    ActivityResultContract<ContinuationStartActivityInput, ContinuationStartActivityResult>() {
    private val contract = ActivityResultContracts.StartActivityForResult()
    private var continuation: Continuation<*>? = null

    override fun createIntent(context: Context, input: ContinuationStartActivityInput): Intent {
        continuation = input.continuation
        return contract.createIntent(context, input.intent)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ContinuationStartActivityResult {
        val result = contract.parseResult(resultCode, intent)
        val resultInput = ContinuationStartActivityResult(
            result = result,
            continuation = continuation
        )
        continuation = null
        return resultInput
    }
}
