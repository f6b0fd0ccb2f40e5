// Stand-in for RevenueCat's Purchases (no store or backend under Robolectric): answers unpaid; no purchase completes; only a test's own setCustomerInfoForTest call sets one. The offerings are the ones configured in offerings.json next to this file (as on the dashboard).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.SubscriptionOption
import org.json.JSONObject
import java.io.File
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

class Purchases private constructor(configuration: PurchasesConfiguration) {

    private var customerInfo = CustomerInfo(
        originalAppUserId = configuration.appUserID ?: "\$RCAnonymousID:local",
        activeSubscriptions = emptySet(),
        entitlements = EntitlementInfos(emptyMap()),
        managementURL = null,
    )

    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    fun getCustomerInfo(fetchPolicy: CacheFetchPolicy, callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo)
    }

    internal fun purchase(onError: (PurchasesError, Boolean) -> Unit) {
        onError(PurchasesError(PurchasesErrorCode.StoreProblemError, "The store is not available"), false)
    }

    /** The offerings configured in offerings.json: each offering's monthly and annual package, products of type SUBS. */
    internal fun offerings(): Offerings {
        val json = JSONObject(findOfferingsFile().readText())
        val all = json.getJSONArray("offerings").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.associate { o ->
                val id = o.getString("identifier")
                id to Offering(id, o.optJSONObject("monthly")?.let { pkg(id, it) }, o.optJSONObject("annual")?.let { pkg(id, it) })
            }
        }
        return Offerings(current = all[json.optString("current")], all = all)
    }

    private fun pkg(offering: String, p: JSONObject) = Package(p.getString("identifier"), object : StoreProduct {
        override val id = p.getString("productId")
        override val type = ProductType.SUBS
        override val price = Price(p.getString("price"), p.getLong("amountMicros"), p.getString("currency"))
        override val defaultOption: SubscriptionOption? = object : SubscriptionOption {
            override val id = p.getString("basePlan")
        }
        override val presentedOfferingContext: PresentedOfferingContext? = PresentedOfferingContext(offering)
    })

    /** offerings.json under the working directory or one of its parents (the project's stubs/). */
    private fun findOfferingsFile(): File {
        var dir: File? = File("").absoluteFile
        while (dir != null) {
            val candidate = File(dir, "stubs/com/revenuecat/purchases/offerings.json")
            if (candidate.isFile) return candidate
            dir = dir.parentFile
        }
        throw IllegalStateException("stubs/com/revenuecat/purchases/offerings.json not found from " + File("").absolutePath)
    }

    internal fun restore(): CustomerInfo = customerInfo

    /** For tests only: the customer info as if a purchase had gone through; the listener hears it. */
    fun setCustomerInfoForTest(info: CustomerInfo) {
        customerInfo = info
        updatedCustomerInfoListener?.onReceived(info)
    }

    companion object {
        @JvmStatic
        var logLevel: LogLevel = LogLevel.INFO

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }
    }
}

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: com.revenuecat.purchases.models.StoreTransaction?, customerInfo: CustomerInfo) -> Unit,
) = purchase(onError)

fun Purchases.getOfferingsWith(
    onError: (error: PurchasesError) -> Unit,
    onSuccess: (offerings: Offerings) -> Unit,
) = onSuccess(offerings())

fun Purchases.restorePurchasesWith(
    onError: (error: PurchasesError) -> Unit,
    onSuccess: (customerInfo: CustomerInfo) -> Unit,
) = onSuccess(restore())
