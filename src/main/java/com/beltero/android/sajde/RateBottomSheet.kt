package com.beltero.android.sajde

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.view.View
import com.beltero.android.sajde.common.util.setOnClick
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import rating.AppRating

/**
 * Bottom sheet asking the user to rate the app, with a Rate and a Later button.
 */
class RateBottomSheet(context: Context) :
    BottomSheetDialogBase<Any>(context, R.layout.popup_rate_app) {

    companion object {
        fun create(activity: Activity, onRate: () -> Unit, onDismiss: () -> Unit): RateBottomSheet =
            RateBottomSheet(activity).apply {
                contentView.findViewById<View>(R.id.rateButton)
                    .setOnClick {
                        // The sheet closes before the store opens. The Rate path calls onRate and
                        // then onDismiss, while Later calls only onDismiss.
                        dismiss()
                        onRate()
                        onDismiss()
                        AppRating.openStore(activity)
                    }
                contentView.findViewById<View>(R.id.laterButton)
                    .setOnClick {
                        dismiss()
                        onDismiss()
                    }

                // RateAppRequest is logged from this dismiss callback rather than from either
                // button handler.
                setDismissListener(object : BottomSheetDialogBase.CancelDismissCallback {
                    override fun onCancel() {}
                    override fun onDismiss() {
                        Analytics.logEvent(AnalyticsEvent.RateAppRequest)
                    }
                })
            }

    }
}
