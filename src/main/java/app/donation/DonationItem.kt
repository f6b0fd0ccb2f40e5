/*
 * Pairs a billing ProductDetails with the title shown in its row.
 */
package app.donation

import com.android.billingclient.api.ProductDetails

data class DonationItem(
    val productDetails: ProductDetails,
    val title: String
)
