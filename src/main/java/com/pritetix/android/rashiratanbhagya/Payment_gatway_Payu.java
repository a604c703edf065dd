/*
 * Takes an order from its server-side total to a gateway answer through a fixed chain of Volley
 * requests. onCreate reads the extras and the stored e-mail, wires the screen, then getOrderTotal
 * fetches the user's orders. Only a found total reaches startPayment, which stores it in amount
 * and branches. PayU is a single form post; CCAvenue first fetches an RSA key, encrypts the amount
 * and currency with it, then posts the transaction. Every path ends in showResult, which only
 * rewrites the status line, and the form values are read from the activity's fields when Volley
 * builds each request.
 */
package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.CCAvenue.utility.AvenuesParams;
import com.pritetix.android.rashiratanbhagya.CCAvenue.utility.Constants;
import com.pritetix.android.rashiratanbhagya.CCAvenue.utility.LoadingDialog;
import com.pritetix.android.rashiratanbhagya.CCAvenue.utility.RSAUtility;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order through PayU ("is_payu" true) or CCAvenue ("is_payu" false). Opened by ApplyCoupon
 * with orderid, subtotal, is_payu and the billing extras, or by OrderDetail with orderid and
 * is_payu only. The amount is the order's total as the store keeps it, coupon and shipping
 * included. The gateway's answer is shown in a status line, with a way back home.
 */
public class Payment_gatway_Payu extends AppCompatActivity {

    /**
     * Form endpoint payByPayu posts to; its reply is parsed as JSON by showAnswer.
     */
    static final String PAYU_URL = "https://secure.payu.in/_payment";
    static final String PAYU_KEY = "YOUR_PAYU_KEY";

    /**
     * Only email starts as ""; bname is turned from null to "" in onCreate, and orderid is taken
     * from the extras as it comes.
     */
    String orderid, bname, email = "";
    /**
     * Filled by startPayment from the server's total before either gateway request is queued, and
     * read by both payment paths.
     */
    String amount = "";
    /**
     * True sends the order through PayU, false through CCAvenue.
     */
    boolean is_payu;
    TextView txt_gateway, txt_order_no, txt_amount, txt_status;
    Button btn_home;
    ProgressDialog pDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gatway_payu);
        getSupportActionBar().setTitle("Payment");

        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        // A missing extra reads as false, so an absent flag means CCAvenue.
        is_payu = intent.getBooleanExtra("is_payu", false);
        bname = intent.getStringExtra("bname");
        if (bname == null) {
            bname = "";
        }

        DatabaseHandler db = new DatabaseHandler(this);
        // Walks every row of the local user table and keeps column 9 of the last one; with no rows
        // the loop does not run and email stays "".
        Cursor c = db.getDetail();
        if (c != null) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                email = c.getString(9);
                c.moveToNext();
            }
            c.close();
        }
        // Cursor.getString returns null for a SQL NULL column, and the PayU form needs a string
        // here.
        if (email == null) {
            email = "";
        }

        txt_gateway = findViewById(R.id.txt_pay_gateway);
        txt_order_no = findViewById(R.id.txt_pay_order_no);
        txt_amount = findViewById(R.id.txt_pay_amount);
        txt_status = findViewById(R.id.txt_pay_status);
        btn_home = findViewById(R.id.btn_pay_home);

        txt_gateway.setText(is_payu ? "PayUMoney" : "CCAvenue");
        txt_order_no.setText("Order No: " + orderid);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        // Not cancelable, so it stays up until the order-total or PayU callback dismisses it; the
        // CCAvenue path uses LoadingDialog instead.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // The subtotal extra is never read here; the amount charged always comes from this server
        // call.
        getOrderTotal();
    }

    @SuppressLint("SetTextI18n")
    private void startPayment(String value) {
        // Kept in a field because the gateway code reads it later, inside getParams and the RSA
        // callback, not at this point.
        amount = value;
        txt_amount.setText("Amount: ₹ " + amount);
        if (is_payu) {
            payByPayu();
        } else {
            getRsaKey();
        }
    }

    /** The amount is the order's total as the store keeps it (coupon and shipping included). */
    private void getOrderTotal() {
        // Skips showing the dialog on an activity that is already closing.
        if (!isFinishing()) {
            pDialog.show();
        }
        // The user id travels in the query string, so getParams sends an empty form body.
        StringRequest request = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app_new/api/order_detail.php?user_id=" + Cash_on_delivery.userId(this),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            // A null total is handled as an unknown order: a toast, a failed
                            // status line, and no gateway is contacted.
                            String total = Cash_on_delivery.orderTotal(new JSONObject(response), orderid);
                            if (total != null) {
                                startPayment(total);
                            } else {
                                Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                                showResult(false, "Data not found");
                            }
                        } catch (JSONException e) {
                            // An unreadable reply ends the flow with the plain "not completed"
                            // status.
                            e.printStackTrace();
                            showResult(false, "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }
        };
        // Volley is told not to cache this response, so each load asks the server again.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /** PayU: the order is posted to the gateway, which answers with the payment's status. */
    private void payByPayu() {
        if (!isFinishing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST, PAYU_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // PayU's reply carries its result under "status" and, when not successful,
                        // a reason under "error_Message".
                        showAnswer(response, "status", "error_Message");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", PAYU_KEY);
                // The order id doubles as PayU's transaction id, so a repeated attempt for the
                // same order sends the same txnid.
                params.put("txnid", orderid);
                params.put("amount", amount);
                // For example, order 1045 is described as "Order No 1045".
                params.put("productinfo", "Order No " + orderid);
                params.put("firstname", bname);
                params.put("email", email);
                // return pages, only sent as form values
                params.put("surl", "https://shop.example/store_app/api/checkout.php?order_id=" + orderid);
                params.put("furl", "https://shop.example/store_app/api/checkout.php?order_id=" + orderid);
                Log.e("parms", "value>>>" + params.toString());
                return params;
            }
        };
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /** CCAvenue, step 1: the gateway's RSA public key for this order. */
    private void getRsaKey() {
        // One shared loading dialog spans both CCAvenue steps; the RSA step leaves it up on
        // success, and the transaction step's callbacks cancel it.
        LoadingDialog.showLoadingDialog(this, "Please wait...");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GetRSA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Plain text to encrypt: the amount name, the equals constant and the
                        // amount, then the separator constant, then the currency name, the equals
                        // constant and the configured currency.
                        String vEncVal = AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + amount
                                + Constants.PARAMETER_SEP
                                + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + Constants.CURRENCY;
                        // The response body, trimmed of surrounding whitespace, is used as the
                        // key; a null result from encrypt is treated as failure and stops before
                        // the transaction.
                        String encVal = RSAUtility.encrypt(vEncVal, response.trim());
                        if (encVal == null) {
                            LoadingDialog.cancelLoading();
                            showResult(false, "");
                        } else {
                            // The dialog stays up here; initTransaction's callbacks are the ones
                            // that close it.
                            initTransaction(encVal);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.cancelLoading();
                showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AvenuesParams.ACCESS_CODE, Constants.ACCESS_CODE);
                params.put(AvenuesParams.ORDER_ID, orderid);
                return params;
            }
        };
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /** CCAvenue, step 2: the transaction with the encrypted amount; answers with the order's status. */
    private void initTransaction(final String encVal) {
        // encVal is final so the anonymous getParams can read it when Volley builds the form.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.TRANS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        // CCAvenue reports under "order_status" and "status_message", so the same
                        // parser is given different keys than PayU.
                        showAnswer(response, "order_status", "status_message");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.cancelLoading();
                showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AvenuesParams.ACCESS_CODE, Constants.ACCESS_CODE);
                params.put(AvenuesParams.MERCHANT_ID, Constants.MERCHANT_CODE);
                params.put(AvenuesParams.ORDER_ID, orderid);
                // the gateway's return pages, only sent as form values
                params.put(AvenuesParams.REDIRECT_URL, Constants.REDIRECT_URL);
                params.put(AvenuesParams.CANCEL_URL, Constants.CANCEL_URL);
                params.put(AvenuesParams.ENC_VAL, encVal);
                Log.e("parms", "value>>>" + params.toString());
                return params;
            }
        };
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /** A gateway's answer: paid when its status reads "success", else its message. */
    private void showAnswer(String response, String statusKey, String messageKey) {
        // Parses the reply as a JSON object and checks the status key first.
        Log.e("Response", response);
        try {
            JSONObject obj = new JSONObject(response);
            // The match ignores case, so "Success" or "SUCCESS" also count as paid; a missing
            // status or message key throws JSONException and lands in the catch.
            if (obj.getString(statusKey).equalsIgnoreCase("success")) {
                showResult(true, "");
            } else {
                showResult(false, obj.getString(messageKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showResult(false, "");
        }
    }

    /**
     * Only the status line changes; the user leaves through the home button or back.
     */
    private void showResult(boolean paid, String message) {
        if (paid) {
            txt_status.setText("Payment successful");
        } else if (TextUtils.isEmpty(message)) {
            txt_status.setText("Payment not completed");
        } else {
            txt_status.setText("Payment not completed\n" + message);
        }
    }

    /**
     * Any Volley error on any step ends here, with a toast and the order shown as not completed.
     */
    private void showError() {
        Toast.makeText(Payment_gatway_Payu.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        showResult(false, "");
    }

    /**
     * finishAffinity closes this activity and the ones beneath it in the task before MainActivity
     * starts, so back from home does not return to checkout.
     */
    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("splash", "other");
        finishAffinity();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes home as well, so the user cannot step back into the earlier checkout screens
        // from here.
        goHome();
    }
}
