package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's AdSize: a banner size in dp; no ad network here.
 */
public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The banner size for the given width in dp: that width, a standard 50 dp tall. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Fixed 50 dp here; AdMob sizes the height to the screen.
        return new AdSize(widthDp, 50);
    }
}
