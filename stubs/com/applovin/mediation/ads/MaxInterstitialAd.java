package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AppLovin MAX interstitial: no ad service here; loading makes it ready and
 * showing only logs, after which it is no longer ready.
 */
public class MaxInterstitialAd {

    private final String adUnitId;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        // Ready at once here; the real ad becomes ready only after a network load.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.i("MaxInterstitialAd", "shown: " + adUnitId);
        ready = false;
    }
}
