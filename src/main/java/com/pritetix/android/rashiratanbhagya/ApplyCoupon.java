/*
 * Shows a checkout summary for the cart, lets the user apply one coupon and pick a payment method,
 * then posts the order and opens a payment or confirmation screen. onCreate reads prices,
 * addresses and ids from the launching Intent, fills the item list from either the local cart
 * database or a single product passed in the Intent, and shows the totals. Applycoupon asks the
 * coupon endpoint for a discounted price and, on success, overwrites subtotal, coupon_code and
 * couponprice, which placeOrder later sends as form fields. placeOrder empties the local cart once
 * the server accepts the order and opens a screen for whichever payment button is checked. Both
 * requests share the pDialog field, which is shown before each request and dismissed in its
 * callbacks.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.CouponAdapter;
import com.pritetix.android.rashiratanbhagya.Model.CartItem;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCoupon extends AppCompatActivity {
    TextView sub_total,shippinh_charge,grand_total,discount;
    RadioButton icici,payu,cod,cc_avenue;
    Button checkout,applycoupon;
    /**
     * Fields ending in a single s are sent by placeOrder as billing fields (bcity, bname, ...),
     * and those ending in sss as shipping fields (scity, sname, ...).
     */
    String names,add1s,add2s,citys,pins,states,namesss,add1sss,add2sss,citysss,pinsss,statesss,emailsss, orderid,type,idd,naam,img;
    /**
     * coupon_code and couponprice start empty, so placeOrder sends empty coupon fields unless a
     * coupon request succeeded first.
     */
    String cartprice = "",coupon_code = "",couponprice = "";
    String shippingcharge,subtotal,cartqty,cartproductid,size,cartimage="", cartdesc="", cartmodelno="",cartintoprice="";
    String coupon,c_id, a_id,a_name,mode,countrys_id,coupon_dis;
    ListView listView;
    EditText couponcode;
    ProgressDialog pDialog;
    CouponAdapter listadapter;
    private List<CartItem> feeditem;
    ShoppingCartDatabase sdb;

    /**
     * A_price is replaced by an empty string in onCreate when the Intent lacks it, but A_id can
     * stay null.
     */
    String  A_id = "",A_price = "",nameid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applycoupon);
        listView = findViewById(R.id.orderitemlist);
        // The adapter holds this same list, so rows added below appear only after
        // notifyDataSetChanged.
        feeditem = new ArrayList<>();
        listadapter = new CouponAdapter(this, feeditem);
        listView.setAdapter(listadapter);

        sdb = new ShoppingCartDatabase(getApplicationContext());

        couponcode = findViewById(R.id.coupn);

        applycoupon = findViewById(R.id.applycoupn);
        checkout = findViewById(R.id.checkOut);
        sub_total = findViewById(R.id.subtotal);
        shippinh_charge = findViewById(R.id.shippingcharge);
        grand_total = findViewById(R.id.grandtotal);
        discount = findViewById(R.id.discount);

        icici = findViewById(R.id.icici);
        cod = findViewById(R.id.cod);
        payu = findViewById(R.id.payu);
        cc_avenue = findViewById(R.id.cc_avenue);

        Intent intent = getIntent();
        shippingcharge = intent.getStringExtra("shippingcharge");
        subtotal = intent.getStringExtra("subtotal");
        cartqty = intent.getStringExtra("cartqty");
        cartproductid = intent.getStringExtra("cartproductid");
        nameid = intent.getStringExtra("nameid");
        mode = intent.getStringExtra("mode");
        c_id = intent.getStringExtra("c_id");
        emailsss = intent.getStringExtra("emailsss");
        {
            // prefer the e-mail stored with the local user details
            DatabaseHandler db = new DatabaseHandler(ApplyCoupon.this);
            Cursor cursor = db.getDetail();
            if (cursor != null) {
                // If the cursor has no rows, moveToFirst returns false and the loop body never
                // runs, so the Intent e-mail is kept; otherwise column 9 of the first row replaces
                // it, as the cursor is not advanced inside the loop.
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {
                    emailsss =cursor.getString(9);
                }
                cursor.close();
            }
        }

        citys = intent.getStringExtra("citys");
        states = intent.getStringExtra("states");
        names = intent.getStringExtra("names");
        add1s = intent.getStringExtra("add1s");
        add2s = intent.getStringExtra("add2s");
        pins = intent.getStringExtra("pins");

        citysss = intent.getStringExtra("citysss");
        statesss = intent.getStringExtra("statesss");
        namesss = intent.getStringExtra("namesss");
        add1sss = intent.getStringExtra("add1sss");
        add2sss = intent.getStringExtra("add2sss");
        pinsss = intent.getStringExtra("pinsss");

        cartprice  = intent.getStringExtra("cartprice");

        A_id  = intent.getStringExtra("A_id");
        A_price  = intent.getStringExtra("A_price");

        // Without this, the list item and the attribute_price order field would carry null instead
        // of an empty string.
        if(A_price==null){
            A_price = "";
        }

        countrys_id =intent.getStringExtra("countrys_id");
         idd = intent.getStringExtra("idd");
         img = intent.getStringExtra("img");
         naam = intent.getStringExtra("naam");
         size = intent.getStringExtra("size");
         a_name = intent.getStringExtra("a_name");



        Log.e("idd","idd"+idd);
        Log.e("img","img"+img);
        Log.e("size","a_name"+a_name);
        Log.e("A_price","A_price"+A_price);


        // With no product id in the Intent, the list is built from every row of the cart database;
        // otherwise it holds one item made from Intent extras.
        if (idd == null) {
            Cursor cursor = sdb.getDetail();
            if (cursor != null) {
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {

                    CartItem listItem = new CartItem();

                    listItem.setproductid(cursor.getString(0));
                    listItem.setdescription(cursor.getString(1));
                    // Line total is unit price times quantity, e.g. column 2 "250" and column 5
                    // "3" give 750; either column holding non-integer text throws
                    // NumberFormatException and ends onCreate.
                    int intoprice = (Integer.parseInt(cursor.getString(2))) * (Integer.parseInt(cursor.getString(5)));
                    listItem.setprice(cursor.getString(2));
                    listItem.setImage(cursor.getString(3));
                    listItem.setModelno(cursor.getString(6));
                    listItem.setQty(cursor.getString(5));
                    listItem.setIntoprice(String.valueOf(intoprice));
                    listItem.setDiscount(cursor.getString(5));
                    listItem.setProductqty(cursor.getString(7));
                    listItem.setA_name(cursor.getString(8));
                    listItem.setA_id(cursor.getString(9));

                    listItem.setA_price(cursor.getString(10));



                    feeditem.add(listItem);
                    // Advances to the next row; without it every list item would repeat the first
                    // row.
                    cursor.moveToNext();
                }
                cursor.close();
                // Notified once, after all rows are added and the cursor is closed.
                listadapter.notifyDataSetChanged();
            }

        } else {
                // This single item gets no quantity or line total, and its discount field is set
                // from the cartqty extra.
                CartItem listItem = new CartItem();
                listItem.setproductid(idd);
                listItem.setdescription(naam);
                listItem.setprice(cartprice);
                listItem.setImage(img);
                listItem.setDiscount(cartqty);
                listItem.setModelno(size);
                listItem.setA_name(a_name);
                listItem.setA_price(A_price);
                feeditem.add(listItem);

            listadapter.notifyDataSetChanged();

        }

        sub_total.setText("Sub Total:- "+'\u20B9' + subtotal);

        shippinh_charge.setText("Shipping Charge:- "+ '\u20B9' + shippingcharge);

        // A missing shipping charge counts as zero; subtotal has no such guard, so a null or
        // non-integer subtotal throws here.
        int shippingcharge1 = 0;

        if (shippingcharge != null){
            shippingcharge1 = Integer.parseInt(shippingcharge);
        }else{
            shippingcharge1 = 0;
        }

        // For example, subtotal "1200" and shipping "100" show a grand total of 1300.
        int grandtotal = Integer.parseInt(subtotal) + shippingcharge1;
        grand_total.setText("Grand Total:- "+ '\u20B9' + grandtotal);

        // Cash on delivery is hidden only when the total is above 15000; exactly 15000 keeps it.
        if(grandtotal>15000){
            cod.setVisibility(View.GONE);
        }

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown here rather than in placeOrder, and placeOrder's callbacks
                // are what dismiss it.
                pDialog = new ProgressDialog(ApplyCoupon.this);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();

                // The order is sent only if one of the four payment buttons is checked; otherwise
                // the dialog closes at once.
                if(icici.isChecked() || payu.isChecked() || cc_avenue.isChecked() || cod.isChecked()){

                    placeOrder();
                }else {
                    pDialog.dismiss();
                    Toast.makeText(ApplyCoupon.this, "Please choose payment method.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        applycoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty discount label means no coupon has succeeded yet; a successful response
                // fills it, which blocks any later attempt.
                coupon_dis = discount.getText().toString();
                if(coupon_dis.isEmpty()) {

                    // The code is read only when a coupon is allowed, so the coupon field keeps
                    // its previous value otherwise.
                    coupon = couponcode.getText().toString();

                Applycoupon();
                }else{
                    Toast.makeText(ApplyCoupon.this, "You Have Already Use Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The string comparison matches only an exact "2000" charge, which leaves one online
        // option visible; because this runs after the 15000 check, cash on delivery stays hidden
        // if either rule applies.
        if("2000".equals(shippingcharge)){
            icici.setVisibility(View.GONE);
            cod.setVisibility(View.GONE);
            payu.setVisibility(View.VISIBLE);
        }else{
            payu.setVisibility(View.GONE);
        }



    }
/**
 * Sends the current subtotal and the URL-encoded code as query parameters on a POST with no body
 * fields; for example a code "SAVE 10" is sent as SAVE%2010.
 */
private void Applycoupon() {
    pDialog = new ProgressDialog(ApplyCoupon.this);
    pDialog.setMessage("Please wait...");
    pDialog.setCancelable(false);
    pDialog.show();
    Log.e("POST REQUEST", "hgggh" + "https://store.example/app_new/api/coupon/?grand_total=" + subtotal+ "&coupon=" + Uri.encode(coupon));
    StringRequest strReq = new StringRequest(Request.Method.POST,"https://store.example/app_new/api/coupon/?grand_total=" + subtotal+ "&coupon=" + Uri.encode(coupon), new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            pDialog.dismiss();

            try {
                JSONObject obj = new JSONObject(response);
                Log.e("sucwwsstr", "nill" + obj);
                int success = obj.getInt("success");
                // The toast appears before the fields are read, so a missing key still shows
                // "Coupon Applied" and then jumps to the catch, possibly after subtotal was
                // already replaced.
                if (success == 1) {

                    Toast.makeText(ApplyCoupon.this, "Coupon Applied", Toast.LENGTH_SHORT).show();

                    // From here on subtotal holds the discounted price, which placeOrder sends as
                    // total_amount and the gateway screen receives as subtotal.
                    subtotal = obj.getString("updated_price");
                    String coupon_discount = obj.getString("coupon_discount");
                    coupon_code = obj.getString("coupon_code");
                    couponprice = obj.getString("coupon_price");

                    sub_total.setText("Sub Total:- "+'\u20B9' + subtotal);

                    shippinh_charge.setText("Shipping Charge:- "+ '\u20B9' + shippingcharge);
                    int grandtotal;

                    // Recomputed with the same null rule as onCreate, e.g. updated_price "1080"
                    // plus shipping "100" gives 1180.
                    grandtotal = Integer.parseInt(subtotal) + (shippingcharge != null ? Integer.parseInt(shippingcharge) : 0);

                    grand_total.setText("Grand Total:- "+ '\u20B9' + grandtotal);

                    discount.setVisibility(View.VISIBLE);


                    discount.setText("Coupon Discount:- " + coupon_discount);

                }
                // Any success value other than 1 or 0 changes nothing and shows no message.
                if (success == 0) {
                    String msg= obj.getString("msg");

                    Toast.makeText(ApplyCoupon.this, msg, Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException ex) {
                // A malformed response is only logged; the user sees the dialog close and nothing
                // else.
                Log.e("error", "err" + ex.toString());
                ex.printStackTrace();
            }
        }
    }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            pDialog.dismiss();
            showerrordialog();
            Log.e("Error.Response", error.toString());


        }
    }) {


    };

    // Each attempt waits up to 5 seconds, with Volley's default retry count and backoff
    // multiplier.
    int socketTimeout = 5000;//5 seconds
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    strReq.setRetryPolicy(policy);
    // Caching is off so every coupon check reaches the server with the current subtotal.
    strReq.setShouldCache(false);


    AppController.getInstance().addToRequestQueue(strReq);
}

    /**
     * Shows the same generic failure toast as showerrordialog1.
     */
    protected void showerrordialog() {
        showerrordialog1();
    }

    /**
     * Expects pDialog to be showing already, as set up by the checkout listener, since only the
     * callbacks here dismiss it.
     */
    private void placeOrder() {

        StringRequest strReq = new StringRequest(Request.Method.POST,"https://store.example/app_new/api/order_coupon_new/?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                try {
                    JSONObject obj = new JSONObject(response);
                    Log.e("sucwwsstr", "nill" + response);
                    int success = obj.getInt("success");
                    if (success == 1) {


                        // The local cart is emptied only after the server confirms the order, and
                        // before any payment screen opens.
                        sdb.deleteallcartitem();

                        // orderid is stored in a field because the dialog buttons read it later,
                        // after this callback has returned.
                        orderid =  obj.getString("orderid");
                        Log.e("sucwwss", "nill" + orderid);
                        // Each checked button is tested separately, so the screen opened depends
                        // only on which button is checked when the response arrives.
                        if (cod.isChecked()){
                            Intent intent = new Intent(getApplicationContext(), Cash_on_delivery.class);
                            intent.putExtra("orderid", orderid);
                            startActivity(intent);
                        }
                        if (icici.isChecked()){
                            Show_Alert_Dialog();
                        }
                        if (payu.isChecked()){
                            Show_Alert_Dialog_payu(true);
                        }
                        if(cc_avenue.isChecked()){
                            Show_Alert_Dialog_payu(false);
                        }

                    } else {
                        // Any success value other than 1 is treated as a failed order and leaves
                        // the cart untouched.
                        showerrordialog1();
                    }

                } catch (JSONException ex) {
                    Log.e("error", "err" + ex.toString());
                    ex.printStackTrace();
                    // Unreadable JSON is also shown as a failure; the cart is cleared only if the
                    // error comes after the success value was read.
                    showerrordialog1();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showerrordialog1();
                pDialog.dismiss();
                Log.e("Error.Response", error.toString());


            }
        }) {


            // Volley calls this when it builds the request body, so field values are read at send
            // time, including any coupon result already stored.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("shipping", shippingcharge);
                params.put("total_amount", subtotal);
                params.put("qty", cartqty);
                params.put("p_id", cartproductid);
                params.put("user_id", nameid);
                params.put("user_mode", mode);
                params.put("bcountry", countrys_id);
                params.put("scountry", c_id);
                params.put("email", emailsss);
                params.put("bcity", citys);
                params.put("bstate", states);
                params.put("bname", names);
                params.put("baddress1", add1s);
                params.put("baddress2", add2s);
                params.put("bpincode", pins);
                params.put("scity", citysss);
                params.put("sstate", statesss);
                params.put("sname", namesss);
                params.put("saddress1", add1sss);
                params.put("saddress2", add2sss);
                params.put("spincode", pinsss);
                params.put("product_price", cartprice);
                params.put("attribute_id", A_id);
                params.put("coupon_code", coupon_code);
                params.put("attribute_price", A_price);
                params.put("coupon_price", couponprice);
                // Address ids are read from the Intent each time the body is built rather than
                // cached in fields.
                params.put("shipping_id",getIntent().getStringExtra("shipping_id"));
                params.put("billing_id",getIntent().getStringExtra("billing_id"));
                // A missing is_billing_same extra defaults to false and is sent as "no".
                if(getIntent().getBooleanExtra("is_billing_same",false)){
                    params.put("is_billing_same","yes");
                }else{
                    params.put("is_billing_same","no");
                }

                Log.e("parms","value>>>"+ params.toString());
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    protected void showerrordialog1() {
        Toast.makeText(ApplyCoupon.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; Continue opens Payment_gatway with
     * the order id, while Cancel returns to MainActivity and finishes only this activity, though
     * the order has already been placed.
     */
    protected void Show_Alert_Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Pay by to CCAvenue please click on continue")
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), Payment_gatway.class);
                        intent.putExtra("orderid", orderid);

                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(intent);
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();
    }

    /**
     * The flag picks the message text and is passed on as is_payu, so one gateway screen serves
     * both online options; it also receives the subtotal, which excludes shipping, and the billing
     * address fields.
     */
    protected void Show_Alert_Dialog_payu(boolean payu) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(payu?"Pay by to PayUMoney please click on continue":"Pay by to CCAvenue please click on continue")
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), Payment_gatway_Payu.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("subtotal", subtotal);
                        intent.putExtra("is_payu",payu);
                        intent.putExtra("baddress1", add1s);
                        intent.putExtra("bname", names);
                        intent.putExtra("bcity", citys);
                        intent.putExtra("bstate", states);
                        intent.putExtra("bcountry", countrys_id);
                        intent.putExtra("bzipcode", pins);

                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(intent);
                // Unlike Show_Alert_Dialog's cancel, finishAffinity closes this activity and all
                // activities below it in the task that share its affinity.
                finishAffinity();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();
    }
}
