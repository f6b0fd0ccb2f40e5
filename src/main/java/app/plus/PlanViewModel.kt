package app.plus

import ui.base.BaseViewModel
import app.billing.PaywallService
import com.revenuecat.purchases.CacheFetchPolicy

/**
 * Exposes the paywall service's flow fetched with [CacheFetchPolicy.FETCH_CURRENT].
 */
class PlanViewModel(
    paywallService: PaywallService
) : BaseViewModel() {

    /**
     * Created once per view model, so every getPlans call returns this same flow.
     */
    private val plans = paywallService.subscriptionState(CacheFetchPolicy.FETCH_CURRENT)

    fun getPlans() = plans
}
