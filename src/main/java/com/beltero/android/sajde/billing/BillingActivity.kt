/*
 * Runs a one-screen donation purchase with the Play Billing library, shown entirely through a
 * DonationDialogFragment. onCreate shows the dialog, and once its view exists the billing client
 * is built and connected. A successful setup queries four fixed in-app products, and a successful
 * query both consumes past purchases and fills the dialog with a price-sorted list. Picking an
 * item launches the billing flow, and onPurchasesUpdated consumes the new purchase and closes the
 * activity. The nullable billingClient and donationDialog are shared by these callbacks, which
 * return early while either is missing.
 */
package com.beltero.android.sajde.billing

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import app.donation.DonationItem
import javax.inject.Inject

class BillingActivity : BillingBaseActivity(), PurchasesUpdatedListener,
        DonationDialogFragment.DonationSelectionListener {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Created only when the dialog reports its view, so it is null before that and every billing
     * call here goes through a null check.
     */
    private var billingClient: BillingClient? = null
    private val donationItems: MutableList<DonationItem> = ArrayList()
    private var donationDialog: DonationDialogFragment? = null

    /**
     * Routes an error string to the dialog's error view on the UI thread; does nothing if the
     * activity is no longer alive or the dialog is null.
     */
    private fun showMessage(@StringRes resId: Int) {
        if (AppUtils.isActivityAlive(this)) {
            runOnUiThread {
                donationDialog?.showErrorMessage(resId)
            }
        }
    }

    /**
     * Consuming makes a one-time product purchasable again. When finishAfter is true, the activity
     * finishes as soon as the consume callback arrives, whether or not the consume succeeded.
     */
    private fun consumePurchase(purchaseToken: String, finishAfter: Boolean) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        val consumeClient = billingClient ?: return
        consumeClient.consumeAsync(params) { billingResult, token ->
            if (billingResult.responseCode != 0) {
                val msg = billingResult.debugMessage
                StringBuilder().append("consume async failed: ").append(msg)
            }

            if (finishAfter) {
                finish()
            }
        }
    }

    /**
     * Consumes every past in-app purchase found in the history so each donation can be bought
     * again; these consumes never close the activity.
     */
    private fun queryPurchaseHistory() {
        val params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType("inapp")
            .build()

        val historyClient = billingClient ?: return
        historyClient.queryPurchaseHistoryAsync(params) { billingResult, purchaseHistoryRecords ->
            if (billingResult.responseCode == 0) {
                purchaseHistoryRecords?.forEach { record ->
                    consumePurchase(record.purchaseToken, finishAfter = false)
                }
                return@queryPurchaseHistoryAsync
            }

            val msg = billingResult.debugMessage
            StringBuilder().append("queryPurchaseHistoryAsync failed: ").append(msg)
        }
    }

    private fun buildProductParams(productId: String): QueryProductDetailsParams.Product {
        return QueryProductDetailsParams.Product
            .newBuilder()
            .setProductId(productId)
            .setProductType("inapp")
            .build()
    }

    /**
     * Returns without querying until the dialog fragment exists and has created its Dialog.
     */
    private fun queryProductDetails() {
        val dialog = donationDialog ?: return
        if (dialog.dialog == null) {
            return
        }

        // Products the store returns no details for are simply absent from the shown list.
        val productList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
        productList.add(buildProductParams("donation299"))
        productList.add(buildProductParams("donation1000"))
        productList.add(buildProductParams("donation3000"))
        productList.add(buildProductParams("donation10000"))

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        val detailsClient = billingClient ?: return
        // Response code 0 is BillingResponseCode.OK. On success, history consumption and list
        // display are started independently of each other.
        detailsClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            if (billingResult.responseCode == 0) {
                queryPurchaseHistory()
                processProductDetails(productDetailsList)
                return@queryProductDetailsAsync
            }

            // On failure, the message depends on connectivity: with a network the
            // quran_extract_error text is shown, and without one the noConnection text.
            val messageRes = if (AppUtils.isNetworkConnected())
                R.string.quran_extract_error
            else
                R.string.noConnection

            showMessage(messageRes)
        }
    }

    /**
     * Uses the application context, since most callers call finish() right after showing the
     * toast.
     */
    private fun showToast(resId: Int) {
        Toast.makeText(applicationContext, resId, Toast.LENGTH_LONG).show()
    }

    /**
     * Clears the previous items so a repeated query does not append duplicates. Keeps only
     * products with one-time offer details, labels each with its store-formatted price, and sorts
     * by priceAmountMicros ascending; for example, 2990000 comes before 10000000. If the activity
     * is gone when the results arrive, it finishes instead of showing them.
     */
    private fun processProductDetails(productDetails: List<ProductDetails>) {
        donationItems.clear()

        for (details in productDetails) {
            val price = details.oneTimePurchaseOfferDetails ?: continue
            val label = price.formattedPrice
            donationItems.add(DonationItem(details, label))
        }

        // Cheapest first; items without a one-time price keep their relative order
        donationItems.sortWith { first, second ->
            val firstPriceCents = first.productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
            val secondPriceCents = second.productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros

            if (firstPriceCents == null || secondPriceCents == null) {
                0
            } else if (firstPriceCents > secondPriceCents) 1 else -1
        }

        // Billing callbacks may arrive off the main thread, so the dialog update is posted with
        // runOnUiThread.
        if (AppUtils.isActivityAlive(this)) {
            runOnUiThread {
                donationDialog?.showDonationItems(this.donationItems)
            }
        } else {
            finish()
        }
    }

    /**
     * Called by the dialog after it dismisses itself. Wraps the chosen product's details in a
     * single-product flow and starts the purchase UI, whose outcome arrives in onPurchasesUpdated.
     */
    override fun onDonationSelected(donationItem: DonationItem) {
        val productDetailsParamsList: ArrayList<BillingFlowParams.ProductDetailsParams> = ArrayList()
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(donationItem.productDetails)
            .build()
        productDetailsParamsList.add(productDetailsParams)

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        billingClient?.launchBillingFlow(this, billingFlowParams)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Billing setup is deferred to the dialog's view callback, so the client connects only after a
     * dialog exists to receive results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        donationDialog = DonationDialogFragment().apply {
            viewCreatedListener = object : DonationDialogFragment.ViewCreatedListener {
                override fun onViewCreated() {
                    val instance = this@BillingActivity
                    billingClient = BillingClient.newBuilder(instance)
                        .enablePendingPurchases()
                        .setListener(instance)
                        .build()

                    billingClient?.startConnection(object : BillingClientStateListener {
                        // No reconnect is attempted; losing the service closes the activity.
                        override fun onBillingServiceDisconnected() {
                            showToast(R.string.donationServiceUnavailable)
                            finish()
                        }

                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == 0) {
                                queryProductDetails()
                                return
                            }

                            // A setup failure leaves the dialog open showing the error until the
                            // user cancels it.
                            showMessage(R.string.donationServiceUnavailable)
                        }
                    })
                }
            }
        }

        donationDialog?.show(supportFragmentManager, "donation")
    }

    override fun onDestroy() {
        // Releases the billing connection before teardown; the call is skipped when the client was
        // never created.
        billingClient?.endConnection()
        super.onDestroy()
    }

    /**
     * Response 0 with a non-null list thanks the user and consumes each purchase, finishing once a
     * consume returns. Code 1 (USER_CANCELED) shows the cancel toast. Every other result,
     * including 0 with a null list, shows the error toast. Both of those branches finish at once.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0) {
            if (purchases != null) {
                showToast(R.string.donationThanks)

                for (purchase in purchases) {
                    consumePurchase(purchase.purchaseToken, finishAfter = true)
                }
                return
            }
        }

        if (billingResult.responseCode == 1) {
            showToast(R.string.donationCancel)
            finish()
        } else {
            showToast(R.string.donationError)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Donation")
    }
}
