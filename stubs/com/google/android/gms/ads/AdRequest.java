package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest: carries nothing, as no ad network is asked.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
