/*
 * Wraps the RevenueCat SDK behind PaywallService, turning its callback APIs into suspend functions
 * that throw PaywallException on failure. Customer info reaches the repository through the SDK
 * update listener set in init and through fetchCustomerInfo, which subscriptionState runs in a
 * background refresh job. Both paths go through onCustomerInfoChanged, which rebuilds the shared
 * SubscriptionState flow. When the customer goes from subscribed to not subscribed, it applies the
 * startup settings again. init has to run first, because every other call goes through
 * Purchases.sharedInstance.
 */
package com.beltero.android.sajde.paywall

import android.app.Activity
import android.content.Context
import app.billing.PaywallService
import app.billing.PlanPeriod
import app.billing.PlansResult
import app.billing.SubscriptionItem
import app.billing.hasActiveSubscription
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.launcher.AppStartupSync
import logging.Logger
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PaywallRepository(
    private val context: Context,
    private val applicationScope: CoroutineScopeHolder,
    private val userSettingsProvider: AppStartupSync,
) : PaywallService {

    /**
     * Handle of the latest refresh job started by subscriptionState. It is kept only so that a
     * second refresh is not started while this one is still active.
     */
    private var purchaseJob: Job? = null

    /**
     * Latest subscription snapshot, starting from SubscriptionState.empty. Only
     * updateSubscriptionState writes it, and subscriptionState exposes it read-only.
     */
    private val subscriptionStateFlow = MutableStateFlow(SubscriptionState.empty)

    override fun init() {
        Purchases.logLevel = LogLevel.ERROR
        // With appUserID(null) the SDK assigns an anonymous user. The id the state later reports
        // comes from customerInfo.originalAppUserId.
        Purchases.configure(
            PurchasesConfiguration.Builder(context, "goog_REVENUECAT_API_KEY")
                .appUserID(null)
                .build()
        )
        // Changes the SDK pushes on its own take the same path as fetched info, so the flow and
        // the lapse check stay in step.
        Purchases.sharedInstance.updatedCustomerInfoListener = UpdatedCustomerInfoListener { customerInfo ->
            onCustomerInfoChanged(customerInfo)
        }
    }

    override suspend fun purchase(activity: Activity, params: PurchaseParams): CustomerInfo {
        // suspendCoroutine bridges the one-shot callbacks: the caller gets the CustomerInfo, or a
        // thrown PaywallException.Purchase whose userCancelled flag tells a user cancellation from
        // a real failure.
        return suspendCoroutine { continuation ->
            Purchases.sharedInstance.purchaseWith(
                params,
                onError = { error, userCancelled ->
                    Logger.error("Purchase error: $userCancelled, $error")
                    if (error.code == PurchasesErrorCode.ProductAlreadyPurchasedError) {
                        // An already-owned product means the local state may be stale, so a fresh
                        // fetch is started to bring the flow up to date. The caller still gets the
                        // exception.
                        subscriptionState(CacheFetchPolicy.FETCH_CURRENT)
                    }
                    continuation.resumeWithException(PaywallException.Purchase(error, userCancelled))
                },
                onSuccess = { storeTransaction, customerInfo ->
                    Logger.info("Purchased: $customerInfo")
                    continuation.resumeWith(Result.success(customerInfo))
                }
            )
        }
    }

    override fun subscriptionState(cacheFetchPolicy: CacheFetchPolicy): StateFlow<SubscriptionState> {
        // Copied into a local so that the null check and the isActive check read the same job.
        val job = purchaseJob
        // Refresh customer info unless a refresh is still running
        if (job == null || (job != null && !job.isActive)) {
            // A call made while a refresh is active just returns the flow, even if it asks for a
            // different cacheFetchPolicy. Fetch errors are only logged, so on failure the flow
            // keeps its previous value.
            purchaseJob = applicationScope.scope.launchWithHandlers(
                block = {
                    fetchCustomerInfo(cacheFetchPolicy)
                },
                onError = { error ->
                    Logger.error(error)
                }
            )
        }
        return subscriptionStateFlow.asStateFlow()
    }

    /**
     * Builds one SubscriptionItem for each monthly and each annual package of every offering,
     * tagged with the offering key as offerId. For example, two offerings that each have both
     * packages give four items. No offerings give an empty list, not an error.
     */
    override suspend fun fetchPlans(): PlansResult {
        return suspendCoroutine { continuation ->
            Purchases.sharedInstance.getOfferingsWith(
                onError = { error ->
                    Logger.error("GetOfferings error: $error")
                    continuation.resumeWithException(PaywallException.General(error))
                },
                onSuccess = { offerings ->
                    val monthlyPlans = mutableListOf<SubscriptionItem>()
                    offerings.all.forEach { (key, offering) ->
                        val monthly = offering.monthly
                        // A package is skipped without error if its product is not a subscription
                        // or has no default option.
                        if (monthly != null && monthly.product.type == ProductType.SUBS) {
                            val defaultOption = monthly.product.defaultOption
                            if (defaultOption != null) {
                                monthlyPlans.add(
                                    SubscriptionItem(
                                        productId = monthly.product.id,
                                        offerId = key,
                                        price = context.getString(
                                            R.string.plus_plan_price_monthly,
                                            monthly.product.price.formatted
                                        ),
                                        priceMicros = monthly.product.price.amountMicros,
                                        period = PlanPeriod.MONTHLY,
                                        offerContext = monthly.product.presentedOfferingContext,
                                        option = defaultOption,
                                    )
                                )
                            }
                        }

                        val annual = offering.annual
                        if (annual != null && annual.product.type == ProductType.SUBS) {
                            val defaultOption = annual.product.defaultOption
                            if (defaultOption != null) {
                                // Annual items go into the same list. Because sortedBy is stable,
                                // the final list is grouped by PlanPeriod order and keeps offering
                                // order within each period.
                                monthlyPlans.add(
                                    SubscriptionItem(
                                        productId = annual.product.id,
                                        offerId = key,
                                        price = context.getString(
                                            R.string.plus_plan_price_annual,
                                            annual.product.price.formatted
                                        ),
                                        priceMicros = annual.product.price.amountMicros,
                                        period = PlanPeriod.ANNUAL,
                                        offerContext = annual.product.presentedOfferingContext,
                                        option = defaultOption,
                                    )
                                )
                            }
                        }
                    }
                    continuation.resumeWith(
                        Result.success(
                            PlansResult(
                                plans = monthlyPlans.sortedBy { it.period }
                            )
                        )
                    )
                }
            )
        }
    }

    /**
     * Restores the store purchases for the current user and returns the resulting CustomerInfo, or
     * throws PaywallException.General.
     */
    override suspend fun restorePurchases(): CustomerInfo {
        return suspendCoroutine { continuation ->
            Purchases.sharedInstance.restorePurchasesWith(
                onError = { error ->
                    Logger.error("Restore error: $error")
                    continuation.resumeWithException(PaywallException.General(error))
                },
                onSuccess = { customerInfo ->
                    Logger.info("Restored: $customerInfo")
                    continuation.resumeWith(Result.success(customerInfo))
                }
            )
        }
    }

    /**
     * Reads customer info with the given cache policy. A successful read also updates the state
     * flow, which is how the refresh job in subscriptionState reaches observers.
     */
    suspend fun fetchCustomerInfo(cacheFetchPolicy: CacheFetchPolicy): CustomerInfo {
        return suspendCoroutine { continuation ->
            Purchases.sharedInstance.getCustomerInfo(
                fetchPolicy = cacheFetchPolicy,
                callback = object : ReceiveCustomerInfoCallback {
                    override fun onError(error: PurchasesError) {
                        Logger.error("GetCustomerInfo error: $error")
                        continuation.resumeWithException(PaywallException.General(error))
                    }

                    override fun onReceived(customerInfo: CustomerInfo) {
                        Logger.info("GetCustomerInfo: $customerInfo")
                        continuation.resumeWith(Result.success(customerInfo))
                        // The state flow is updated only after the caller has been resumed.
                        onCustomerInfoChanged(customerInfo)
                    }
                }
            )
        }
    }

    private fun isSubscribed(customerInfo: CustomerInfo) =
        customerInfo.hasActiveSubscription()

    private fun onCustomerInfoChanged(customerInfo: CustomerInfo) {
        // Read before updateSubscriptionState replaces the value. Read afterwards, it would always
        // equal isSubscribed and the lapse check below could never fire.
        val wasSubscribed = subscriptionStateFlow.value.isPlus
        val isSubscribed = isSubscribed(customerInfo)
        updateSubscriptionState(customerInfo)
        Logger.info("Updated customer: $customerInfo")
        Logger.info("wasSubscribed: $wasSubscribed, isSubscribed: $isSubscribed")
        // Only the change from subscribed to unsubscribed resets the settings, for example isPlus
        // true in the flow and new info without an active subscription. The starting value, empty,
        // has isPlus false, so the first update never triggers it.
        if (wasSubscribed && !isSubscribed) {
            Logger.info("Customer not subscribed anymore...")
            userSettingsProvider.applyStartupSettings()
        }
    }

    private fun updateSubscriptionState(customerInfo: CustomerInfo) {
        // The previous value is ignored, and each update replaces the whole snapshot.
        subscriptionStateFlow.update { _ ->
            val entitlement = customerInfo.entitlements.active
                .firstNotNullOfOrNull { (_, entitlementInfo) -> entitlementInfo }
            SubscriptionState(
                userId = customerInfo.originalAppUserId,
                isPlus = isSubscribed(customerInfo),
                managementUrl = customerInfo.managementURL,
                expiresAt = entitlement?.expirationDate,
                unsubscribesAt = entitlement?.unsubscribeDetectedAt,
                billingIssueDetectedAt = entitlement?.billingIssueDetectedAt,
                willRenew = entitlement?.willRenew ?: false
            )
        }
    }
}
