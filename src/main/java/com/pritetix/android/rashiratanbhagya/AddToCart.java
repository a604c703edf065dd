/*
 * Keeps the cart totals in activity fields that several paths share. onCreate reads every stored
 * row into feeditem and sums t0 and a_pri. CartAdapter.getView then writes those sums into the
 * footer and copies them into subtotalprice, which the coupon request and every checkout intent
 * read. The delete and refresh buttons on each row write to the cart store, zero t0 and a_pri,
 * drop any accepted coupon, reload feeditem from the store and redraw the list, so getView writes
 * the new totals. A coupon reply switches the plain footer for the discount footer and sets
 * coupndiscount.
 */
package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Model.CartItem;
import com.pritetix.android.rashiratanbhagya.Model.QuantityCartItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the cart rows stored in ShoppingCartDatabase with a footer of totals, applies a coupon
 * through a POST request, and sends the user on to checkout. t0 is the running sum of price ×
 * quantity over all rows. a_pri, added on top of t0, sums every row's A_price once per row.
 */
public class AddToCart extends AppCompatActivity implements View.OnClickListener ,TextWatcher {
    ListView list;
    /**
     * The adapter is given this same list object, so clearing and refilling it here changes what
     * the list shows once notifyDataSetChanged is called.
     */
    private List<CartItem> feeditem;
    Button checkout, continue_Shopping,Applycoupn;
    EditText coupncode;
    LinearLayout coupnlayout;
    private List<QuantityCartItem> carvale;
    CartAdapter listadapter;
    /**
     * footer holds the plain totals and discountlayout the coupon totals; a successful coupon
     * reply hides the first and shows the second, and dropCoupon does the reverse.
     */
    LinearLayout footer,discountlayout;
    TextView subtotal, shippingchare, grandtotal,dissubtotal,disshippingchare,disgrandtotal,discprice;
    ShoppingCartDatabase sdb;
    UserFunctions uf;
    /**
     * Only coupndiscount has an initial value here; shippingcharge stays null until getView draws
     * a row, and code is set only when the apply button passes its empty check.
     */
    String code,shippingcharge,discountedprice,coupndiscount= "0";
    PopupWindow popup;
    /**
     * Each loop over feeditem appends one entry plus a comma to these strings, so product ids 12
     * and 15 give "12,15,".
     */
    String pid = "", modelno = "", item = "", qty = "", price = "", shortdes = "", subtotalprice = "0", image = "",url, ddd = "";
    int tlll = 0;
    int t0 = 0;
    int t1 = 0;
    int t2 = 0;
    int t3 = 0;
    int t4 = 0;
    int t5 = 0;
    /**
     * Starts at 0 as an int field and is reset to 0 before each reload from the store.
     */
    int a_pri;
    ProgressDialog pDialog;
    /**
     * Scratch values written by the row handlers; prid ends up holding the id of the last row read
     * from a cursor.
     */
    String particularid,ppq,editqty,prid,totalqty;

    /**
     * Inflates the screen, attaches the totals footer, loads the stored cart rows and sums their
     * totals before the first layout pass draws the rows.
     */
    @SuppressLint("MissingInflatedId")
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart);
        getSupportActionBar().setTitle("My Shopping Cart");
        t0 = 0;
        uf = new UserFunctions();
        tlll = 0;
        sdb = new ShoppingCartDatabase(getApplicationContext());
        list = findViewById(R.id.cartlist);
        feeditem = new ArrayList<CartItem>();
        carvale = new ArrayList<QuantityCartItem>();


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.cart_footer, null, false);
        // The footer is added before setAdapter below; the footer's TextViews are then looked up
        // inside footerView, not in the activity layout.
        list.addFooterView(footerView);
        subtotal = footerView.findViewById(R.id.totalshow);
        shippingchare = footerView.findViewById(R.id.totalshipping);
        grandtotal = footerView.findViewById(R.id.totalnet);
        footer = footerView.findViewById(R.id.footer);
        discountlayout = footerView.findViewById(R.id.discfooter);
        discprice = footerView.findViewById(R.id.discountprice);
        dissubtotal = footerView.findViewById(R.id.disctotalshow);
        disshippingchare = footerView.findViewById(R.id.disctotalshipping);
        disgrandtotal = footerView.findViewById(R.id.disctotalnet);
        // The adapter keeps a reference to feeditem, which is still empty here; the rows are added
        // further down.
        listadapter = new CartAdapter(AddToCart.this, feeditem);
        list.setAdapter(listadapter);
        checkout = findViewById(R.id.checkOut);
        coupnlayout = findViewById(R.id.coupnlayout);
        continue_Shopping = findViewById(R.id.continueShopping);
        coupncode = findViewById(R.id.coupn);
        Applycoupn = findViewById(R.id.applycoupn);
        continue_Shopping.setOnClickListener(this);
        checkout.setOnClickListener(this);
        coupncode.addTextChangedListener(this);


            // Columns are read by position, so the store's column order must match: 0 product id,
            // 1 description, 2 unit price, 3 image, 4 model number, 5 quantity, 6 the value kept
            // as discount, 7 stock, 8 attribute name, 9 attribute id, 10 attribute price.
            Cursor c = sdb.getDetail();
            if (c != null) {
                // On an empty cursor getCount is 0, so the loop below does not run and feeditem
                // stays empty.
                c.moveToFirst();
                for (int n = 0; n < c.getCount(); n++) {
                    CartItem cmi = new CartItem();
                    String s = c.getString(0);
                    prid = s;
                    cmi.setproductid(c.getString(0));
                    cmi.setdescription(c.getString(1));
                    // Price and quantity must be whole numbers, because Integer.parseInt throws on
                    // text such as "99.50".
                    int s10 = Integer.parseInt(c.getString(2));
                    int ss = Integer.parseInt(c.getString(5));
                    // Row total before attributes; a unit price of 250 with quantity 3 gives 750,
                    // which is stored as the row's intoprice.
                    int con = s10 * ss;
                    cmi.setprice(c.getString(2));
                    cmi.setImage(c.getString(3));
                    cmi.setModelno(c.getString(4));
                    cmi.setQty(c.getString(5));
                    cmi.setIntoprice(String.valueOf(con));
                    cmi.setDiscount(c.getString(6));
                    cmi.setProductqty(c.getString(7));
                    cmi.setA_name(c.getString(8));
                    cmi.setA_id(c.getString(9));
                    cmi.setA_price(c.getString(10));

                    feeditem.add(cmi);
                    c.moveToNext();
                }
                c.close();
                // getView runs on a later layout pass, after the loop below has filled t0 and
                // a_pri, so the footer shows the full sums when the rows first appear.
                listadapter.notifyDataSetChanged();
                for (CartItem it : feeditem) {
                    pid = pid + it.getproductid() + ",";
                    modelno = modelno + it.getModelno() + ",";
                    qty = qty + it.getQty() + ",";
                    price = price + it.getprice() + ",";
                    shortdes = shortdes + it.getdescription() + ",";
                    image = image + it.getImage() + ",";
                    ddd = ddd+it.getDiscount()+",";
                    // The test is true for any A_price string, so every row's value is parsed; a
                    // row with "0" adds nothing, and a row with "120" adds 120.
                    if (!it.getA_price().isEmpty() || !it.getA_price().equals("0")){
                        a_pri += Integer.parseInt(it.getA_price());
                    }
                    // For rows of 250 × 3 and 100 × 1, t0 ends at 850.
                    t0 = t0 + Integer.parseInt(it.getIntoprice());
                }
                Log.e("ddd",""+a_pri);
                // Coupons are not offered when any cart item is already discounted
                if (ddd.contains("yes")) {
                    coupnlayout.setVisibility(View.GONE);
                }
            }


           // The check trims the text, but code keeps it untrimmed, so " SAVE10 " passes the check
           // and is sent with its spaces.
           Applycoupn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only field shows an error on the field and sends no
                // request.
                if (coupncode.getText().toString().trim().length() == 0) {
                    coupncode.setError("Please enter coupn code.");
                    coupncode.requestFocus();
                } else {
                code = coupncode.getText().toString();
                applycoupn();
            }
        }
        });

    }


    /**
     * Asks the platform to rebuild the options menu each time this screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    /**
     * A coupon accepted before a quantity change or a remove no longer fits the new subtotal, so it
     * is dropped and the plain totals show again; the user may apply it once more.
     */
    private void dropCoupon() {
        coupndiscount = "0";
        footer.setVisibility(View.VISIBLE);
        discountlayout.setVisibility(View.GONE);
    }

    /**
     * Posts the coupon code and subtotalprice to the coupon endpoint. subtotalprice is "0" until
     * getView draws a row.
     */
    private void applycoupn(){
        // The dialog cannot be cancelled by the user, so both the success and the error listener
        // dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Sends a form-style POST; the body comes from getParams below.
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://storefront.example/mobile_app/api/CouponCode.aspx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without an integer "response" field throws JSONException,
                            // which the catch below logs; the dialog has already been dismissed by
                            // then.
                            int resp = jsonObject.getInt("response");
                            // Only 1 and 0 are handled; any other response value leaves the
                            // footers and coupndiscount unchanged.
                            if (resp == 1) {
                                footer.setVisibility(View.GONE);
                                discountlayout.setVisibility(View.VISIBLE);
                                jsonObject.getString("Dpercent");
                                discountedprice = jsonObject.getString("DiscountedPrice");

                                // DiscountedPrice is shown as the discounted subtotal, and it must
                                // be a whole number for the parseInt below.
                                dissubtotal.setText("₹ " + discountedprice);
                                int disprice = Integer.parseInt(discountedprice);
                                int subtotal = Integer.parseInt(subtotalprice);

                                // The discount is the difference between the two amounts. Example:
                                // subtotal 850 and DiscountedPrice 765 give a coupon discount of
                                // 85. That value is later passed to checkout as coupndiscount,
                                // unless a quantity change or a remove drops the coupon first.
                                int discprice1 = subtotal - disprice;
                                coupndiscount = String.valueOf(discprice1);
                                discprice.setText("₹ "+ String.valueOf(discprice1));
                                // getView sets shippingcharge to "free" for every value of t0.
                                // With "free", the grand total equals the discounted price, so a
                                // DiscountedPrice of 765 shows ₹ 765.
                                if (shippingcharge.contains("free")) {
                                    disshippingchare.setText("Free");
                                    int ss = Integer.parseInt(discountedprice);
                                    disgrandtotal.setText("₹ " + String.valueOf(ss));
                                } else {
                                    // For a numeric shipping value the grand total adds it to the
                                    // discounted price; 765 with shipping 50 shows ₹ 815.
                                    disshippingchare.setText("₹ "+shippingcharge);
                                    int ss = Integer.parseInt(discountedprice)+Integer.parseInt(shippingcharge);
                                    disgrandtotal.setText("₹ " + String.valueOf(ss));
                                }

                            } else if (resp == 0) {
                                Toast.makeText(getApplicationContext(), "Coupon Code that you have entered is invalid.", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error or timeout the coupon state stays as it was and the
                        // failure dialog is shown.
                        pDialog.dismiss();
                        showFailureDialog();
                    }
                }
        ) {
            // Volley calls this when it builds the request body, so code and subtotalprice are
            // read as they are at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CouponCode",code);
                params.put("SubTotal",subtotalprice);
                return params;
            }
        };

        // The call returns at once; the reply arrives later in one of the two listeners above.
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Draws one row per CartItem in the activity's feeditem list and wires each row's delete and
     * refresh buttons; while drawing, it also writes the activity's footer totals and shipping
     * fields.
     */
    private class CartAdapter extends BaseAdapter {
        /**
         * Image loader from the app-wide AppController instance, used by each row's
         * NetworkImageView.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        private Activity activity;
        public List<CartItem> galleryItems;
        private LayoutInflater inflater;
        String qty;
        public String[] tab;
        /**
         * A separate store instance used for deletes; reloads and quantity updates go through the
         * activity's sdb.
         */
        ShoppingCartDatabase db;
        String country[] = {"1", "2", "3", "4", "5"};

        public CartAdapter(Activity activity, List<CartItem> feeditems) {
            this.activity = activity;
            this.galleryItems = feeditems;
            this.db = new ShoppingCartDatabase(activity);
        }

        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public Object getItem(int location) {
            return galleryItems.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Searches the list for the item at this position, so each call takes time in
            // proportion to the list length.
            return galleryItems.indexOf(getItem(position));
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder v = new ViewHolder();
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.cart_item, null);
            final CartItem m = galleryItems.get(position);
            v.img = layout.findViewById(R.id.img);
            v.desc = layout.findViewById(R.id.desc);
            v.price = layout.findViewById(R.id.total);
            v.modelno = layout.findViewById(R.id.model_no);
            v.weight = layout.findViewById(R.id.weight);
            v.attribute = layout.findViewById(R.id.atrribute);
            v.delete = layout.findViewById(R.id.delete);
            v.spin = layout.findViewById(R.id.spin);
            v.refresh = layout.findViewById(R.id.refresh);


            v.img.setImageUrl(m.getImage(), imageLoader);
            v.desc.setText(m.getdescription());
            // The row price leaves out the attribute price; a unit price of 250 with quantity 3
            // shows "Rs. 750".
            int con4 = Integer.parseInt(m.getprice())*Integer.parseInt(m.getQty());
            v.desc.setText(m.getdescription());
            // Column 6's value is shown after the "Size:-" label.
            v.weight.setText("Size:-"+m.getDiscount());
            v.price.setText("Rs. " +String.valueOf(con4));
            v.modelno.setText(m.getModelno());
            v.spin.setText(m.getQty());

            // An A_price of "0" hides the attribute line.
            if (!m.getA_price().equals("0")){
             v.attribute.setText(m.getA_name()+": Rs. "+m.getA_price());
            }else{
                v.attribute.setVisibility(View.GONE);
            }

            // This is the value sent as SubTotal in the coupon request and as "subtotal" to
            // checkout; with t0 850 and a_pri 120 it becomes "970".
            subtotalprice = String.valueOf(t0+a_pri);
            Log.e("subtotalprice",subtotalprice);
            subtotal.setText("₹ " + String.valueOf(t0+a_pri));
            // The three ranges cover every value of t0: up to 499, 500 to 999, and 1000 or more.
            // Each sets shippingcharge to "free" and shows a grand total of t0 + a_pri; only the
            // label differs, "free" or "Free". With t0 1200 and a_pri 0, the footer shows Free and
            // ₹ 1200.
            if (t0 <= 499) {

                shippingcharge = "free";
                shippingchare.setText("free");
                int tload = t0 + 0;
                int gtload = a_pri+tload;
                grandtotal.setText("₹ " + String.valueOf(gtload));
            }
            if (t0 >= 500 && t0 < 1000) {

                shippingcharge = "free";
                shippingchare.setText("free");
                int tload = t0 + 0;
                int tload1 = a_pri+tload;
                grandtotal.setText("₹ " + String.valueOf(tload1));
            }

            if (t0 >= 1000) {

                shippingcharge = "free";
                shippingchare.setText("Free");
                int tload2 = t0+a_pri;
                grandtotal.setText("₹ " + String.valueOf(tload2));
            }

            // ppq is a single field on the activity, so it holds the stock value of the last row
            // drawn. It is only logged; the refresh handler caps with this row's own stock.
            ppq = m.getProductqty();

            // Deleting goes by product id together with attribute id, so the same product with a
            // different attribute stays in the cart.
            v.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    db.deletecart(m.getproductid(),m.getA_id());
                    feeditem.clear();
                    t0 = 0;
                    // Both sums are zeroed before the reload because the loop below adds every
                    // remaining row again.
                    a_pri = 0;
                    dropCoupon();
                    Cursor c = sdb.getDetail();
                    // When the last row was removed, the footer is hidden and feeditem stays
                    // empty, so the list redraws with no rows and getView does not run again.
                    if(c.getCount() == 0){
                        c.close();
                        footer.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                    }else {
                        if (c != null) {

                            c.moveToFirst();
                            for (int n = 0; n < c.getCount(); n++) {
                                CartItem cmi = new CartItem();
                                String s = c.getString(0);
                                prid = s;
                                cmi.setproductid(c.getString(0));
                                cmi.setdescription(c.getString(1));
                                int s10 = Integer.parseInt(c.getString(2));
                                int ss = Integer.parseInt(c.getString(5));
                                int con = s10 * ss;
                                cmi.setprice(c.getString(2));
                                cmi.setImage(c.getString(3));
                                cmi.setModelno(c.getString(4));
                                cmi.setQty(c.getString(5));
                                cmi.setIntoprice(String.valueOf(con));
                                cmi.setDiscount(c.getString(6));
                                cmi.setProductqty(c.getString(7));
                                cmi.setA_name(c.getString(8));
                                cmi.setA_id(c.getString(9));
                                cmi.setA_price(c.getString(10));
                                feeditem.add(cmi);
                                Log.e("proid", prid);
                                c.moveToNext();
                            }
                            c.close();
                        }

                    }
                    // Rebuilds t0 and a_pri from the rows that are still stored; after removing
                    // the 100 × 1 row from the 850 example, t0 becomes 750.
                    for (CartItem it : feeditem) {
                        pid = pid + it.getproductid() + ",";
                        modelno = modelno + it.getModelno() + ",";
                        qty = qty + it.getQty() + ",";
                        price = price + it.getprice() + ",";
                        shortdes = shortdes + it.getdescription() + ",";
                        image = image + it.getImage() + ",";
                        t0 = t0 + Integer.parseInt((it.getIntoprice()));
                        if (!it.getA_price().isEmpty() || !it.getA_price().equals("0")){
                            a_pri += Integer.parseInt(it.getA_price());
                        }
                    }
                    // Redrawing the rows makes getView write the new totals into the footer and
                    // subtotalprice.
                    listadapter.notifyDataSetChanged();
                }
            });

            // Saves the quantity typed into this row to the store, clamped to the row's stock,
            // then reloads every row and recomputes the totals in the same way the delete handler
            // does.
            v.refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    particularid = m.getproductid();
                    // An empty field keeps the row's stored quantity.
                    editqty = v.spin.getText().toString();
                    if (editqty.isEmpty()) editqty = m.getQty();
                    Log.e("listpqt", "pqt" + ppq);

                    // The cap uses this row's own stock from column 7, not ppq.
                    int stock = Integer.parseInt(m.getProductqty());
                    // With a stock of 5 and a typed 8, the field is reset to 5, the toast reads
                    // "Only 5 pcs available." and 5 is stored.
                    if(Integer.parseInt(editqty) > stock){

                        v.spin.setText(m.getProductqty());
                        Toast.makeText(getApplicationContext(), "Only "+ m.getProductqty() +" pcs available.", Toast.LENGTH_LONG).show();

                        int con4 = Integer.parseInt(m.getprice()) * Integer.parseInt(editqty);
                        v.price.setText("Rs. " + String.valueOf(con4));
                        // The field is read again after setText, so the store receives the stock
                        // value rather than the typed one.
                        editqty = v.spin.getText().toString();
                        // The update writes every column again, with only the quantity taken from
                        // the field.
                        sdb.update_byID(m.getproductid(), m.getdescription(), m.getprice(), m.getImage(), m.getModelno(), editqty,m.getProductqty(),m.getA_name(),m.getA_id(),m.getA_price());
                        feeditem.clear();
                        t0 = 0;
                        a_pri = 0;
                        dropCoupon();
                        Cursor c = sdb.getDetail();
                        if (c != null) {
                            c.moveToFirst();
                            for (int n = 0; n < c.getCount(); n++) {
                                CartItem cmi = new CartItem();
                                String s = c.getString(0);
                                prid = s;
                                cmi.setproductid(c.getString(0));
                                cmi.setdescription(c.getString(1));
                                int s10 = Integer.parseInt(c.getString(2));
                                int ss = Integer.parseInt(c.getString(5));
                                int con = s10 * ss;
                                cmi.setprice(c.getString(2));
                                cmi.setImage(c.getString(3));
                                cmi.setModelno(c.getString(4));
                                cmi.setQty(c.getString(5));
                                cmi.setIntoprice(String.valueOf(con));
                                cmi.setDiscount(c.getString(6));
                                cmi.setProductqty(c.getString(7));
                                cmi.setA_name(c.getString(8));
                                cmi.setA_id(c.getString(9));
                                cmi.setA_price(c.getString(10));
                                feeditem.add(cmi);
                                Log.e("proid", prid);
                                c.moveToNext();
                            }
                            c.close();
                        }
                        for (CartItem it : feeditem) {
                            pid = pid + it.getproductid() + ",";
                            modelno = modelno + it.getModelno() + ",";
                            qty = qty + it.getQty() + ",";
                            price = price + it.getprice() + ",";
                            shortdes = shortdes + it.getdescription() + ",";
                            image = image + it.getImage() + ",";
                            t0 = t0 + Integer.parseInt(it.getIntoprice());
                            // This test adds any non-empty A_price.
                            if (!it.getA_price().isEmpty()){
                                a_pri += Integer.parseInt(it.getA_price());
                            }
                        }
                        listadapter.notifyDataSetChanged();
                    }else {

                        // Within stock, the typed value is stored as entered; a unit price of 250
                        // with 2 typed shows "Rs. 500". A typed 0 also passes the check and is
                        // stored, giving a row total of 0.
                        int con4 = Integer.parseInt(m.getprice()) * Integer.parseInt(editqty);
                        v.price.setText("Rs. " + String.valueOf(con4));
                        sdb.update_byID(m.getproductid(), m.getdescription(), m.getprice(), m.getImage(), m.getModelno(), editqty, m.getProductqty(),m.getA_name(),m.getA_id(),m.getA_price());
                        feeditem.clear();
                        t0 = 0;
                        a_pri = 0;
                        dropCoupon();
                        Cursor c = sdb.getDetail();
                        if (c != null) {
                            c.moveToFirst();
                            for (int n = 0; n < c.getCount(); n++) {
                                CartItem cmi = new CartItem();
                                String s = c.getString(0);
                                prid = s;
                                cmi.setproductid(c.getString(0));
                                cmi.setdescription(c.getString(1));
                                int s10 = Integer.parseInt(c.getString(2));
                                int ss = Integer.parseInt(c.getString(5));
                                int con = s10 * ss;
                                cmi.setprice(c.getString(2));
                                cmi.setImage(c.getString(3));
                                cmi.setModelno(c.getString(4));
                                cmi.setQty(c.getString(5));
                                cmi.setIntoprice(String.valueOf(con));
                                cmi.setDiscount(c.getString(6));
                                cmi.setProductqty(c.getString(7));
                                cmi.setA_name(c.getString(8));
                                cmi.setA_id(c.getString(9));
                                cmi.setA_price(c.getString(10));
                                feeditem.add(cmi);
                                Log.e("proid", prid);
                                c.moveToNext();
                            }
                            c.close();
                        }
                        for (CartItem it : feeditem) {
                            pid = pid + it.getproductid() + ",";
                            modelno = modelno + it.getModelno() + ",";
                            qty = qty + it.getQty() + ",";
                            price = price + it.getprice() + ",";
                            shortdes = shortdes + it.getdescription() + ",";
                            image = image + it.getImage() + ",";
                            t0 = t0 + Integer.parseInt(it.getIntoprice());
                            if (!it.getA_price().isEmpty()){
                                a_pri += Integer.parseInt(it.getA_price());
                            }
                        }
                        listadapter.notifyDataSetChanged();
                    }
                }
            });

            return layout;
        }
        /**
         * Each getView call creates one holder and does not attach it to the view; it gives the
         * row's listeners access to that row's widgets.
         */
        class ViewHolder {
            NetworkImageView img;
            TextView desc;
            TextView price,weight,attribute;
            TextView modelno;
            EditText spin;
            Button delete, refresh;

        }
    }

    @Override
    public void onClick(View v) {
        // Checkout needs at least one stored row. Logged-in users go to Shipping_Detail with mode
        // "login". Others go to CheckoutLogin, which also receives the shipping value.
        // coupndiscount stays "0" unless a coupon was accepted after the last change to the cart.
        if (v == checkout) {

            // Emptiness is checked against the store, not against feeditem.
            Cursor c = sdb.getDetail();
            if (c.getCount() == 0) {
                c.close();
                Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
            } else {
                c.close();
                boolean loggedIn = uf.isUserLoggedIn(getApplicationContext());
                if (loggedIn) {
                    // Both branches put the same extras, so whether the footer is visible does not
                    // change where a logged-in user goes.
                    if (footer.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(getApplicationContext(), Shipping_Detail.class);
                        intent.putExtra("subtotal", subtotalprice);
                        intent.putExtra("mode", "login");
                        intent.putExtra("coupndiscount",coupndiscount);
                        // finish runs before startActivity; the overridden finish below ends this
                        // screen only when no popup is set.
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Shipping_Detail.class);
                        intent.putExtra("subtotal", subtotalprice);
                        intent.putExtra("mode", "login");
                        intent.putExtra("coupndiscount",coupndiscount);
                        finish();
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), CheckoutLogin.class);
                    intent.putExtra("subtotal", subtotalprice);
                    intent.putExtra("shipping", shippingcharge);
                    intent.putExtra("coupndiscount",coupndiscount);
                    finish();
                    startActivity(intent);
                }

            }
        }
        // Continue shopping only closes this screen; the cart store and the coupon state are left
        // unchanged.
        if (v == continue_Shopping) {

            finish();
        }
    }

    /**
     * Shows a full-screen popup with three choices. Login opens Shipping_Detail in guest mode,
     * signup opens CheckoutLogin with the shipping value, and cancel or a touch outside closes the
     * popup. Any exception while building it is caught and only logged.
     */
    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    @SuppressWarnings("deprecation")
    private void initiatePopupWindow() {
        try {
            Log.e("hello", "OPENPOPUP");
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            //inflate the custom popup layout
            View layout = inflater.inflate(R.layout.checkout_popup, null);
            LinearLayout loginlayout = layout.findViewById(R.id.loginlayout);
            LinearLayout cancellay = layout.findViewById(R.id.cancellay);
            LinearLayout signuplayout = layout.findViewById(R.id.signuplayout);
            loginlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footer.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(getApplicationContext(), Shipping_Detail.class);
                        intent.putExtra("subtotal", subtotalprice);
                        // The mode text differs in case between the branches: "guest" when the
                        // plain footer is visible, "Guest" when the discount footer is visible.
                        intent.putExtra("mode", "guest");
                        intent.putExtra("coupndiscount",coupndiscount);
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Shipping_Detail.class);
                        intent.putExtra("subtotal", subtotalprice);
                        intent.putExtra("mode", "Guest");
                        intent.putExtra("coupndiscount",coupndiscount);
                        finish();
                        startActivity(intent);
                    }
                }
            });
            cancellay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popup.dismiss();
                }
            });
            signuplayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footer.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(getApplicationContext(), CheckoutLogin.class);
                        intent.putExtra("subtotal", subtotalprice);
                        intent.putExtra("shipping", shippingcharge);
                        intent.putExtra("coupndiscount",coupndiscount);
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CheckoutLogin.class);
                        intent.putExtra("subtotal", subtotalprice);
                        intent.putExtra("shipping", shippingcharge);
                        intent.putExtra("coupndiscount",coupndiscount);
                        finish();
                        startActivity(intent);
                    }
                }

            });
            // The popup is stored in the activity field, which the overridden finish and the
            // cancel handler both use.
            popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setOutsideTouchable(true);
            // Returning true for an outside touch consumes that touch after closing the popup; all
            // other touches pass on to the popup's own views.
            popup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While popup is set, a call only closes the popup and clears the field, and the activity
     * stays open. A call with popup null finishes the activity as usual.
     */
    public void finish() {
        if (popup != null) {
            {
                if (popup.isShowing())
                    popup.dismiss();
            }
            popup = null;
        } else
            super.finish();
    }

    /**
     * Shown after a failed coupon request. The dialog cannot be cancelled, so only the Ok button
     * closes it, and the request is not sent again.
     */
    private void showFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?").setCancelable(
                false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
        AlertDialog alert = builder.create();
        alert.setTitle("Failure");
        alert.show();
    }

    /**
     * The coupon field registers the activity as its text watcher, and these three callbacks are
     * empty, so typing in the field changes no state.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
