/*
 * Immutable snapshot of the customer's subscription, which the repository publishes through its
 * state flow.
 */
package com.beltero.android.sajde.paywall

import android.net.Uri
import java.util.Date

data class SubscriptionState(
    val userId: String,
    val isPlus: Boolean,
    val willRenew: Boolean,
    val managementUrl: Uri?,
    val expiresAt: Date?,
    val unsubscribesAt: Date?,
    val billingIssueDetectedAt: Date?,
) {
    companion object {
        /**
         * Value before any customer info arrives: a blank userId, not subscribed, and nothing set
         * to renew.
         */
        val empty = SubscriptionState(
            userId = "",
            isPlus = false,
            managementUrl = null,
            expiresAt = null,
            unsubscribesAt = null,
            billingIssueDetectedAt = null,
            willRenew = false
        )
    }
}
