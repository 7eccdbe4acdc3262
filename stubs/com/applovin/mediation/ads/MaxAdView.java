package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AppLovin MAX banner view: no ad service here; once loaded it shows a plain
 * grey placeholder.
 */
public class MaxAdView extends View {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void loadAd() {
        // Only paints grey here; the real SDK requests an ad.
        setBackgroundColor(0xFFCCCCCC);
    }
}
