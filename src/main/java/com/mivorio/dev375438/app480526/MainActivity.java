package com.mivorio.dev375438.app480526;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Holds what the wallpaper screens share: the tap count and the loaded interstitial. */
public class MainActivity {
    public static int clickCounterAd = 0;
    public static InterstitialAd mInterstitialAdSplash;
}
