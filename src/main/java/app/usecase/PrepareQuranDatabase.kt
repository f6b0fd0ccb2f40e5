/*
 * Copies the Quran database file named in the call out of the app's assets through StorageHelper,
 * using the given context. It takes no input and returns no result, running as a DispatchedRunner
 * step.
 */
package app.usecase

import android.content.Context
import app.coroutine.DispatchedRunner
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.StorageHelper
import kotlinx.coroutines.CoroutineDispatcher

class PrepareQuranDatabase constructor(
        dispatcher: CoroutineDispatcher,
        private val context: Context,
        private val preferences: Preferences
) : DispatchedRunner<Unit, Unit>(dispatcher) {

    override suspend fun perform(params: Unit) {
        StorageHelper.copyQuranDbFromAssets(context, "quran_arabic.v4.db")
    }
}
