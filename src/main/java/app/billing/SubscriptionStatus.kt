/*
 * Counts a customer as subscribed when RevenueCat reports at least one active subscription.
 */
package app.billing

import com.revenuecat.purchases.CustomerInfo

fun CustomerInfo.hasActiveSubscription(): Boolean {
    return activeSubscriptions.isNotEmpty()
}
