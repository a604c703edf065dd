/*
 * Shows one past order fetched from the server and lets the user pay for it. onCreate reads the
 * user id from the local DatabaseHandler, takes the order number and date from the Intent, binds
 * views through initializeVariables and calls Fatech_Data, which posts for the order's details and
 * fills the addresses, item list, totals and str_shipping_charge. The buy-now button opens a
 * bottom sheet whose payment options depend on that shipping charge, and checkout calls
 * placeOrder. On success placeOrder empties the local cart and opens the confirmation dialog for
 * the chosen option, which leads to its payment activity. A failed detail fetch opens a dialog
 * whose OK retries it.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.OrderDetailItemAdapter;
import com.pritetix.android.rashiratanbhagya.Model.AttributeBean;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends AppCompatActivity {

    /**
     * orderno and orderdate come from the launching Intent; orderid is set from the placeOrder
     * response and handed to the payment screens; user_id keeps "" when the local detail table
     * yields no row.
     */
    String orderno, orderdate, orderid, user_id = "", email;
    TextView tvOrderID, tvOrderDate, tvSName, tvSAddress, tvSCity, tvSState, tvSCountry, tvBName,
            tvBAddress, tvBCity, tvBState, tvBCountry, tvSubTotal, tvShipping, tvGrandTotal, tvCourier, tvAWB, tvRemark;
    Button bBuyNow;
    RadioButton icici, payu;
    /**
     * Holds the shipping charge text of the last item parsed in Fatech_Data and stays "" until
     * that response arrives; the payment choice and the grand total both read it.
     */
    String str_shipping_charge = "";
    boolean show_buy_now;

    private OrderDetailItemAdapter orderAdapter;
    /**
     * Replaced with a fresh list on each successful detail response and handed to a new adapter
     * there.
     */
    private ArrayList<OrderItem> orderItems = new ArrayList<>();
    /**
     * Reassigned once per item in Fatech_Data, so each OrderItem keeps its own attribute list.
     */
    private ArrayList<AttributeBean> attribute = new ArrayList<>();

    RecyclerView rvItemList;
    /**
     * Local cart store, emptied when placeOrder gets success 1.
     */
    ShoppingCartDatabase sdb;
    /**
     * Container for the shipment lines, made visible when order_shipment carries an awb, courier
     * or remark key.
     */
    LinearLayout ll_courier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getSupportActionBar().setTitle("Order Detail");
        // Reads column 0 of the first row as the user id; with a null cursor or zero rows the loop
        // body never runs and user_id stays "".
        DatabaseHandler dbh = new DatabaseHandler(this);
        Cursor c = dbh.getDetail();
        if (c != null) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                user_id = c.getString(0);
            }
            c.close();
        }

        // Defaults to false, so the buy-now button stays hidden unless the launcher passes true.
        show_buy_now = getIntent().getBooleanExtra("show_buy_now", false);

        // Must run before the listener and the setText calls below, which use the bound view
        // fields.
        initializeVariables();

        Intent it = getIntent();
        orderno = it.getStringExtra("orderno");
        orderdate = it.getStringExtra("orderdate");
        Log.e("orderno", orderno);

        if (show_buy_now) {
            bBuyNow.setVisibility(View.VISIBLE);
        } else {
            bBuyNow.setVisibility(View.GONE);
        }


        // Builds a new payment sheet on every click and points the icici and payu fields at that
        // sheet's buttons, so placeOrder's response handler reads the choice from the latest
        // sheet.
        bBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LayoutInflater inflater = (LayoutInflater)
                            getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.custom_payment, null);
                    Button checkOut = view.findViewById(R.id.checkOut);
                    icici = view.findViewById(R.id.icici);
                    payu = view.findViewById(R.id.payu);
                    // A shipping charge of 2000 offers only PayU, otherwise only ICICI
                    if (str_shipping_charge.equals("2000") || str_shipping_charge.equals("2000.00")) {
                        icici.setVisibility(View.GONE);
                        payu.setVisibility(View.VISIBLE);
                    } else
                        payu.setVisibility(View.GONE);

                    // Full-width sheet pinned to the bottom; being cancelable, back or an outside
                    // tap closes it without ordering.
                    final Dialog mBottomSheetDialog = new Dialog(OrderDetail.this,
                            R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(view);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                    checkOut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only checks that some option is selected; which one is read again
                            // later in placeOrder's response handler.
                            if (icici.isChecked() || payu.isChecked()) {
                                // The sheet is not dismissed here and stays open while the request
                                // runs.
                                placeOrder();
                            } else
                                Toast.makeText(OrderDetail.this, "Please choose payment method.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    mBottomSheetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvOrderID.setText(orderno);
        tvOrderDate.setText(orderdate);

        // The fetch starts after the views are bound and the header texts are set, because its
        // response writes into those views.
        Fatech_Data();
    }

    /**
     * Binds every view field and sets up the item list; it has to run after setContentView, since
     * findViewById searches that layout.
     */
    public void initializeVariables() {
        ll_courier = findViewById(R.id.ll_courier);

        sdb = new ShoppingCartDatabase(getApplicationContext());

        bBuyNow = findViewById(R.id.buy_now);
        tvOrderID = findViewById(R.id.txt_orderid);
        tvOrderDate = findViewById(R.id.txt_orderdate);
        tvSName = findViewById(R.id.txt_sname);
        tvSAddress = findViewById(R.id.txt_saddress);
        tvSCity = findViewById(R.id.txt_scitystate);
        // tvSState and tvBState are bound to the pincode-named views, yet Fatech_Data writes the
        // state into them, and the city views get city and pincode together.
        tvSState = findViewById(R.id.txt_spincode);
        tvSCountry = findViewById(R.id.txt_scountry);
        tvBName = findViewById(R.id.txt_bname);
        tvBAddress = findViewById(R.id.txt_baddress);
        tvBCity = findViewById(R.id.txt_bcitystate);
        tvBState = findViewById(R.id.txt_bpincode);
        tvBCountry = findViewById(R.id.txt_bcountry);

        tvCourier = findViewById(R.id.txt_courier);
        tvAWB = findViewById(R.id.txt_awb);
        tvRemark = findViewById(R.id.txt_remark);

        tvSubTotal = findViewById(R.id.subtotal);
        tvShipping = findViewById(R.id.shipping);
        tvGrandTotal = findViewById(R.id.grandtotal);

        rvItemList = findViewById(R.id.recyclerview_orderitem);
        // Vertical, non-reversed list; the fixed-size and cache settings keep up to 20 item views
        // cached off screen.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvItemList.setLayoutManager(mLayoutManager);
        rvItemList.setHasFixedSize(true);
        rvItemList.setItemViewCacheSize(20);
        rvItemList.setDrawingCacheEnabled(true);
        rvItemList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvItemList.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Posts order_id (the order number) and user_id as form fields; only success 1 empties the
     * cart, stores orderid and opens the dialog for the checked option, while any other value or a
     * network error is just logged.
     */
    private void placeOrder() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://shop.example/store_app/api/order_coupon_new_admin", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                JSONObject object;
                try {
                    object = new JSONObject(res);
                    Log.e("sucwwsstr", "nill" + res);
                    // getInt throws JSONException when success is missing or not numeric; the
                    // catch below only logs it.
                    if (object.getInt("success") == 1) {
                        // The cart is emptied before any payment starts, so pressing Cancel in the
                        // next dialog leaves it empty.
                        sdb.deleteallcartitem();
                        orderid = object.getString("orderid");
                        Log.e("sucwwss", "nill" + orderid);
                        if (icici.isChecked())
                            Show_Alert_Dialog();
                        if (payu.isChecked())
                            Show_Alert_Dialog_payu(true);
                    }
                } catch (JSONException e1) {
                    Log.e("error", "err" + e1.toString());
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error.Response", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", orderno);
                params.put("user_id", user_id);
                Log.e("parms", "value>>>" + params.toString());
                return params;
            }
        };
        // 5000 ms timeout, one retry, backoff multiplier 1: the timeout grows by itself times 1,
        // so the retry waits up to 10000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        // The response is not written to Volley's cache.
        sr.setShouldCache(false);
        // The request goes through the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Non-cancelable confirmation for the icici option: Continue opens Payment_gatway with orderid
     * and leaves this screen underneath, while Cancel opens MainActivity and finishes this screen.
     */
    protected void Show_Alert_Dialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Pay by to CCAvenue please click on continue")
                .setCancelable(false)
                .setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), Payment_gatway.class);
                                intent.putExtra("orderid", orderid);
                                startActivity(intent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Confirmation");
        alertDialog.show();
    }

    /**
     * Same confirmation for the payu option; is_payu picks the message and is forwarded as an
     * extra, but both values open Payment_gatway_Payu.
     */
    protected void Show_Alert_Dialog_payu(boolean is_payu) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(is_payu ? "Pay by to PayUMoney please click on continue" : "Pay by to CCAvenue please click on continue")
                .setCancelable(false)
                .setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), Payment_gatway_Payu.class);
                                intent.putExtra("orderid", orderid);
                                // The listener can read is_payu because the parameter is
                                // effectively final.
                                intent.putExtra("is_payu", is_payu);

                                startActivity(intent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Confirmation");
        alertDialog.show();
    }

    /**
     * Posts with the order number in the URL query and an empty form body; success 1 fills the
     * addresses, items, totals and shipment lines, any other value shows a toast, and a network
     * error opens the retry dialog.
     */
    private void Fatech_Data() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/store_app/api/single_order_details.php?order_no=" + orderno,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("OrderDetailResponse", response);

                        JSONObject jsonResponse;

                        try {
                            jsonResponse = new JSONObject(response);
                            if (jsonResponse.getInt("success") == 1) {
                                JSONArray jArrayProduct = jsonResponse.getJSONArray("order_details");
                                // orderItems is cleared and then replaced by a new list; the
                                // adapter created below receives the new one.
                                attribute.clear();
                                orderItems.clear();
                                orderItems = new ArrayList<>();

                                // If either address object is missing, getJSONObject throws and
                                // the outer catch skips all the filling below, including items and
                                // totals.
                                JSONObject jsonObjectSAddress = jsonResponse.getJSONObject("shipping_address");
                                JSONObject jsonObjectBAddress = jsonResponse.getJSONObject("billing_address");

                                tvSName.setText(jsonObjectSAddress.getString("full_name"));
                                tvSAddress.setText(jsonObjectSAddress.getString("address1") + ", " + jsonObjectSAddress.getString("address2"));
                                // The city line shows "city - pincode", for example "Pune -
                                // 411001". The next field shows the state.
                                tvSCity.setText(jsonObjectSAddress.getString("city") + " - " + jsonObjectSAddress.getString("pincode"));
                                tvSState.setText(jsonObjectSAddress.getString("state"));
                                tvSCountry.setText(jsonObjectSAddress.getString("country_name"));

                                tvBName.setText(jsonObjectBAddress.getString("full_name"));
                                tvBAddress.setText(jsonObjectBAddress.getString("address1") + ", " + jsonObjectBAddress.getString("address2"));
                                tvBCity.setText(jsonObjectBAddress.getString("city") + " - " + jsonObjectBAddress.getString("pincode"));
                                tvBState.setText(jsonObjectBAddress.getString("state"));
                                tvBCountry.setText(jsonObjectBAddress.getString("country_name"));

                                BigDecimal subTotal = BigDecimal.ZERO;
                                for (int i = 0; i < jArrayProduct.length(); i++) {
                                    JSONObject prodObject = jArrayProduct.getJSONObject(i);

                                    OrderItem orderItem = new OrderItem();
                                    orderItem.setImage(prodObject.getString("product_id"));
                                    orderItem.setQty(prodObject.getString("quantity"));
                                    orderItem.setdescription(prodObject.getString("product_name"));
                                    orderItem.setProduct_img(prodObject.getString("product_image"));
                                    orderItem.setSku(prodObject.getString("sku"));
                                    orderItem.setprice(prodObject.getString("product_price"));
                                    // Overwritten on each item, so the last item's charge is the
                                    // one shown, added to the total and used for the payment
                                    // choice; with no items it keeps its previous value.
                                    str_shipping_charge = prodObject.getString("shipping_charge");

                                    // Each item adds quantity times price as BigDecimal; for
                                    // example 2 × 150.50 plus 1 × 99 gives 301.00 + 99 = 400.00,
                                    // and both fields must be numeric text for BigDecimal to
                                    // parse.
                                    subTotal = subTotal.add(new BigDecimal(prodObject.getString("quantity"))
                                            .multiply(new BigDecimal(prodObject.getString("product_price"))));

                                    // A fresh list for every item, so items never share one
                                    // attribute list.
                                    attribute = new ArrayList<>();
                                    JSONArray attributeArray = prodObject.getJSONArray("attribute");
                                    AttributeBean attributeBean = new AttributeBean();
                                    // With no attributes the item still gets one placeholder entry
                                    // whose name and price are the text "NULL", so every item's
                                    // list holds at least one entry.
                                    if (attributeArray.length() == 0) {
                                        attributeBean.setAttribute_name("NULL");
                                        attributeBean.setAttribute_price("NULL");
                                        attribute.add(attributeBean);
                                    } else {
                                        for (int j = 0; j < attributeArray.length(); j++) {
                                            JSONObject attributeObject = attributeArray.getJSONObject(j);
                                            attributeBean = new AttributeBean();
                                            attributeBean.setAttribute_name(attributeObject.getString("attribute_name"));
                                            attributeBean.setAttribute_price(attributeObject.getString("attribute_price"));
                                            attribute.add(attributeBean);
                                        }
                                    }
                                    orderItem.setAttributeBeans(attribute);
                                    orderItems.add(orderItem);
                                }

                                // Double text always carries at least one decimal, so 400 shows as
                                // "₹ 400.0".
                                tvSubTotal.setText("₹ " + subTotal.doubleValue());
                                tvShipping.setText("₹ " + str_shipping_charge);
                                // Shipping plus subtotal, for example "50" + 400.00 = 450.00,
                                // shown as "₹ 450.0"; an empty charge text cannot be parsed by
                                // BigDecimal and throws NumberFormatException.
                                tvGrandTotal.setText("₹ " + new BigDecimal(str_shipping_charge).add(subTotal).doubleValue());

                                Log.d("orderItems", "" + orderItems.size());
                                // A new adapter is built for each successful response instead of
                                // updating the old one.
                                orderAdapter = new OrderDetailItemAdapter(OrderDetail.this, orderItems);
                                rvItemList.setAdapter(orderAdapter);

                                // The shipment block is optional: a missing order_shipment object
                                // throws here and the catch hides the whole courier container.
                                try {
                                    JSONObject orderShipment = jsonResponse.getJSONObject("order_shipment");

                                    if (orderShipment.has("awb")) {
                                        tvAWB.setText(getString(R.string.awb) + " " + orderShipment.getString("awb"));
                                        ll_courier.setVisibility(View.VISIBLE);
                                    }

                                    if (orderShipment.has("courier")) {
                                        tvCourier.setText(getString(R.string.courier) + " " + orderShipment.getString("courier"));
                                        ll_courier.setVisibility(View.VISIBLE);
                                    }

                                    // An empty remark hides only its own line, while the container
                                    // still becomes visible because the key exists.
                                    if (orderShipment.has("remark")) {
                                        if (!orderShipment.getString("remark").isEmpty())
                                            tvRemark.setText(getString(R.string.remark) + " " + orderShipment.getString("remark"));
                                        else
                                            tvRemark.setVisibility(View.GONE);

                                        ll_courier.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ll_courier.setVisibility(View.GONE);
                                }
                            } else {
                                // Nothing on screen changes besides this toast; the header from
                                // the Intent stays.
                                Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("exception", "ex" + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as a timeout, no connection or an error status, leads to
                // the retry dialog.
                showerrordialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The body stays empty because the order number is already in the URL query.
                Map<String, String> parm = new HashMap<String, String>();
                return parm;
            }
        };
        // Unlike placeOrder, this request keeps Volley's default retry policy.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Non-cancelable dialog with a single OK button that refetches, so each failed retry opens
     * another such dialog.
     */
    protected void showerrordialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(
                "It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // retry loading the order
                                Fatech_Data();

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(" Issue !");
        alertDialog.show();
    }

}
