// Stand-in for RevenueCat's small value types: log level, product type, fetch policy, errors, purchase parameters.
package com.revenuecat.purchases

import android.app.Activity
import com.revenuecat.purchases.models.SubscriptionOption

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

enum class ProductType { SUBS, INAPP, UNKNOWN }

enum class CacheFetchPolicy { CACHE_ONLY, FETCH_CURRENT, NOT_STALE_CACHED_OR_CURRENT, CACHED_OR_FETCHED }

/**
 * Holds four of the SDK's error codes; the real enum has many more.
 */
enum class PurchasesErrorCode { StoreProblemError, PurchaseCancelledError, ProductAlreadyPurchasedError, NetworkError }

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = underlyingErrorMessage ?: code.name

    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage)"
}

class PurchaseParams private constructor(val activity: Activity, val subscriptionOption: SubscriptionOption) {
    class Builder(private val activity: Activity, private val subscriptionOption: SubscriptionOption) {
        fun build() = PurchaseParams(activity, subscriptionOption)
    }
}
