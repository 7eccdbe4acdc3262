/*
 * Shows a splash layout for five seconds while it starts the AdMob and AppLovin SDKs and downloads
 * ad settings into AppConfig's static fields. onCreate starts both SDK initializations with empty
 * callbacks, fires loadAds, and separately schedules the move to MenuActivity. Nothing waits for
 * the download, so if the reply arrives after the five seconds, later screens read whatever
 * AppConfig held until then. A network error shows a toast, but the move to the menu still
 * happens.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.AppConfig;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private void loadAds() {

        // The GET reply must be a JSON object whose "Ads" array holds objects with the ad unit
        // IDs, INTERVAL and SHOW_ADS.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.configUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("adconfiglog", "response " + response);

                final String TAG_OBJECT = "Ads";

                JSONArray configs;
                try {
                    JSONObject jobj = new JSONObject(response);
                    configs = jobj.getJSONArray(TAG_OBJECT);

                    // Every element writes the same fields, so with several elements the last one
                    // wins; an empty array leaves AppConfig unchanged.
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject json = configs.getJSONObject(i);
                        AppConfig.bannerAdmob = json.getString("BANNER_ADMOB");
                        AppConfig.interstitialAdmob = json.getString("INTERS_ADMOB");
                        AppConfig.bannerMax = json.getString("BANNER_MAX");
                        AppConfig.interstitialMax = json.getString("INTERS_MAX");
                        // A parse failure stops the updates where it happens. If INTERVAL is not a
                        // number, the four ad IDs are already stored, but interval and showAds
                        // keep their earlier values.
                        AppConfig.interval = json.getInt("INTERVAL");
                        AppConfig.showAds = json.getBoolean("SHOW_ADS");
                        Log.d("adconfiglog", "SHOW_ADS " + AppConfig.showAds + " ADMOB_BANNER" + AppConfig.bannerAdmob + " ADMOB_INTER " + AppConfig.interstitialAdmob +
                                " MAX_BANNER " + AppConfig.bannerMax + " MAX_INTER " + AppConfig.interstitialMax + " INTERVAL " + AppConfig.interval);
                    }
                } catch (JSONException e) {
                    Log.i("adslogads", "onResponse: " + e.getMessage());
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("adslogads", "onErrorResponse: " + error.getMessage());
                Toast.makeText(SplashActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        Volley.newRequestQueue(this).add(stringRequest);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The mediation provider is set before initializeSdk starts.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        loadAds();

        // A Handler built with no arguments posts to the current thread's looper, which is the
        // main thread in onCreate. The call to finish takes the splash off the back stack, so Back
        // from the menu does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }
}
