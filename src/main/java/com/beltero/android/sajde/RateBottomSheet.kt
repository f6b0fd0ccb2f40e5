/*
 * Shows a bottom sheet asking the user to rate the app. The rate button closes it, runs both
 * callbacks and opens the store; the later button closes it and runs only the dismiss callback. A
 * dismiss listener reports a rate-app request event to analytics.
 */
package com.beltero.android.sajde

import analytics.AnalyticsTracker
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.view.View
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase

class RateBottomSheet(context: Context) :
    BottomSheetDialogBase<Any>(context, R.layout.popup_rate_app) {

    companion object {
        fun create(activity: Activity, onRate: () -> Unit, onDismiss: () -> Unit): RateBottomSheet =
            RateBottomSheet(activity).apply {
                contentView.findViewById<View>(R.id.rateButton)
                    .setThrottleOnClickListener {
                        // dismiss() comes first, so the sheet is already closing when the
                        // callbacks run and the store opens.
                        dismiss()
                        onRate()
                        onDismiss()
                        ActivityUtils.openStore(activity)
                    }
                contentView.findViewById<View>(R.id.laterButton)
                    .setThrottleOnClickListener {
                        dismiss()
                        onDismiss()
                    }

                setDismissListener(object : BottomSheetDialogBase.CancelDismissCallback {
                    override fun onCancel() {}
                    override fun onDismiss() {
                        AnalyticsTracker.track(AnalyticsEvent.RateAppRequest)
                    }
                })
            }

    }
}
