package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/**
 * Base of the receivers filled by the application component: the first onReceive hands the
 * receiver to the component's [ReceiverInjector] before the subclass reads its fields.
 */
abstract class BaseBroadcastReceiver : BroadcastReceiver() {
    @Volatile
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (injected) return
        synchronized(this) {
            if (!injected) {
                (BroadcastReceiverComponentManager.generatedComponent(context) as ReceiverInjector)
                    .injectReceiver(this)
                injected = true
            }
        }
    }
}
