/*
 * Shows the order number from the "orderid" extra at once, then asks the store for the user's
 * orders and fills in that order's total. Fatech_Data posts through the shared Volley queue with
 * the id from userId, and orderTotal picks the matching entry out of the reply. A network error
 * opens a dialog whose only button runs the same fetch again. Both the Home button and Back end in
 * goHome, which closes the task's activities and starts MainActivity.
 */
package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a cash-on-delivery order. Opened by ApplyCoupon with "orderid" once the order is placed
 * (the cart is already empty). Shows the order number and the order's total from the store, and
 * leads back to the home screen.
 */
public class Cash_on_delivery extends AppCompatActivity {

    String orderid;
    TextView txt_order_no, txt_total;
    Button btn_home;
    ProgressDialog pDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_on_delivery);
        getSupportActionBar().setTitle("Order Confirmation");

        orderid = getIntent().getStringExtra("orderid");

        txt_order_no = findViewById(R.id.txt_cod_order_no);
        txt_total = findViewById(R.id.txt_cod_total);
        btn_home = findViewById(R.id.btn_cod_home);

        // Set before the network call, so the number is visible even if the total never arrives.
        txt_order_no.setText("Order No: " + orderid);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        Fatech_Data();
    }

    /** Reads the order's total, as the store keeps it, from the user's order list. */
    private void Fatech_Data() {
        // There is no isShowing check here. The retry dialog only calls this after the error
        // listener has dismissed the progress dialog, so the progress dialog is not already up.
        if (!isFinishing()) {
            pDialog.show();
        }
        // The user id travels in the query string, and the POST body stays empty because getParams
        // returns an empty map. For a guest the id is "", so the query ends in "user_id=" with
        // nothing after it.
        StringRequest request = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app_new/api/order_detail.php?user_id=" + userId(this),
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            // orderTotal returns null both when success isn't 1 and when no entry
                            // carries this order id. Either case shows "Data not found" and leaves
                            // the total line unset.
                            String total = orderTotal(new JSONObject(response), orderid);
                            if (total != null) {
                                txt_total.setText("Total: ₹ " + total);
                            } else {
                                Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Every failure offers a retry. The dialog is not cancellable and has a single
                // button, so the only way out is Ok, which fetches again.
                showerrordialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }
        };
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /** The logged-in user's id (DatabaseHandler column 0), or "" for a guest. */
    static String userId(Context context) {
        // Defaults to "", so callers can append the result to a URL even when no user row is
        // stored.
        String user_id = "";
        Cursor c = new DatabaseHandler(context).getDetail();
        if (c.getCount() > 0) {
            user_id = c.getString(0);
        }
        // Closed here in every case, because only the string leaves this method and the cursor
        // does not.
        c.close();
        return user_id;
    }

    /**
     * The order's total as the store keeps it (coupon and shipping included), from the answer of
     * order_detail.php; null when the order is not in it.
     */
    static String orderTotal(JSONObject orders, String orderid) throws JSONException {
        if (orders.getInt("success") == 1) {
            JSONArray list = orders.getJSONArray("order_details");
            for (int i = 0; i < list.length(); i++) {
                // Ids are compared as strings, so the store's "order_id" must match the extra
                // exactly: "105" matches "105" but not "0105". The first matching entry wins, and
                // any later duplicate is ignored.
                if (list.getJSONObject(i).getString("order_id").equals(orderid)) {
                    return list.getJSONObject(i).getString("total_amount");
                }
            }
        }
        return null;
    }

    protected void showerrordialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(
                "It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Fatech_Data();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(" Issue !");
        alertDialog.show();
    }

    /** The order is placed and the cart is empty, so the way back leads home, not to the order form. */
    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("splash", "other");
        // finishAffinity closes this screen and every activity below it in the task, so Back from
        // the home screen cannot lead back into the checkout flow.
        finishAffinity();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish never happens; goHome takes its place.
        goHome();
    }
}
