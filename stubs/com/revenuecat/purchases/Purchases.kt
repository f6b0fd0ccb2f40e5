// Stand-in for RevenueCat's Purchases (no store or backend under Robolectric): answers unpaid; no purchase completes; only a test's own setCustomerInfoForTest call sets one.
package com.revenuecat.purchases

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

    internal fun offerings(): Offerings = Offerings(current = null, all = emptyMap())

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
