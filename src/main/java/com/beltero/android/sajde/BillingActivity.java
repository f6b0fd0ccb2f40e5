/*
 * Presents a donation chooser once in-app billing setup succeeds, then either launches a purchase
 * flow for the chosen amount or shows an interstitial ad. onCreate checks connectivity, starts
 * billing setup and creates the interstitial and starts loading it. The chooser and the ad
 * listener coordinate through adLoadPending, adFailed and progressDialog, so a tap that arrives
 * before the ad is ready waits under a spinner. Purchase results come back through
 * onActivityResult into the helper, then purchaseListener thanks the user, reports the purchase
 * and consumes it, while inventoryListener consumes any donation already owned so each amount can
 * be bought again. onDestroy releases the ad and disposes the helper, and each billing callback
 * returns early once billingHelper is null.
 */
package com.beltero.android.sajde;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.beltero.android.sajde.util.BillingHelper;
import com.beltero.android.sajde.util.IabResult;
import com.beltero.android.sajde.util.Inventory;
import com.beltero.android.sajde.util.Purchase;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BillingActivity extends Activity {
    BillingHelper billingHelper;
    /**
     * Set when the user picked the ad before it finished loading; onAdLoaded then shows it right
     * away.
     */
    boolean adLoadPending = false;
    /**
     * Set by the ad listener's onError; a later tap on the ad option then gives up with a toast
     * instead of waiting.
     */
    boolean adFailed = false;
    /**
     * Spinner shown while waiting for the ad; the ad callbacks dismiss or cancel it, and
     * cancelling it closes the activity.
     */
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;






    /**
     * Accepts every purchase; the developer payload is read but not checked.
     */
    boolean verifyPurchase(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();

        return true;
    }








    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The helper is created before the connectivity check, so onDestroy and onActivityResult
        // have it even when setup and the ad are skipped for lack of a connection.
        billingHelper = new BillingHelper(this, App.getBillingKey());
        if (AppUtils.checkInternet(this, true, true)) {
            billingHelper.enableDebugLogging(false);

            billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(IabResult result) {
                    // A failed setup closes the activity at once, so the chooser is never shown.
                    if (!result.isSuccess()) {
                        showToast(R.string.donationServiceUnavailable);
                        finish();
                    }

                    // setup succeeded: query owned items and offer the donation choices
                    else if (billingHelper != null) {
                        // Owned donations are queried and consumed in the background while the
                        // chooser is up; the query result does not change the dialog.
                        billingHelper.queryInventoryAsync(inventoryListener);
                        // skus and items are parallel arrays, so the tapped index picks both label
                        // and product: index 1 shows "$30" and buys "donation3000". The last entry
                        // is not a product but the ad option.
                        final String[] skus = {"donation1000", "donation3000", "donation10000", "WATCH_AD"};
                        final CharSequence[] items = {"$10", "$30", "$100", getString(R.string.watch_ad)};

                        AlertDialog.Builder builder = new AlertDialog.Builder(BillingActivity.this);
                        builder.setTitle(getResources().getString(R.string.donationSelectAmount));
                        // Both cancelling and the negative button end in finish(), so leaving the
                        // chooser leaves the screen.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.negativeButtonText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });


                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (skus[item] == "WATCH_AD") { // watch advertisement
                                    // An earlier load error is final here, because resetAdState is
                                    // only called from onCreate; the user is told and the chooser
                                    // closes.
                                    if (adFailed) {
                                        showToast(R.string.couldnt_load_ad);
                                        dialog.cancel();
                                        return;
                                    }
                                    // A loaded ad is shown immediately, and its dismissal finishes
                                    // the activity.
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    } else {
                                        Log.d("SAJDE", "failed2 " + adFailed);
                                        progressDialog = new ProgressDialog(BillingActivity.this);
                                        progressDialog.setMessage(getString(R.string.wait_loading));
                                        progressDialog.setCancelable(true);
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                finish();
                                            }
                                        });
                                        progressDialog.show();
                                        // The spinner now waits for onAdLoaded, which shows the ad
                                        // because this flag is set, or for onError, which clears
                                        // the flag, toasts and cancels the spinner, closing the
                                        // activity.
                                        adLoadPending = true;
                                    }
                                } else { // perform purchase
                                    try {
                                        // The request code 10001 goes to the helper, which gets it
                                        // back in onActivityResult; an empty developer payload is
                                        // sent. Any exception while launching becomes an error
                                        // toast and closes the chooser.
                                        billingHelper.launchPurchaseFlow(BillingActivity.this, skus[item], 10001, purchaseListener, "");
                                    } catch (Exception e) {
                                        showToast(R.string.donationError);
                                        dialog.cancel();
                                    }
                                }
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Log.d("SAJDE", "fb ad: error");
                    adFailed = true;
                    // Only a visible spinner means someone is waiting; otherwise the failure is
                    // just recorded in adFailed for the next tap.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        adLoadPending = false;
                        showToast(R.string.couldnt_load_ad);
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("SAJDE", "fb ad: loaded");
                    // The spinner is dismissed rather than cancelled, so its cancel listener does
                    // not finish the activity before the ad appears.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Without a pending request the loaded ad is kept until the user picks the ad
                    // option.
                    if (adLoadPending) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("SAJDE", "fb ad: clicked");
                    super.onAdClicked(ad);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("SAJDE", "fb ad: displayed");
                    super.onInterstitialDisplayed(ad);
                    App.getTracker().a(new com.google.android.gms.analytics.e.b()
                            .a("Settings")
                            .b("Billing")
                            .c("Ad opened")
                            .a());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("SAJDE", "fb ad: dismissed");
                    super.onInterstitialDismissed(ad);
                    // Closing the ad ends the whole donation screen.
                    finish();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("SAJDE", "fb ad: log impression");
                    super.onLoggingImpression(ad);
                }
            });
            // Loading starts only after the listener is attached, so the load result reaches it.
            resetAdState();
        }
    }


    // resets the ad flags and starts loading the interstitial
    private void resetAdState() {
        adLoadPending = false;
        adFailed = false;
        interstitialAd.loadAd();
    }



    // Listener that's called when we finish querying the items we own
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d("SAJDE", "Failed to query inventory: " + result);
                return;
            }
            // consume every owned donation so it can be bought again
            Purchase donation1000 = inventory.getPurchase("donation1000");
            // Each of the three products is checked on its own, so a user owning several has each
            // one consumed.
            if (donation1000 != null && verifyPurchase(donation1000)) {
                billingHelper.consumeAsync(inventory.getPurchase("donation1000"), consumeListener);
            }

            Purchase donation3000 = inventory.getPurchase("donation3000");
            if (donation3000 != null && verifyPurchase(donation3000)) {
                billingHelper.consumeAsync(inventory.getPurchase("donation3000"), consumeListener);
            }

            Purchase donation10000 = inventory.getPurchase("donation10000");
            if (donation10000 != null && verifyPurchase(donation10000)) {
                billingHelper.consumeAsync(inventory.getPurchase("donation10000"), consumeListener);
            }
        }
    };

    // Callback for when a consumption is finished
    BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (billingHelper == null) return;
            if (result.isSuccess()) {
            } else {
            }
        }
    };


    // Callback for when a purchase is finished
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            if (billingHelper == null) return;

            // Failures return with no feedback here; onActivityResult shows the cancel or error
            // toast from the response code.
            if (result.isFailure()) {
                return;
            }

            if (verifyPurchase(purchase)) {
                // Only purchase state 0 gets the thanks toast and a report task, but consumption
                // below runs for any state once verifyPurchase passes.
                int pc = purchase.getPurchaseState();
                if (pc == 0) {
                    showToast(R.string.donationThanks);
                    new PurchaseReportTask(purchase).execute();

                }
                billingHelper.consumeAsync(purchase, consumeListener);
            }
        }
    };

    protected void showToast(int messageResource) {
        Toast.makeText(getApplicationContext(), getResources().getString(messageResource), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Dispose errors are swallowed and the finally block nulls the helper regardless, which is
        // what every billing callback checks before doing work.
        try {
            if (billingHelper != null) billingHelper.dispose();
        } catch (Exception e) {
        }
        finally {
            billingHelper = null;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Paired with trackScreenStop in onStop, so the screen is tracked only while visible.
        AppUtils.trackScreenStart("Billing");
    }


    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.trackScreenStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (billingHelper == null) {
            // if we were disposed of in the meantime, quit.
            super.onActivityResult(requestCode, resultCode, data);
        } else if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else if( data != null && data.hasExtra("RESPONSE_CODE") ) {
            // response code 1 means the user canceled, 0 means success
            int resultCodeMsg = data.getIntExtra("RESPONSE_CODE", 6);
            if (resultCodeMsg == 1) {
                showToast(R.string.donationCancel);
            }
            else if (resultCodeMsg != 0) {
                showToast(R.string.donationError);
            }
            // Once the helper has handled a result that carries a response code, the activity
            // closes whatever the outcome.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
