/*
 * Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): the two callbacks
 * that AdView reports a load through.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
