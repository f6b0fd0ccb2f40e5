package app.billing

import android.app.Activity
import com.beltero.android.sajde.paywall.SubscriptionState
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's view of its Plus subscription: set up once at startup, then observed by the screens that unlock
 * Plus content and used by the paywall to list, buy and restore plans.
 */
interface PaywallService {

    fun init()

    fun subscriptionState(cacheFetchPolicy: CacheFetchPolicy = CacheFetchPolicy.CACHED_OR_FETCHED): StateFlow<SubscriptionState>

    suspend fun fetchPlans(): PlansResult

    suspend fun purchase(activity: Activity, params: PurchaseParams): CustomerInfo

    suspend fun restorePurchases(): CustomerInfo
}
