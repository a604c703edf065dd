package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

        txt_order_no = (TextView) findViewById(R.id.txt_cod_order_no);
        txt_total = (TextView) findViewById(R.id.txt_cod_total);
        btn_home = (Button) findViewById(R.id.btn_cod_home);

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

    /** Reads the order's total: its items and their variants' prices, plus shipping. */
    private void Fatech_Data() {
        if (!isFinishing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/store_app/api/single_order_details.php?order_no=" + orderid,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getInt("success") == 1) {
                                float[] total = itemsAndShipping(jsonResponse);
                                txt_total.setText("Total: ₹ " + (total[1] + total[0]));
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

    /**
     * The order's items with their variants' prices, and its shipping charge, from the answer of
     * single_order_details.php.
     */
    static float[] itemsAndShipping(JSONObject order) throws JSONException {
        JSONArray lines = order.getJSONArray("order_details");
        float items = 0f;
        String shipping = "0";
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            shipping = line.getString("shipping_charge");
            items = items + Float.parseFloat(line.getString("quantity")) * Float.parseFloat(line.getString("product_price"));
            JSONArray attributes = line.getJSONArray("attribute");
            for (int j = 0; j < attributes.length(); j++) {
                items = items + Float.parseFloat(attributes.getJSONObject(j).getString("attribute_price"));
            }
        }
        return new float[]{items, Float.parseFloat(shipping)};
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
        finishAffinity();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
