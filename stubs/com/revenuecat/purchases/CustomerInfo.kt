// Stand-in for RevenueCat's customer info types: who the user is and which subscriptions and entitlements are active.
package com.revenuecat.purchases

import android.net.Uri
import java.util.Date

class CustomerInfo(
    val originalAppUserId: String,
    val activeSubscriptions: Set<String>,
    val entitlements: EntitlementInfos,
    val managementURL: Uri?,
) {
    override fun toString() =
        "CustomerInfo(originalAppUserId=$originalAppUserId, activeSubscriptions=$activeSubscriptions, entitlements=${entitlements.active.keys})"
}

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
}

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val willRenew: Boolean,
    val expirationDate: Date?,
    val unsubscribeDetectedAt: Date?,
    val billingIssueDetectedAt: Date?,
)
