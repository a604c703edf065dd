/*
 * Runs the one-time-code step of sign-in: the expected code and a user id arrive as extras on the
 * launching Intent, and the user can either resend or verify. Both actions post to a server
 * endpoint through a Volley request queued on AppController, and one ProgressDialog built in inti
 * is shown during either request. A successful resend replaces the stored code and user id, so a
 * later verify compares against the newest code. Verify first compares the typed code with the
 * stored one on the device, then posts it; on success it writes login, shipping and billing data
 * through DatabaseHandler and opens MainActivity or Shipping_Detail.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mukesh.OtpView;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * str_otp and str_user_id hold the expected code and the user id, shared by the click handler and
 * both request callbacks; otp holds the last typed code and is read later, when Volley builds the
 * verify body.
 */
public class OTP extends AppCompatActivity implements View.OnClickListener {
    OtpView otpView;
    Button verify_btn, resend_btn;
    String str_otp = "", otp = "", str_user_id = "";
    String naam, passwd, mail, userid, name;
    /**
     * Created by the field initializer with this activity as its context, so it exists before
     * onCreate runs.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    ProgressDialog pDialog;
    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        // Must come after setContentView, because inti looks views up in the inflated layout and
        // findViewById would return null before it.
        inti();
    }

    private void inti() {
        // Either extra may be absent and leave the field null; with a null str_otp every typed
        // code counts as wrong, since otp.equals(null) is false.
        str_otp = getIntent().getStringExtra("otp");
        otpView = findViewById(R.id.otp_view);
        resend_btn = findViewById(R.id.resend_btn);
        verify_btn = findViewById(R.id.verify_btn);
        str_user_id = getIntent().getStringExtra("user_id");
        pDialog = new ProgressDialog(OTP.this);
        pDialog.setMessage("Please wait...");
        // Not cancellable, so only the response and error callbacks hide it.
        pDialog.setCancelable(false);
        // The activity listens to both buttons, and onClick tells them apart by view id.
        verify_btn.setOnClickListener(this);
        resend_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resend_btn:
                if (Login.hasConnection(OTP.this)) {
                    // The spinner is shown only while the activity is not finishing and the dialog
                    // is not already showing; the request below is sent in every case.
                    if (!OTP.this.isFinishing()) {
                        if (pDialog != null) {
                            if (!pDialog.isShowing()) {
                                pDialog.show();
                            }
                        }
                    }
                    // Posts only user_id; the reply must be JSON with an int success, a text
                    // message and, when success is 1, a Userinfo array.
                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            "https://gemshop.example/shop_app_new/api/user_resend_otp.php?",
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // Dismissed before parsing, so the dialog also closes when the
                                    // JSON is malformed.
                                    pDialog.dismiss();
                                    Log.e("response", "received, length " + response.length());
                                    try {
                                        JSONObject jsonRootObject = new JSONObject(response);

                                        int success = jsonRootObject.getInt("success");
                                        String message = jsonRootObject.getString("text");
                                        if (success == 1) {
                                            JSONArray jsonArray = jsonRootObject.getJSONArray("Userinfo");
                                            // Keep the newly issued OTP and user id
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                // With several Userinfo entries the last one wins;
                                                // an empty array keeps the previous code and user
                                                // id.
                                                str_otp = jsonObject.getString("otp");
                                                str_user_id = jsonObject.getString("user_id");

                                            }
                                            Toast.makeText(OTP.this, message, Toast.LENGTH_SHORT).show();

                                        }
                                        // A success value other than 1 or 0 shows no message.
                                        if (success == 0) {
                                            Toast.makeText(OTP.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A parse failure, including a missing key, which makes
                                        // getInt or getString throw, is only logged, and the user
                                        // sees nothing.
                                        Log.e("error", "err" + e.toString());
                                        e.printStackTrace();
                                    }

                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley calls this only after its retries are used up; the
                                    // error is logged and no toast appears.
                                    pDialog.dismiss();
                                    Log.e("Error.Response", error.toString());
                                }
                            }
                    ) {


                        @Override
                        protected Map<String, String> getParams() {
                            // Posting parameters
                            Map<String, String> params = new HashMap<String, String>();
                            // getParams runs when Volley builds the body, so the user id sent is
                            // the one current at that moment.
                            params.put("user_id", str_user_id);
                            Log.e("parms", "value>>>" + params.toString());
                            return params;
                        }

                    };
                    // A 5000 ms first timeout with Volley's default retry count and backoff
                    // multiplier; with the defaults of one retry and multiplier 1, the retry waits
                    // 5000 + 5000 × 1 = 10000 ms.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(
                            5000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    // With caching off, no response to this request is stored in Volley's cache.
                    strReq.setShouldCache(false);
                    AppController.getInstance().addToRequestQueue(strReq);
                } else {
                    Toast.makeText(OTP.this, "No Internet found.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.verify_btn:
                // Empty input is rejected before the comparison, which is exact, so a partial code
                // or one with extra spaces counts as wrong.
                otp = otpView.getOTP();
                if (TextUtils.isEmpty(otp)) {
                    Toast.makeText(OTP.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else if (!otp.equals(str_otp)) {
                    Toast.makeText(OTP.this, "Wrong OTP", Toast.LENGTH_SHORT).show();

                } else {
                    if (Login.hasConnection(OTP.this)) {
                        if (!OTP.this.isFinishing()) {
                            if (pDialog != null) {
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            }
                        }

                        // Posts user_id and otp; when success is 1 the reply must also hold
                        // login_data, shipping and billing arrays.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                "https://gemshop.example/shop_app_new/api/user_verify_otp.php?",
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        pDialog.dismiss();
                                        Log.e("response", "received, length " + response.length());
                                        try {
                                            JSONObject jsonRootObject = new JSONObject(response);

                                            int success = jsonRootObject.getInt("success");
                                            String text = jsonRootObject.getString("text");
                                            if (success == 1) {
                                                Toast.makeText(getApplicationContext(), "successfully Login", Toast.LENGTH_LONG).show();

                                                // Only the last login_data entry's values stay in
                                                // userid, passwd, mail and naam; naam joins first
                                                // and last name with one space, so "A" and "B" give
                                                // "A B".
                                                JSONArray jsonlog = jsonRootObject.getJSONArray("login_data");
                                                // Read the login data of the user
                                                for (int i = 0; i < jsonlog.length(); i++) {
                                                    JSONObject jsonObject = jsonlog.getJSONObject(i);
                                                    userid = jsonObject.getString("user_id");
                                                    passwd = jsonObject.getString("password");
                                                    mail = jsonObject.getString("email_id");
                                                    naam = jsonObject.getString("first_name") + " " +
                                                            jsonObject.getString("last_name");

                                                }

                                                JSONArray jsonArray = jsonRootObject.getJSONArray("shipping");
                                                // With no shipping entry, the row keeps only id,
                                                // name, password and email, and the address fields
                                                // are empty strings.
                                                if (jsonArray.length() == 0) {
                                                    db.resetTables();
                                                    db.AddListjewellery(userid, "", "", naam, passwd, "", "", "", "", mail);
                                                } else {

                                                    // Store the shipping address
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        // full_name is read but not kept; getString still
                                                        // throws when the key is missing, which sends
                                                        // control to the catch and stops the remaining
                                                        // steps.
                                                        jsonObject.getString("full_name");
                                                        String addr1 = jsonObject.getString("address1");
                                                        String addr2 = jsonObject.getString("address2");
                                                        String shipcity = jsonObject.getString("city");
                                                        String shipstate = jsonObject.getString("state");
                                                        String shipcountry = jsonObject.getString("country_id");
                                                        String shippin = jsonObject.getString("pincode");
                                                        // resetTables runs before each AddListjewellery
                                                        // call, in the loop just as in the empty branch.
                                                        db.resetTables();
                                                        db.AddListjewellery(userid, addr1, addr2, naam, passwd,
                                                                shipcity, shipstate, shippin, shipcountry, mail);
                                                    }
                                                }

                                                JSONArray jsonbill = jsonRootObject.getJSONArray("billing");
                                                if (jsonbill.length() == 0) {
                                                    db.resetTablesbilling();
                                                    db.AddList(userid, "", "", naam, passwd, "", "", "", "", mail);
                                                } else {

                                                    // Store the billing address
                                                    for (int i = 0; i < jsonbill.length(); i++) {
                                                        JSONObject jsonObject = jsonbill.getJSONObject(i);
                                                        // As with shipping, full_name is read only so a
                                                        // missing key throws; the billing pin comes from
                                                        // postal_code, where shipping uses pincode.
                                                        jsonObject.getString("full_name");
                                                        String address1 = jsonObject.getString("address1");
                                                        String address2 = jsonObject.getString("address2");
                                                        String billcity = jsonObject.getString("city");
                                                        String billstate = jsonObject.getString("state");
                                                        String billpin = jsonObject.getString("postal_code");
                                                        String billcountry = jsonObject.getString("country_id");
                                                        db.resetTablesbilling();
                                                        // AddList takes the pin before the country, the same
                                                        // argument order as AddListjewellery.
                                                        db.AddList(userid, address1, address2, naam, passwd,
                                                                billcity, billstate,
                                                                billpin, billcountry, mail);
                                                    }
                                                }
                                                // MainActivity gets the extra splash set to other;
                                                // the checkout branch below builds a new Intent, so
                                                // it drops that extra and carries all of this
                                                // activity's extras instead.
                                                Intent loginintent = new Intent(getApplicationContext(), MainActivity.class);
                                                loginintent.putExtra("splash", "other");
                                                // A sign-in begun at checkout (CheckoutLogin) goes on to it.
                                                if ("login".equals(getIntent().getStringExtra("mode"))) {
                                                    loginintent = new Intent(getApplicationContext(), Shipping_Detail.class).putExtras(getIntent());
                                                }
                                                startActivity(loginintent);
                                                // Removes this screen from the back stack, so Back
                                                // from the next screen does not return to code
                                                // entry.
                                                finish();
                                            }
                                            if (success == 0) {
                                                // On failure the server's own text is shown and the
                                                // user stays on this screen to try again.
                                                Toast.makeText(OTP.this, text, Toast.LENGTH_SHORT).show();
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
                                        // Hides the dialog and only logs; the typed code stays in
                                        // the view for another try.
                                        pDialog.dismiss();
                                        Log.e("Error.Response", error.toString());
                                    }
                                }
                        ) {


                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("user_id", str_user_id);
                                // otp is the field set on the click, so the body carries the code
                                // that passed the local comparison.
                                params.put("otp", otp);
                                // Only the key names are logged, not the values.
                                Log.e("parms", "keys>>>" + params.keySet().toString());
                                return params;
                            }

                        };
                        strReq.setRetryPolicy(new DefaultRetryPolicy(
                                5000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        strReq.setShouldCache(false);
                        AppController.getInstance().addToRequestQueue(strReq);
                    } else {
                        Toast.makeText(OTP.this, "No Internet found.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }
}
