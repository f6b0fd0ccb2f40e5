package receiver

import android.content.BroadcastReceiver

/**
 * Fills the fields of a [BaseBroadcastReceiver]; implemented by the application component.
 */
interface ReceiverInjector {
    fun injectReceiver(receiver: BroadcastReceiver)
}
