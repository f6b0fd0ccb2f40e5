/*
 * Shows a rate-app popup as soon as it is created, and opens the store URL from string resources
 * through a view intent.
 */
package com.beltero.android.sajde

import android.app.Activity
import android.content.Intent
import android.net.Uri

object ActivityUtils {
    fun showRateAppPopup(
        activity: Activity, onRate: () -> Unit, onDismiss: () -> Unit
    ): RateAppPopup {
        return RateAppPopup.create(activity, onRate, onDismiss).apply { show() }
    }

    fun openStore(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.store_full_url)))
        // Skips the launch when no activity resolves the intent, so no ActivityNotFoundException
        // is thrown.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
