/*
 * Holds state for the whole process: bitmaps handed between editing screens, the current user id,
 * server endpoints and credentials, and one stored key. The bitmaps and the user id exist only in
 * memory, so they are gone after the process restarts. storeKey and getStoredKey keep a string in
 * a private SharedPreferences file named "key". onCreate sets up OneSignal push messages.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.onesignal.OneSignal;

public class YunnikahApplication extends Application {

    private Bitmap finalBitmap;
    private Bitmap originalBitmap;
    private Bitmap editorBitmap;
    private String userId;

    public static String apiKey = "YOUR_API_KEY";
    public static String apiUser = "YOUR_API_USER";

    public static String appName = "Sample Studio";

    public static String promoteUrl = "https://www.promote.example/api/promote";
    public static String promoteListUrl = "https://www.promote.example/api/promote/list";
    public static String feedbackUrl = "https://www.promote.example/api/promote/feedback";

    public Bitmap getEditorBitmap() {
        return editorBitmap;
    }

    public Bitmap getFinalBitmap() {
        return finalBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public String getAppUserId() {
        return userId;
    }

    public String getStoredKey() {
        SharedPreferences sp = getSharedPreferences("key", MODE_PRIVATE);
        // Returns "a" when nothing has been stored yet.
        return sp.getString("key", "a");
    }

    public void setEditorBitmap(Bitmap editorBitmap) {
        this.editorBitmap = editorBitmap;
    }

    public void setFinalBitmap(Bitmap finalBitmap) {
        this.finalBitmap = finalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void storeKey(String key) {
        SharedPreferences sp = getSharedPreferences("key", MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("key", key);
        // commit writes synchronously on the calling thread and returns a success flag, unlike
        // apply.
        spe.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal logs everything to logcat but shows no visual log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // Asks for notification permission, then tags this device with the package name.
        OneSignal.promptForPushNotifications();
        OneSignal.sendTag("packagename", getPackageName());
    }
}
