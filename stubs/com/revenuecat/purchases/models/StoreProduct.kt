// Stand-in for RevenueCat's store models: a product, its price, subscription option and a completed transaction.
package com.revenuecat.purchases.models

import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.ProductType

interface StoreProduct {
    val id: String
    val type: ProductType
    val price: Price
    val defaultOption: SubscriptionOption?
    val presentedOfferingContext: PresentedOfferingContext?
}

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

interface SubscriptionOption {
    val id: String
}

class StoreTransaction(val orderId: String?, val productIds: List<String>)
