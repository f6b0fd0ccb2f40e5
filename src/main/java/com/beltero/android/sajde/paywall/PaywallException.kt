/*
 * Typed billing failures: a purchase error carrying the cancellation flag, or any other billing
 * error.
 */
package com.beltero.android.sajde.paywall

import com.revenuecat.purchases.PurchasesError

sealed class PaywallException(message: String) : Exception(message) {

    data class Purchase(val error: PurchasesError, val userCancelled: Boolean) :
        PaywallException(error.toString())

    data class General(val error: PurchasesError) :
        PaywallException(error.toString())
}
