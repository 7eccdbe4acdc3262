/*
 * Sends a feedback message built from a radio choice, an email field and free text to a server,
 * then shows the server's reply as a toast. sendClick stores the checked radio button, opens a
 * progress dialog and queues a POST request. Volley reads the form fields when it builds the
 * request body in getParams. One RequestQueue is created on the first send and stopped in
 * onDestroy.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActivity extends AppCompatActivity {

    private EditText emailInput, messageInput;
    private RadioGroup radioGroup;
    private RadioButton selectedRadio;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    private YunnikahApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        app = (YunnikahApplication) getApplication();

        radioGroup = findViewById(R.id.radioGroup);
        emailInput = findViewById(R.id.etEmail);
        messageInput = findViewById(R.id.etPesan);
    }

    public void sendClick(View v){
        int selectedId = radioGroup.getCheckedRadioButtonId();

        // The checked button is kept in a field so that getParams, which runs later on Volley's
        // side, can read its label.
        selectedRadio = findViewById(selectedId);

        showProgress();
        StringRequest request = new StringRequest(Request.Method.POST, YunnikahApplication.feedbackUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The toast shows whatever text the server put in "message". If that key is
                    // missing, the call throws and no toast appears, but the dialog still closes.
                    Toast.makeText(RequestActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

                Map<String, String> params = new HashMap<>();
                String auth = YunnikahApplication.apiUser + ":" + YunnikahApplication.apiUser;
                // This is the same Basic Authorization header as the promotion list request:
                // "user:password" encoded in Base64 with NO_WRAP.
                String base = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", base);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("KCD-API-KEY", YunnikahApplication.apiKey);
                // "nama_app" tells the server which app sent the feedback, using the app_name
                // string resource.
                params.put("nama_app", getString(R.string.app_name));
                params.put("email", emailInput.getText().toString());
                // "pesan" joins the chosen radio label and the typed text with one space; a label
                // "Bug" and the text "crash on save" become "Bug crash on save".
                params.put("pesan", selectedRadio.getText().toString() + " " + messageInput.getText().toString());
                return params;
            }
        };
        // One queue serves every tap, and its worker threads stop with the screen.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // The queue is still null if Send was never tapped.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    private void showProgress() {
        // Each call replaces the field with a new dialog; hideProgress closes only the latest one.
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
}
