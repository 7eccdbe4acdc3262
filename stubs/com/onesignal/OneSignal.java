package com.onesignal;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OneSignal SDK: no push service here; it keeps what it is given and logs it.
 */
public class OneSignal {

    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL { NONE, VERBOSE }

    public static LOG_LEVEL logLevel;
    public static LOG_LEVEL visualLogLevel;
    public static Context context;
    public static String appId;
    public static final Map<String, String> tags = new HashMap<>();

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    /** Keeps the application context. */
    public static void initWithContext(Context context) {
        OneSignal.context = context;
    }

    /** Keeps the app id. */
    public static void setAppId(String appId) {
        OneSignal.appId = appId;
        Log.i(TAG, "app id: " + appId);
    }

    /** No push service here, so there is no permission to ask for. */
    public static void promptForPushNotifications() {
        Log.i(TAG, "no push service here");
    }

    /** Keeps a tag. */
    public static void sendTag(String key, String value) {
        // Kept in memory only; the real SDK sends tags to OneSignal's servers.
        tags.put(key, value);
        Log.i(TAG, "tag " + key + " = " + value);
    }
}
