/*
 * Exposes the paywall service's subscription state, fetched once at construction, as a StateFlow
 * for the UI to observe.
 */
package app.daltara

import app.billing.PaywallService
import com.beltero.android.sajde.paywall.SubscriptionState
import kotlinx.coroutines.flow.StateFlow
import ui.base.BaseViewModel

class PaywallViewModel(paywallService: PaywallService) : BaseViewModel() {
    val paywallState: StateFlow<SubscriptionState> = paywallService.subscriptionState()
}
