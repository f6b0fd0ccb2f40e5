// Stand-in for Facebook Audience Network's AbstractAdListener: an InterstitialAdListener that ignores every callback.
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {
    @Override public void onError(Ad ad, AdError error) { }
    @Override public void onAdLoaded(Ad ad) { }
    @Override public void onAdClicked(Ad ad) { }
    @Override public void onLoggingImpression(Ad ad) { }
    @Override public void onInterstitialDisplayed(Ad ad) { }
    @Override public void onInterstitialDismissed(Ad ad) { }
}
