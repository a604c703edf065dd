/*
 * Drives the login request for a mobile number. onCreate wires the button and builds the progress
 * dialog. onClick checks that the trimmed number is not empty and that a network is connected,
 * then calls login(). login() posts the number through Volley and handles the reply: on success it
 * reads the code and user id and hands over to OTP, otherwise it shows the server's text. The
 * number is stored in a field by onClick and read back by getParams when the request body is
 * built.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the user's mobile number and requests a one-time code for it. On success OTP is
 * started with the "otp" and "user_id" it reads and the extras this screen received; OTP stores
 * the user and returns to the home screen, or goes on to checkout for CheckoutLogin.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    EditText mobile_edt;
    Button login_btn;
    /**
     * Set in onClick before login() runs and read later by getParams when Volley builds the POST
     * body, so it holds the number that was entered at the moment of the tap.
     */
    String str_mobile = "";
    /**
     * Created once in onCreate and not cancelable by the user, so it stays up until one of the two
     * Volley listeners dismisses it.
     */
    ProgressDialog pDialog;

    /**
     * True when the device has a connected network.
     */
    public static boolean hasConnection(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // turns into false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Login");
        mobile_edt = findViewById(R.id.login_mobile);
        login_btn = findViewById(R.id.login_btn);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == login_btn) {
            str_mobile = mobile_edt.getText().toString().trim();
            // The text is trimmed first, so input of only spaces counts as empty and no request is
            // sent.
            if (TextUtils.isEmpty(str_mobile)) {
                Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            } else if (Login.hasConnection(this)) {
                login();
            } else {
                Toast.makeText(this, "No Internet found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void login() {
        // A dialog shown on a finishing activity has no window to attach to, so it is shown only
        // while the activity is still live.
        if (!this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://gemshop.example/shop_app_new/api/user_login.php?",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("response", "received, length " + response.length());
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            // If "success" or "text" is missing, a JSONException goes to the catch
                            // below. The dialog is already dismissed at that point, so the screen
                            // stays usable with nothing shown.
                            int success = jsonRootObject.getInt("success");
                            String text = jsonRootObject.getString("text");
                            if (success == 1) {
                                String otp = "", user_id = "";
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Userinfo");
                                // If the array has several entries, the values from the last one
                                // win. If it is empty, otp and user_id stay "" and OTP is still
                                // started with them.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    otp = jsonObject.getString("otp");
                                    user_id = jsonObject.getString("user_id");
                                }
                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), OTP.class);
                                // Forwards every extra this screen was started with, so the OTP
                                // screen gets whatever the caller put in, such as checkout
                                // details.
                                intent.putExtras(getIntent());
                                intent.putExtra("otp", otp);
                                intent.putExtra("user_id", user_id);
                                startActivity(intent);
                                // Finishes this screen so that Back from OTP does not return to
                                // the number form.
                                finish();
                            } else {
                                Toast.makeText(Login.this, text, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("error", "err" + e.toString());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog is closed and the error is only
                        // logged; the user gets no message.
                        pDialog.dismiss();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The only form field sent is "mobile", taken from the value stored by onClick.
                params.put("mobile", str_mobile);
                return params;
            }
        };
        // Each attempt waits up to 5000 ms; the retry count and backoff multiplier are Volley's
        // defaults, so a retry waits longer than the first try.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every tap reaches the server and asks for a new code.
        strReq.setShouldCache(false);
        // Volley delivers both listeners on the main thread, so they can touch the dialog and show
        // toasts directly.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
