package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK's InitializationStatus: carries nothing, as no ad network is set up.
 */
public class InitializationStatus {
}
