/*
 * Drives a subscription paywall screen: it loads plans from PaywallService, splits them by period
 * into monthly and annual lists, marks one plan as selected, and runs purchase and restore flows.
 * Screen content goes out through state and purchase or restore outcomes through purchaseState, so
 * a failed purchase leaves the plan lists in place. fetchPlans has to succeed first, because
 * purchase and selectPlan do nothing unless state holds Success. fetchPlans, purchase and
 * restorePurchases all store their job in purchaseJob and return early while it is active, so at
 * most one of them runs at a time.
 */
package app.plus

import android.app.Activity
import android.content.Context
import ui.base.BaseViewModel
import app.billing.PaywallService
import app.billing.PlanPeriod
import app.billing.SubscriptionItem
import app.billing.hasActiveSubscription
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.paywall.PaywallException
import com.revenuecat.purchases.PurchaseParams
import app.items.PlanItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.notify.CrashReporter

class PaywallViewModel(
    private val paywallService: PaywallService,
    private val context: Context
) : BaseViewModel() {
    
    /**
     * Starts as Loading; fetchPlans moves it to Success or Error, and selectPlan republishes
     * Success.
     */
    private val mutableState = MutableStateFlow<PaywallState>(PaywallState.Loading)
    val state: StateFlow<PaywallState> = mutableState.asStateFlow()
    
    /**
     * Starts as Idle and changes only when a purchase or restore starts or finishes.
     */
    private val mutablePurchaseState = MutableStateFlow<PurchaseState>(PurchaseState.Idle)
    val purchaseState: StateFlow<PurchaseState> = mutablePurchaseState.asStateFlow()
    
    private var purchaseJob: Job? = null
    private var restoreJob: Job? = null
    /**
     * The chosen plan, matched to display items by offerId; it stays null until the first publish
     * preselects one.
     */
    private var selectedPlan: SubscriptionItem? = null
    
    override fun onCleared() {
        purchaseJob?.cancel()
        restoreJob?.cancel()
        super.onCleared()
    }
    
    sealed class PaywallState {
        object Loading : PaywallState()
        data class Success(val monthly: List<PlanItem>, val annual: List<PlanItem>) : PaywallState()
        data class Error(val msg: String) : PaywallState()
    }
    
    sealed class PurchaseState {
        object Idle : PurchaseState()
        /**
         * isPlusEnabled comes from hasActiveSubscription on the returned customer info, so a
         * completed purchase can still report false.
         */
        data class PurchaseSuccess(val isPlusEnabled: Boolean) : PurchaseState()
        data class PurchaseError(val msg: String) : PurchaseState()
        /**
         * Set when a purchase starts, before its outcome; a restore sets Reset at its start
         * instead.
         */
        object Acknowledged : PurchaseState()
        data class RestoreSuccess(val isPlusEnabled: Boolean) : PurchaseState()
        data class RestoreError(val msg: String) : PurchaseState()
        object Reset : PurchaseState()
    }
    
    private fun logError(error: Throwable) {
        CrashReporter.recordException(error)
    }
    
    /**
     * Flags the item as selected when its offerId matches selectedPlan. With no selection yet, it
     * picks items[size / 2] from the list being mapped: for 3 plans that is index 1, for 4 it is
     * index 2. Monthly is mapped first, so a non-empty monthly list supplies the preselection. An
     * empty list never calls this, because map runs it once per item.
     */
    private fun createPlanItem(items: List<SubscriptionItem>, item: SubscriptionItem): PlanItem {
        // Without a selection yet, the middle plan of the list is preselected
        if (selectedPlan == null) {
            selectedPlan = items[items.size / 2]
        }
        
        return PlanItem(item, selectedPlan?.offerId == item.offerId)
    }
    
    private fun publishPlans(monthly: List<SubscriptionItem>, annual: List<SubscriptionItem>) {
        mutableState.update {
            val monthlyDisplay = monthly.map { createPlanItem(monthly, it) }
            val annualDisplay = annual.map { createPlanItem(annual, it) }
            
            PaywallState.Success(monthlyDisplay, annualDisplay)
        }
    }
    
    fun fetchPlans() {
        if (purchaseJob?.isActive == true) return
        
        mutableState.update { PaywallState.Loading }
        
        purchaseJob = launchWithHandlers(
            block = {
                val result = paywallService.fetchPlans()
                val allPlans = result.plans
                
                val monthlyPlans = allPlans.filter { it.period == PlanPeriod.MONTHLY }
                val annualPlans = allPlans.filter { it.period == PlanPeriod.ANNUAL }
                
                publishPlans(monthlyPlans, annualPlans)
            },
            onError = { error ->
                mutableState.update {
                    logError(error)
                    // For General errors the nested error's message is used, otherwise the
                    // throwable's own; if either is null, the string resource is used.
                    val errorMessage = when (error) {
                        is PaywallException.General -> error.error.message
                        else -> error.message
                    } ?: context.getString(R.string.quran_extract_error)
                    PaywallState.Error(errorMessage)
                }
            }
        )
    }
    
    fun purchase(activity: Activity, planType: Int) {
        if (purchaseJob?.isActive == true) return
        
        val currentState = state.value
        if (currentState !is PaywallState.Success) return
        
        // planType 0 means monthly and 1 means annual; any other value returns without effect.
        val plansToSearch = when (planType) {
            0 -> currentState.monthly
            1 -> currentState.annual
            else -> null
        } ?: return
        
        // Returns if the selected plan is not in the chosen list, for example a monthly selection
        // with planType 1.
        val selectedPlanItem = plansToSearch.firstOrNull { it.item.offerId == selectedPlan?.offerId }?.item ?: return
        
        // Set in block or onError and published only in onFinally, so listeners see Acknowledged
        // and then one outcome; if neither sets it, purchaseState stays Acknowledged.
        var purchaseResult: PurchaseState? = null
        
        purchaseJob = launchWithHandlers(
            block = {
                val params = PurchaseParams.Builder(activity, selectedPlanItem.option).build()
                val customerInfo = paywallService.purchase(activity, params)
                val isPlusEnabled = customerInfo.hasActiveSubscription()
                purchaseResult = PurchaseState.PurchaseSuccess(isPlusEnabled)
            },
            onError = { error ->
                val errorMessage = when (error) {
                    is PaywallException.Purchase -> error.error.message
                    else -> "Purchase failed"
                }
                val isUserCancelled = error is PaywallException.Purchase && error.userCancelled
                if (!isUserCancelled) {
                    // A user cancellation still becomes PurchaseError, but it is not sent to the
                    // crash reporter.
                    logError(error)
                }
                purchaseResult = PurchaseState.PurchaseError(errorMessage)
            },
            onStart = {
                mutablePurchaseState.update { PurchaseState.Acknowledged }
            },
            onFinally = {
                purchaseResult?.let { result -> mutablePurchaseState.update { result } }
            }
        )
    }
    
    fun restorePurchases() {
        if (purchaseJob?.isActive == true) return
        
        var restoreResult: PurchaseState? = null
        
        // Uses the same purchaseJob slot as purchase, so a restore and a purchase cannot overlap,
        // and restoreResult follows the same publish-in-onFinally pattern.
        purchaseJob = launchWithHandlers(
            block = {
                val customerInfo = paywallService.restorePurchases()
                val isPlusEnabled = customerInfo.hasActiveSubscription()
                restoreResult = PurchaseState.RestoreSuccess(isPlusEnabled)
            },
            onError = { error ->
                val errorMessage = when (error) {
                    is PaywallException.General -> error.error.message
                    else -> "Restore failed"
                }
                logError(error)
                restoreResult = PurchaseState.RestoreError(errorMessage)
            },
            onStart = {
                mutablePurchaseState.update { PurchaseState.Reset }
            },
            onFinally = {
                restoreResult?.let { result -> mutablePurchaseState.update { result } }
            }
        )
    }
    
    /**
     * Ignored unless plans are shown. Once selectedPlan is non-null, createPlanItem no longer
     * preselects, so republishing the current items only moves the selected flag to the new plan.
     */
    fun selectPlan(newPlan: PlanItem) {
        val currentState = state.value
        if (currentState !is PaywallState.Success) return
        
        val monthlyItems = currentState.monthly.map { it.item }
        val annualItems = currentState.annual.map { it.item }
        
        selectedPlan = newPlan.item
        publishPlans(monthlyItems, annualItems)
    }
}
