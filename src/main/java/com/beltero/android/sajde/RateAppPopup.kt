/*
 * Builds the rate-the-app dialog and wires its two buttons to caller callbacks. create constructs
 * the dialog through BaseDialog with the popup_rate_app layout, attaches throttled click handlers
 * to the rate and later buttons, and registers a listener that tracks a RateAppRequest analytics
 * event. create does not show the dialog, so the caller has to show the returned popup.
 */
package com.beltero.android.sajde

import android.app.Activity
import android.content.Context
import android.view.View
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import dialog.BaseDialog
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class RateAppPopup(context: Context) : BaseDialog(context, R.layout.popup_rate_app) {
    companion object {
        fun create(
            activity: Activity,
            onRate: () -> Unit,
            onDismiss: () -> Unit
        ): RateAppPopup {
            val popup = RateAppPopup(activity)

            // Rate closes the dialog before opening the store, so its window isn't left
            // attached behind the store screen. On both buttons onDismiss runs last among the
            // callbacks.
            popup.contentView.findViewById<View>(R.id.rateButton).setThrottleOnClickListener {
                popup.dismiss()
                onRate()
                onDismiss()
                // Opening the store comes after both callbacks, using the activity passed to
                // create rather than the dialog's own context.
                ActivityUtils.openStore(activity)
            }

            popup.contentView.findViewById<View>(R.id.laterButton).setThrottleOnClickListener {
                popup.dismiss()
                onDismiss()
            }

            // The RateAppRequest event is tracked whenever BaseDialog invokes onRateRequested,
            // independent of which button is later pressed.
            popup.setListener(object : BaseDialog.Listener {
                override fun onRateRequested() {
                    AnalyticsTracker.track(AnalyticsEvent.RateAppRequest)
                }

                override fun onCancelled() {

                }
            })

            return popup
        }
    }
}
