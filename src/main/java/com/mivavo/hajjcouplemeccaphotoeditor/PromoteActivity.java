/*
 * Fetches a list of promoted apps from a server, shows it in a vertical list, and asks the user to
 * rate the app when they try to leave. onCreate gives PromoAdapter the same list object that the
 * response callback later clears and refills, so the RecyclerView shows updates without a new
 * adapter. A request is sent only if NetworkChecker reports a connection. A progress dialog opens
 * before the request and closes on both the success and error paths. The back key opens a rating
 * dialog instead of leaving at once.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.PromoteItem;

import util.NetworkChecker;

import gallery.PromoAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoteActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private PromoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The adapter keeps a reference to this exact list, so it must be changed in place with clear
     * and add; assigning a new list would leave the adapter showing the old one.
     */
    private List<PromoteItem> promotions = new ArrayList<>();
    private YunnikahApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);

        app = (YunnikahApplication) getApplication();

        recyclerView = findViewById(R.id.rvPromote);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PromoAdapter(promotions, this);
        recyclerView.setAdapter(adapter);

        // When offline, no request is made and the list stays empty; the only feedback is the
        // toast.
        if (!new NetworkChecker(this).isConnected()) {
            Toast.makeText(this,"No Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            loadPromotions();
        }

    }

    private void loadPromotions(){

        showProgress();
        StringRequest request = new StringRequest(Request.Method.POST, YunnikahApplication.promoteListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each response replaces the earlier contents rather than adding to them.
                promotions.clear();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "status" key throws JSONException, which the catch below handles,
                    // so nothing is added.
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            // Each element needs "nama_app", "icon" and "app_id". A missing key
                            // throws and ends the loop but keeps the items already added: if
                            // element 2 of 5 lacks "icon", items 0 and 1 stay in the list.
                            PromoteItem promote = new PromoteItem(object.getString("nama_app"), object.getString("icon"), object.getString("app_id"));

                            promotions.add(promote);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after a successful parse and after a caught JSONException alike, so
                // the dialog closes in both cases.
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("apilog", "Error : " + error.toString());
                error.printStackTrace();
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> map = new HashMap<>();
                String auth = YunnikahApplication.apiUser + ":" + YunnikahApplication.apiUser;
                // This builds an HTTP Basic Authorization value from a "user:password" string
                // encoded in Base64; NO_WRAP keeps a trailing newline out of the header.
                String base = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                map.put("Authorization", base);
                return map;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("KCD-API-KEY", YunnikahApplication.apiKey);
                // Sent empty if no user id has been set on the application: Volley refuses null.
                params.put("id_acc", app.getAppUserId() == null ? "" : app.getAppUserId());
                return params;
            }
        };
        // Each load builds a new request queue.
        Volley.newRequestQueue(this).add(request);
    }

    private void showProgress() {
        // Each call makes a new dialog and overwrites the field, so hideProgress can only close
        // the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading . . .");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * The View-parameter signature matches the XML onClick convention. Because setPackage limits
     * the intent to the store app, startActivity throws ActivityNotFoundException when that app is
     * missing.
     */
    public void rateClick(View v){
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        rateIntent.setPackage("com.android.vending");
        startActivity(rateIntent);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone does not close this screen;
        // only the "Later" button calls finish.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PromoteActivity.this);
        alertBuilder.setView(R.layout.dialog_rate);

        AlertDialog customDialog = alertBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                finish();
            }
        }).setPositiveButton("Yes thank you", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The positive button opens the store page for this package and leaves this
                // activity running underneath.
                Intent rateIntent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                rateIntent.setPackage("com.android.vending");
                startActivity(rateIntent);
            }
        }).create();
        customDialog.show();
    }
}
