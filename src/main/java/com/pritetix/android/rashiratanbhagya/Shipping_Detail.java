/*
 * Gathers what checkout needs. onCreate takes any cart coupon off the subtotal and reads the user
 * id and e-mail from the local user table, which guests skip. getData then loads both address
 * lists into two static lists that Add_Address also refills. The lists are drawn as radio rows,
 * while the chosen shipping and billing ids live in fields, so redraws, edits and adds keep or
 * move the choice. With no address at all, the screen hands over to Add_Address and closes.
 * checkout checks both choices, builds the order lines from the buy-now extras or the local cart,
 * and sends everything to ApplyCoupon with a shipping charge.
 */
package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.Shipping_list_Bean;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address step of checkout, for a logged-in user (mode "login") or a guest (mode "guest"/"Guest").
 * Opened from the cart with subtotal, mode and coupndiscount, or from "buy now" with subtotal, mode,
 * id, qty, img, naam, price, a_id, a_price, size and a_name. The user picks a shipping address and a
 * billing address (or ticks "billing same as shipping") and goes on to ApplyCoupon.
 */
public class Shipping_Detail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from addressList here, and refilled by Add_Address (type "ShippingDetail") before it
     * answers with result code 20.
     */
    public static List<Shipping_list_Bean> shipping_list_beans = new ArrayList<>();
    /**
     * Billing counterpart of shipping_list_beans, cleared and refilled by the same loads.
     */
    public static List<Shipping_list_Bean> billing_list_beans = new ArrayList<>();

    /**
     * Request codes let onActivityResult tell an add from an edit: an edit reloads from the
     * server, while an add picks the new id out of the refilled lists.
     */
    static final int REQUEST_ADD_SHIPPING = 1;
    static final int REQUEST_ADD_BILLING = 2;
    static final int REQUEST_EDIT_ADDRESS = 3;
    /** Result code Add_Address sends after refilling the two static lists. */
    static final int RESULT_ADDRESS_CHANGED = 20;

    LinearLayout ll_shipping_rows, ll_billing_rows, ll_billing_section;
    Button btn_add_shipping, btn_add_billing, btn_continue;
    CheckBox chk_billing_same;
    ProgressDialog pDialog;

    /**
     * Both stay "" for a guest and are sent that way to addressList and ApplyCoupon.
     */
    String str_user_id = "";
    String str_email = "";
    String mode, subtotal;
    /**
     * Ids of the checked rows, null while their list is empty; drawLists falls back to a list's
     * first row when the stored id is no longer present.
     */
    String selected_shipping_id = null, selected_billing_id = null;
    /** Ids present before an add was started, so the new address can be selected on return. */
    Set<String> ids_before_add = new HashSet<>();

    // order lines handed to ApplyCoupon (and to Add_Address with type "2")
    String cartqty = "", cartproductid = "", cartprice = "", A_id = "", A_price = "";
    /**
     * Set only on the buy-now path; all stay null for a cart checkout.
     */
    String idd, img, naam, size, a_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_detail);
        getSupportActionBar().setTitle("Shipping Detail");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        ll_shipping_rows = findViewById(R.id.ll_shipping_rows);
        ll_billing_rows = findViewById(R.id.ll_billing_rows);
        ll_billing_section = findViewById(R.id.ll_billing_section);
        btn_add_shipping = findViewById(R.id.btn_add_shipping);
        btn_add_billing = findViewById(R.id.btn_add_billing);
        btn_continue = findViewById(R.id.btn_shipping_continue);
        chk_billing_same = findViewById(R.id.chk_billing_same);

        btn_add_shipping.setOnClickListener(this);
        btn_add_billing.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        chk_billing_same.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Hides the billing choice while billing equals shipping.
                ll_billing_section.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // Applies the box's starting state, because the listener only fires on later changes.
        ll_billing_section.setVisibility(chk_billing_same.isChecked() ? View.GONE : View.VISIBLE);

        Intent intent = getIntent();
        subtotal = intent.getStringExtra("subtotal");
        mode = intent.getStringExtra("mode");
        // A coupon accepted in the cart comes off the subtotal handed on to order review.
        String coupndiscount = intent.getStringExtra("coupndiscount");
        // Both values must parse as whole numbers; e.g. subtotal "1500" with discount "200" gives
        // "1300". An absent discount or "0" leaves the subtotal unchanged.
        if (coupndiscount != null && !coupndiscount.equals("0")) {
            subtotal = String.valueOf(Integer.parseInt(subtotal) - Integer.parseInt(coupndiscount));
        }

        // A guest has no user row: user_id and e-mail stay "".
        if (!mode.equalsIgnoreCase("guest")) {
            DatabaseHandler db = new DatabaseHandler(Shipping_Detail.this);
            Cursor c = db.getDetail();
            if (c != null) {
                c.moveToFirst();
                // Keeps the last row's id (column 0) and e-mail (column 9); an empty table leaves
                // both "".
                for (int i = 0; i < c.getCount(); i++) {
                    str_user_id = c.getString(0);
                    str_email = c.getString(9);
                    c.moveToNext();
                }
                c.close();
            }
            if (str_user_id == null) {
                str_user_id = "";
            }
            if (str_email == null) {
                str_email = "";
            }
        }

        getData();
    }

    /**
     * Loads the user's addresses. With none at all, the user is led to add one (Add_Address with
     * type "2", which goes on to ApplyCoupon itself).
     */
    private void getData() {
        // Without a connection only a toast appears, and nothing is loaded or drawn.
        if (Login.hasConnection(Shipping_Detail.this)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://shop.example/app_api/api/addressList",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pDialog.dismiss();
                            Log.e("Response", response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                int success = jObj.getInt("success");
                                // Cleared before the success check, so a reply whose success is
                                // not 1 leaves both lists empty and leads to addFirstAddress.
                                shipping_list_beans.clear();
                                billing_list_beans.clear();
                                if (success == 1) {
                                    Gson gson = new GsonBuilder().create();
                                    JSONArray jsonArray = jObj.getJSONArray("shipping_list");
                                    // Both arrays map to Shipping_list_Bean; idOf reads a shipping
                                    // row's id from shipping_id and a billing row's from
                                    // billing_id.
                                    shipping_list_beans.addAll(Arrays.asList(gson.fromJson(jsonArray.toString(), Shipping_list_Bean[].class)));
                                    JSONArray jsonArray1 = jObj.getJSONArray("billing_list");
                                    billing_list_beans.addAll(Arrays.asList(gson.fromJson(jsonArray1.toString(), Shipping_list_Bean[].class)));
                                }
                                // Hands over only when both lists are empty; one address of either
                                // kind keeps the user here.
                                if (shipping_list_beans.size() == 0 && billing_list_beans.size() == 0) {
                                    addFirstAddress();
                                } else {
                                    drawLists();
                                }
                            } catch (JSONException e) {
                                // An unreadable reply draws whatever the lists hold where parsing
                                // stopped, e.g. shipping rows filled but billing still empty.
                                e.printStackTrace();
                                drawLists();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(Shipping_Detail.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // For a guest this posts an empty user_id.
                    params.put("user_id", str_user_id);
                    Log.e("parms", "value>>>" + params.toString());
                    return params;
                }
            };
            jsonObjReq.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } else {
            Toast.makeText(Shipping_Detail.this, "No Internet found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the order-line fields. Buy now: the single product's extras. Cart: the shoppinglist
     * rows, in row order, as comma-separated lists (attribute id "" and price "0" for a line without
     * attribute). Returns false when the cart is empty.
     */
    private boolean buildOrderLines() {
        Intent intent = getIntent();
        // The presence of an "id" extra alone selects the buy-now path.
        if (intent.getStringExtra("id") != null) {
            idd = intent.getStringExtra("id");
            cartproductid = idd;
            cartqty = intent.getStringExtra("qty");
            cartprice = intent.getStringExtra("price");
            A_id = intent.getStringExtra("a_id");
            A_price = intent.getStringExtra("a_price");
            img = intent.getStringExtra("img");
            naam = intent.getStringExtra("naam");
            size = intent.getStringExtra("size");
            a_name = intent.getStringExtra("a_name");
            // Missing extras get defaults: quantity "1", attribute price "0", and "" for the rest.
            if (cartqty == null) cartqty = "1";
            if (cartprice == null) cartprice = "";
            if (A_id == null) A_id = "";
            if (A_price == null || A_price.isEmpty()) A_price = "0";
            if (img == null) img = "";
            if (naam == null) naam = "";
            if (size == null) size = "";
            if (a_name == null) a_name = "";
            return true;
        }

        // Five parallel lists hold one entry per cart row, so the n-th item of each joined string
        // belongs to the same order line.
        List<String> qtys = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        List<String> a_ids = new ArrayList<>();
        List<String> a_prices = new ArrayList<>();
        ShoppingCartDatabase sdb = new ShoppingCartDatabase(getApplicationContext());
        Cursor cursor = sdb.getDetail();
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Reads column 0 as product id, 2 as price, 5 as quantity, 9 as attribute id and
                // 10 as attribute price.
                ids.add(cursor.getString(0));
                prices.add(cursor.getString(2));
                qtys.add(cursor.getString(5));
                String aid = cursor.getString(9);
                String aprice = cursor.getString(10);
                a_ids.add(aid == null ? "" : aid);
                a_prices.add(aprice == null || aprice.isEmpty() ? "0" : aprice);
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (ids.size() == 0) {
            return false;
        }
        // For example, products 7 (qty 2) and 9 (qty 1), neither with an attribute, give
        // cartproductid "7,9", cartqty "2,1", A_id "," and A_price "0,0".
        cartproductid = TextUtils.join(",", ids);
        cartqty = TextUtils.join(",", qtys);
        cartprice = TextUtils.join(",", prices);
        A_id = TextUtils.join(",", a_ids);
        A_price = TextUtils.join(",", a_prices);
        return true;
    }

    /** No address on file: Add_Address with type "2" adds one and goes on to ApplyCoupon. */
    private void addFirstAddress() {
        // The cart is checked first, so with an empty cart only a toast shows and this screen
        // stays open.
        if (!buildOrderLines()) {
            Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Shipping_Detail.this, Add_Address.class);
        intent.putExtra("type", "2");
        intent.putExtra("subtotal", subtotal);
        intent.putExtra("cartqty", cartqty);
        intent.putExtra("cartproductid", cartproductid);
        intent.putExtra("nameid", str_user_id);
        intent.putExtra("mode", mode);
        intent.putExtra("emailsss", str_email);
        intent.putExtra("cartprice", cartprice);
        intent.putExtra("A_id", A_id);
        intent.putExtra("A_price", A_price);
        intent.putExtra("img", img);
        intent.putExtra("idd", idd);
        intent.putExtra("naam", naam);
        intent.putExtra("size", size);
        intent.putExtra("a_name", a_name);
        startActivity(intent);
        // This screen closes here and Add_Address carries the flow on to ApplyCoupon.
        finish();
    }

    /** Redraws both lists from the static lists, keeping the chosen addresses where they still exist. */
    void drawLists() {
        // The selections are settled before drawRows, because each row's checked state is read
        // from these ids.
        selected_shipping_id = keepSelection(shipping_list_beans, selected_shipping_id, true);
        selected_billing_id = keepSelection(billing_list_beans, selected_billing_id, false);
        drawRows(ll_shipping_rows, shipping_list_beans, true);
        drawRows(ll_billing_rows, billing_list_beans, false);
    }

    private static String idOf(Shipping_list_Bean bean, boolean shipping) {
        return shipping ? bean.getShipping_id() : bean.getBilling_id();
    }

    /**
     * Returns the stored id if a row still has it, otherwise the first row's id, or null for an
     * empty list; e.g. when the chosen address disappears after a reload, the first address
     * becomes the choice.
     */
    private String keepSelection(List<Shipping_list_Bean> list, String selected, boolean shipping) {
        for (Shipping_list_Bean bean : list) {
            String id = idOf(bean, shipping);
            if (id != null && id.equals(selected)) {
                return selected;
            }
        }
        return list.size() > 0 ? idOf(list.get(0), shipping) : null;
    }

    @SuppressLint("SetTextI18n")
    private void drawRows(LinearLayout container, List<Shipping_list_Bean> list, final boolean shipping) {
        // Rows are rebuilt on every draw, and which button is checked comes only from the stored
        // id, not from the buttons' own state.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        String selected = shipping ? selected_shipping_id : selected_billing_id;
        for (int i = 0; i < list.size(); i++) {
            final Shipping_list_Bean bean = list.get(i);
            View row = inflater.inflate(R.layout.shipping_detail_address_row, container, false);
            RadioButton rb_address = row.findViewById(R.id.rb_address);
            TextView txt_edit = row.findViewById(R.id.txt_edit_address);
            rb_address.setText(bean.getFull_name() + "\n" + bean.getAddress1() + "," + bean.getCountry_name() + "," + bean.getState() + "," + bean.getCity());
            String id = idOf(bean, shipping);
            // A row with a null id is never checked.
            rb_address.setChecked(id != null && id.equals(selected));
            rb_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shipping) {
                        selected_shipping_id = idOf(bean, true);
                    } else {
                        selected_billing_id = idOf(bean, false);
                    }
                    // Redraws so the row checked before in the same list is cleared.
                    drawLists();
                }
            });
            txt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAddress(bean, shipping);
                }
            });
            container.addView(row);
        }
    }

    /** Add_Address edits only with type "0" and the extras AddressList's rows send. */
    private void editAddress(Shipping_list_Bean bean, boolean shipping) {
        Intent iEdit = new Intent(Shipping_Detail.this, Add_Address.class);
        iEdit.putExtra("address_id", idOf(bean, shipping));
        iEdit.putExtra("type", "0");
        // list_type is "0" for a shipping address and "1" for billing.
        iEdit.putExtra("list_type", shipping ? "0" : "1");
        iEdit.putExtra("full_name", bean.getFull_name());
        iEdit.putExtra("address_1", bean.getAddress1());
        iEdit.putExtra("address_2", bean.getAddress2());
        iEdit.putExtra("country_name", bean.getCountry_name());
        iEdit.putExtra("country_id", bean.getCountry_id());
        iEdit.putExtra("state", bean.getState());
        iEdit.putExtra("city", bean.getCity());
        iEdit.putExtra("pincode", bean.getPincode());
        iEdit.putExtra("isDefault", bean.getIs_default());
        // onActivityResult reloads after this request whatever result code comes back.
        startActivityForResult(iEdit, REQUEST_EDIT_ADDRESS);
    }

    private void addAddress(boolean shipping) {
        // Snapshots the ids of the list being added to; onActivityResult takes the first id
        // missing from this set as the new address.
        ids_before_add.clear();
        for (Shipping_list_Bean bean : shipping ? shipping_list_beans : billing_list_beans) {
            ids_before_add.add(idOf(bean, shipping));
        }
        Intent iAdd = new Intent(Shipping_Detail.this, Add_Address.class);
        iAdd.putExtra("type", "ShippingDetail");
        // The extra's key and value are both "shipping" or both "billing".
        iAdd.putExtra(shipping ? "shipping" : "billing", shipping ? "shipping" : "billing");
        startActivityForResult(iAdd, shipping ? REQUEST_ADD_SHIPPING : REQUEST_ADD_BILLING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_ADDRESS) {
            // Add_Address (type "0") saves to the server and closes without a result: reload.
            getData();
        } else if (resultCode == RESULT_ADDRESS_CHANGED) {
            // the address just added becomes the chosen one
            boolean shipping = requestCode == REQUEST_ADD_SHIPPING;
            // Relies on Add_Address having refilled the static lists; scanning in list order, the
            // first id not in the snapshot wins. A result code other than 20 after an add leaves
            // the lists and the choice as they were.
            for (Shipping_list_Bean bean : shipping ? shipping_list_beans : billing_list_beans) {
                String id = idOf(bean, shipping);
                if (id != null && !ids_before_add.contains(id)) {
                    if (shipping) {
                        selected_shipping_id = id;
                    } else {
                        selected_billing_id = id;
                    }
                    break;
                }
            }
            // If no new id turned up, keepSelection keeps the previous choice or falls back to the
            // first row.
            drawLists();
        }
    }

    /**
     * Returns the bean whose id matches, or null when nothing is chosen or the id is no longer in
     * the list.
     */
    private Shipping_list_Bean findSelected(List<Shipping_list_Bean> list, String selected, boolean shipping) {
        if (selected == null) {
            return null;
        }
        for (Shipping_list_Bean bean : list) {
            if (selected.equals(idOf(bean, shipping))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Turns null into "" so every address extra is a string.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Goes on to ApplyCoupon with the chosen addresses and the order lines. */
    private void checkout() {
        Shipping_list_Bean shippingAddress = findSelected(shipping_list_beans, selected_shipping_id, true);
        // A shipping address is required in every case.
        if (shippingAddress == null) {
            Toast.makeText(Shipping_Detail.this, "Please choose shipping address.", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean is_billing_same = chk_billing_same.isChecked();
        Shipping_list_Bean billingAddress;
        String billing_id;
        // With the box ticked, the shipping bean fills the billing extras and billing_id goes as
        // ""; is_billing_same is also sent.
        if (is_billing_same) {
            billingAddress = shippingAddress;
            billing_id = "";
        } else {
            billingAddress = findSelected(billing_list_beans, selected_billing_id, false);
            if (billingAddress == null) {
                Toast.makeText(Shipping_Detail.this, "Please choose billing address.", Toast.LENGTH_SHORT).show();
                return;
            }
            billing_id = text(billingAddress.getBilling_id());
        }
        // Order lines are built only after both addresses pass, from the intent or from the cart
        // as it is at this moment.
        if (!buildOrderLines()) {
            Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(getApplicationContext(), ApplyCoupon.class);
        intent.putExtra("subtotal", subtotal);
        String countryName = billingAddress.getCountry_name();
        // The charge follows the billing country name: any non-empty name other than exactly
        // "India" gives "2000", while a missing or empty name or "India" gives "0". With billing
        // same as shipping, this is the shipping address's country.
        if (countryName != null && !TextUtils.isEmpty(countryName) && !countryName.equals("India"))
            intent.putExtra("shippingcharge", "2000");
        else
            intent.putExtra("shippingcharge", "0");
        intent.putExtra("cartqty", cartqty);
        intent.putExtra("cartproductid", cartproductid);
        // Stays "" for a guest, as does the e-mail sent below.
        intent.putExtra("nameid", str_user_id);
        intent.putExtra("mode", mode);
        intent.putExtra("emailsss", str_email);

        intent.putExtra("names", text(billingAddress.getFull_name()));
        intent.putExtra("add1s", text(billingAddress.getAddress1()));
        intent.putExtra("add2s", text(billingAddress.getAddress2()));
        intent.putExtra("citys", text(billingAddress.getCity()));
        intent.putExtra("states", text(billingAddress.getState()));
        intent.putExtra("pins", text(billingAddress.getPincode()));
        intent.putExtra("countrys_id", text(billingAddress.getCountry_id()));
        intent.putExtra("billing_id", billing_id);

        intent.putExtra("namesss", text(shippingAddress.getFull_name()));
        intent.putExtra("add1sss", text(shippingAddress.getAddress1()));
        intent.putExtra("add2sss", text(shippingAddress.getAddress2()));
        intent.putExtra("citysss", text(shippingAddress.getCity()));
        intent.putExtra("statesss", text(shippingAddress.getState()));
        intent.putExtra("pinsss", text(shippingAddress.getPincode()));
        intent.putExtra("c_id", text(shippingAddress.getCountry_id()));
        intent.putExtra("shipping_id", text(shippingAddress.getShipping_id()));

        intent.putExtra("cartprice", cartprice);
        intent.putExtra("A_id", A_id);
        intent.putExtra("A_price", A_price);
        // idd stays null on the cart path: ApplyCoupon then lists the shoppinglist rows
        intent.putExtra("idd", idd);
        intent.putExtra("img", img);
        intent.putExtra("naam", naam);
        intent.putExtra("size", size);
        intent.putExtra("a_name", a_name);
        intent.putExtra("is_billing_same", is_billing_same);
        // Started without finish, so this screen remains beneath ApplyCoupon with its choices in
        // place.
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons are registered with this listener.
        switch (view.getId()) {
            case R.id.btn_add_shipping:
                addAddress(true);
                break;
            case R.id.btn_add_billing:
                addAddress(false);
                break;
            case R.id.btn_shipping_continue:
                checkout();
                break;
        }
    }
}
