/*
 * Shows the ActivityTarget dialog and turns loading-state callbacks into the result returned to
 * the caller. Each setLoadingVisible call is delivered 250 ms later on the main thread. If plus
 * and loading are both true, it opens SubscriptionScreen. If plus is true and loading is false, it
 * finishes with IS_PLUS_ENABLED true. If plus is false, it finishes with false. After a state save
 * or destroy, the handler is dropped and later callbacks are ignored.
 */
package com.beltero.android.sajde.plus.ui.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.paywall.ActivityTarget
import app.paywall.LoadingStateListener

/**
 * Hosts the paywall dialogs and reports back whether Plus got enabled.
 */
class PaywallActivity : BasePaywallActivity(), LoadingStateListener {

    /**
     * This is non-null only from onCreate until the first state save or destroy, and while it is
     * null setLoadingVisible sends nothing.
     */
    private var messageHandler: Handler? = null

    private fun setResultAndFinish(isPlusEnabled: Boolean) {
        val intent = Intent().apply {
            putExtra("IS_PLUS_ENABLED", isPlusEnabled)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun cancelPendingMessages() {
        messageHandler?.removeCallbacksAndMessages(null)
        messageHandler = null
    }

    override fun setLoadingVisible(isPlus: Boolean, isLoading: Boolean) {
        val message = Message().apply {
            // what carries the loading flag and arg1 the plus flag, with 1 meaning true. For
            // example, isPlus=true and isLoading=false gives what=0 and arg1=1, which finishes
            // with true.
            what = if (isLoading) 1 else 0
            arg1 = if (isPlus) 1 else 0
        }

        messageHandler?.sendMessageDelayed(message, 250)
    }

    companion object {
        private fun finishWithResult(activity: PaywallActivity, isPlusEnabled: Boolean) {
            activity.setResultAndFinish(isPlusEnabled)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageHandler = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                val isLoading = msg.what == 1
                val isPlus = msg.arg1 == 1

                if (isPlus) {
                    if (isLoading) {
                        SubscriptionScreen.show(supportFragmentManager)
                    } else {
                        finishWithResult(this@PaywallActivity, true)
                    }
                } else {
                    finishWithResult(this@PaywallActivity, false)
                }
            }
        }

        // This runs only on first creation, because on recreation the fragment manager restores
        // the dialog itself.
        if (savedInstanceState == null)
            ActivityTarget().show(supportFragmentManager, ActivityTarget::class.java.name)
    }

    override fun onDestroy() {
        cancelPendingMessages()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Queued messages are cleared here because a late one could show a fragment or finish
        // after state is saved.
        cancelPendingMessages()
        super.onSaveInstanceState(outState)
    }
}
