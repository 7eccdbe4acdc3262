package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK's AppLovinSdk: no ad service here; it keeps the mediation
 * provider it is given and reports initialization as done at once.
 */
public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
        Log.i(TAG, "mediation provider: " + mediationProvider);
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // Calls back at once, empty; the real SDK fetches its configuration first.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
