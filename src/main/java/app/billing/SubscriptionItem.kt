/*
 * Holds one purchasable subscription plan with its ids, display price, price in micros, billing
 * period, RevenueCat option and the offering context it was shown in. Equality and hashing use
 * productId alone.
 */
package app.billing

import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.models.SubscriptionOption

class SubscriptionItem(
    val productId: String,
    val offerId: String,
    val price: String,
    val priceMicros: Long,
    val period: PlanPeriod,
    private val offerContext: PresentedOfferingContext?,
    val option: SubscriptionOption,
) {
    /**
     * Two items with the same productId are equal even if offer, price or option differ, so sets
     * and distinct() keep one entry per product.
     */
    override fun equals(other: Any?): Boolean {
        return other is SubscriptionItem
                && productId == other.productId
    }

    override fun hashCode(): Int {
        return productId.hashCode()
    }

    override fun toString(): String {
        return "SubscriptionItem(productId=$productId, offerId=$offerId, price=$price, priceMicros=$priceMicros" +
                ", period=$period, offerContext=$offerContext, option=$option)"
    }
}
