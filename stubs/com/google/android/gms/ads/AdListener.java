package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: only the failure callback is used.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
