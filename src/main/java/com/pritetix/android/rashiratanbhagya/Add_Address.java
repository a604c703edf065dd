/*
 * Lets a signed-in user add or edit a shipping address, and optionally a separate billing address,
 * then posts each address to a server endpoint. onCreate runs inti(), which binds the views, reads
 * the user id from the local database and reads the intent's mode. It then calls getCountry(),
 * whose response fills both country spinners from one shared list. The button click goes through
 * validation() into update() and/or update_billing(). Those methods read the string fields
 * captured during validation, refresh AddressList's static lists on success, and then finish,
 * return a result to Shipping_Detail, chain to the other request, or open ApplyCoupon.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritetix.android.rashiratanbhagya.Adapter.SpinnerAdapter;
import com.pritetix.android.rashiratanbhagya.Model.CountryBean;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.Shipping_list_Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the single save/update button, registered in inti(),
 * routes through onClick() into validation().
 */
public class Add_Address extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both spinners get the same adapter over countryBeans, so a position means the same country
     * in either one; their listeners copy the id and name at that position into the str_ or bstr_
     * fields.
     */
    Spinner spn_country, bspn_country;

    /**
     * Row hidden in edit mode; nothing else in this class touches it.
     */
    RelativeLayout rl_default;
    /**
     * Shipping form inputs; validation() copies their text into the matching str_ fields before
     * any request is built.
     */
    EditText full_name, edt_address1, edt_address2, edt_state, edt_city, edt_pincode;
    /**
     * Billing form inputs (b prefix), read and checked only when the same-address checkbox is
     * unchecked at submit time.
     */
    EditText bfull_name, bedt_address1, bedt_address2, bedt_state, bedt_city, bedt_pincode;
    TextView tvAddress, tvDetail;
    LinearLayout ll_update;
    TextView txt_update;
    /**
     * When checked, one shipping request also marks the address as billing. It is hidden when the
     * intent carries a "shipping" or "billing" extra and in edit mode.
     */
    CheckBox shippingBillingSame;
    LinearLayout llBilling;

    /**
     * Shared by every request in this screen; each success and error callback dismisses it.
     */
    ProgressDialog pDialog;

    /**
     * Set only in edit mode from the "list_type" extra. "0" means a shipping entry was opened, and
     * any other value a billing entry; getParams reads it to choose which default flag to send.
     */
    String str_list_type = "";
    /**
     * Copied from the "type" extra in inti(). The values tested are "0" (edit), "2" (checkout) and
     * "ShippingDetail". inti() calls equals on it directly, so every launching intent must supply
     * this extra.
     */
    String str_type = "";
    /**
     * Start at "1"/"1". The checkbox listener, the edit-mode branch and onCreate's extras
     * overwrite them. They reach the server only for the ShippingDetail type or when the checkbox
     * is checked.
     */
    String is_billing = "1",  is_shipping ="1";
    /**
     * Taken from the first column of the last row that DatabaseHandler.getDetail() returns; it
     * stays "" when the cursor is null or empty.
     */
    String str_user_id = "";
    String str_full_name = "";

    /**
     * Written by spn_country's listener and, in edit mode, seeded from the intent so getCountry()
     * can preselect it. Both fields are reset to "" when the placeholder row is chosen.
     */
    String str_country_id = "";
    String str_country_name = "";

    String str_address1 = "";
    String str_address2 = "";
    String str_state = "";
    String str_city = "";
    String str_pincode = "";
    String str_address_id = "";

    /**
     * Filled inside getParams only when the button reads "update", from str_list_type, just before
     * they are sent.
     */
    String str_is_default_shipping = "";
    String str_is_default_billing = "";

    String bstr_full_name = "";

    /**
     * Billing counterparts of the shipping country fields, written by bspn_country's listener.
     */
    String bstr_country_id = "";
    String bstr_country_name = "";

    String bstr_address1 = "";
    String bstr_address2 = "";
    String bstr_state = "";
    String bstr_city = "";
    String bstr_pincode = "";
    String bstr_address_id = "";

    /**
     * Index 0 is always a placeholder whose id and name are both the select_country string. The
     * server's countries follow it, so real entries start at index 1.
     */
    List<CountryBean> countryBeans = new ArrayList<>();

    /**
     * Order matters. inti() sets str_type and the edit-mode fields before getCountry() queues its
     * request, and the "shipping"/"billing" extras checked afterwards override any flags inti()
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__address);
        inti();
        getCountry();
        if (getIntent().hasExtra("shipping")) {
            is_shipping = "1";
            is_billing = "0";
            shippingBillingSame.setVisibility(View.GONE);
        } else if (getIntent().hasExtra("billing")) {
            tvAddress.setText(getString(R.string.billing_address_detail));
            tvDetail.setText(getString(R.string.billing_details));
            is_billing = "1";
            is_shipping = "0";
            shippingBillingSame.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the user id to the country endpoint and rebuilds countryBeans from the reply. The
     * dialog is shown only while the activity is not finishing, and the method toasts instead when
     * Login.hasConnection reports no network.
     */
    private void getCountry() {
        if (Login.hasConnection(this)) {
            if (!this.isFinishing()) {
                if (this.pDialog != null && !this.pDialog.isShowing()) {
                    this.pDialog.show();
                }
            }
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://store.example/mobile_api/api/country.php", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pDialog.dismiss();
                    Log.e("Response", response);
                    try {
                        // Clearing first keeps repeated loads from stacking a second placeholder
                        // and duplicate countries into the list.
                        countryBeans.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        // If "success" or "category" is absent, getInt/getJSONArray throw a
                        // JSONException that is caught below. In that case the spinners receive no
                        // new adapter.
                        if (jsonObject.getInt("success") == 1) {

                            JSONArray countryJsonArray = jsonObject.getJSONArray("category");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            CountryBean countryBean = new CountryBean();
                            countryBean.setCountry_name(getString(R.string.select_country));
                            countryBean.setCountry_id(getString(R.string.select_country));
                            // Inserted at 0 on the just-cleared list, so the spinners open on the
                            // placeholder, which their listeners map back to empty id and name.
                            countryBeans.add(0, countryBean);
                            // Gson maps each element of the "category" array onto a CountryBean.
                            // The whole array is appended after the placeholder in server order.
                            countryBeans.addAll(Arrays.asList(gson.fromJson(countryJsonArray.toString(), CountryBean[].class)));

                            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(Add_Address.this,
                                    R.layout.spinner_item, R.id.txt_value, countryBeans);
                            spn_country.setAdapter(spinnerAdapter);
                            bspn_country.setAdapter(spinnerAdapter);

                            // Only edit mode has a saved country to restore. Each spinner is moved
                            // only when its id is non-empty, so an empty billing id leaves that
                            // spinner on the placeholder.
                            if (str_type.equals("0")) {
                                if (str_country_id != null && !TextUtils.isEmpty(str_country_id)) {
                                    int position = postion(countryBeans, str_country_id);
                                    spn_country.setSelection(position);
                                }

                                if (bstr_country_id != null && !TextUtils.isEmpty(bstr_country_id)) {
                                    int position = postion(countryBeans, bstr_country_id);
                                    bspn_country.setSelection(position);
                                }
                            }
                        } else {
                            CountryBean countryBean = new CountryBean();
                            countryBean.setCountry_name(getString(R.string.select_country));
                            countryBean.setCountry_id(getString(R.string.select_country));
                            countryBeans.add(0, countryBean);

                            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(Add_Address.this,
                                    R.layout.spinner_item, R.id.txt_value, countryBeans);
                            spn_country.setAdapter(spinnerAdapter);
                            bspn_country.setAdapter(spinnerAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", str_user_id);

                    Log.e("parms", "value>>>" + params.toString());
                    return params;
                }
            };

            // Turns off Volley's response cache for this request, so each screen load asks the
            // server again.
            stringRequest.setShouldCache(false);
            // All requests go through AppController's shared queue. Responses arrive on the main
            // thread, which is why the listeners can touch views directly.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(this, "No Internet found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan using Objects.equals, so a null id on either side compares without throwing;
     * java.util.Objects is why API 19 is required. For example, with ids [placeholder, "5", "9"]
     * and id "9" it returns 2.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int postion(List<CountryBean> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (Objects.equals(list.get(i).getCountry_id(), id)) {
                return i;
            }
        }
        return -1; // not found
    }

    /**
     * Binds every view, builds the progress dialog, loads the user id, wires the spinner and
     * checkbox listeners, and applies edit mode when "type" is "0".
     */
    private void inti() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Non-cancelable, so the user cannot dismiss the dialog and act on the form while a
        // request is still running.
        pDialog.setCancelable(false);

        getSupportActionBar().setTitle(getString(R.string.add_address));
        spn_country = findViewById(R.id.spn_country);
        bspn_country = findViewById(R.id.spn_countryb);

        rl_default = findViewById(R.id.rl_default);

        full_name = findViewById(R.id.full_name);
        txt_update = findViewById(R.id.txt_update);

        edt_address1 = findViewById(R.id.edt_address1);
        edt_address2 = findViewById(R.id.edt_address2);

        edt_state = findViewById(R.id.edt_state);
        edt_city = findViewById(R.id.edt_city);

        edt_pincode = findViewById(R.id.edt_pincode);

        tvAddress = findViewById(R.id.textview_address);
        tvDetail = findViewById(R.id.textview_detail);

        bfull_name = findViewById(R.id.full_nameb);

        bedt_address1 = findViewById(R.id.edt_address1b);
        bedt_address2 = findViewById(R.id.edt_address2b);

        bedt_state = findViewById(R.id.edt_stateb);
        bedt_city = findViewById(R.id.edt_cityb);

        bedt_pincode = findViewById(R.id.edt_pincodeb);

        shippingBillingSame = findViewById(R.id.billing_shipping_same);

        llBilling = findViewById(R.id.ll_add_address_billing);
        ll_update = findViewById(R.id.ll_update);
        DatabaseHandler db = new DatabaseHandler(this);
        // Checked means one request saves the address as both shipping and billing (both flags
        // "1"). Unchecked shows the billing form, and update() then posts a shipping-only address.
        // update_billing() follows once that succeeds; at checkout (type "2") it goes first.
        shippingBillingSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    llBilling.setVisibility(View.GONE);
                    is_shipping = "1";
                    is_billing = "1";
                } else {
                    llBilling.setVisibility(View.VISIBLE);
                    is_shipping = "0";
                    is_billing = "0";
                }
            }
        });
        // The loop overwrites str_user_id on every row, so it ends holding the first column of the
        // last row. A cursor with zero rows leaves it at "".
        Cursor c = db.getDetail();
        if (c != null) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                str_user_id = c.getString(0);
                c.moveToNext();
            }
            // Closed here because the cursor is only needed for this one value.
            c.close();
        }

        ll_update.setOnClickListener(this);

        // Reads countryBeans at the selected position, so the adapter and the list must stay in
        // step. For example, choosing index 0 matches the placeholder name and clears both fields
        // to "".
        spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                str_country_id = countryBeans.get(i).getCountry_id();
                str_country_name = countryBeans.get(i).getCountry_name();
                if (str_country_name.equals(getString(R.string.select_country))) {
                    str_country_id = "";
                    str_country_name = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same mapping for the billing spinner, filling bstr_country_id and bstr_country_name.
        bspn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                bstr_country_id = countryBeans.get(i).getCountry_id();
                bstr_country_name = countryBeans.get(i).getCountry_name();
                if (bstr_country_name.equals(getString(R.string.select_country))) {
                    bstr_country_id = "";
                    bstr_country_name = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        str_type = getIntent().getStringExtra("type");

        // Edit mode prefills the shipping form from the extras. Only the country id is kept here;
        // the name arrives once getCountry() selects the matching spinner row and its listener
        // fires.
        if (str_type.equals("0")) {
            str_address_id = getIntent().getStringExtra("address_id");


            full_name.setText(getIntent().getStringExtra("full_name"));
            edt_address1.setText(getIntent().getStringExtra("address_1"));
            edt_address2.setText(getIntent().getStringExtra("address_2"));

            str_country_id = getIntent().getStringExtra("country_id");

            edt_state.setText(getIntent().getStringExtra("state"));
            edt_city.setText(getIntent().getStringExtra("city"));

            edt_pincode.setText(getIntent().getStringExtra("pincode"));

            str_list_type = getIntent().getStringExtra("list_type");
            getIntent().getStringExtra("isDefault");
            rl_default.setVisibility(View.GONE);

            // The opened entry's kind decides the flags and the headings: "0" keeps shipping, and
            // anything else relabels the form for billing.
            if (str_list_type.equals("0")) {
                is_shipping = "1";
                is_billing = "0";
            } else {
                tvDetail.setText(getString(R.string.billing_details));
                tvAddress.setText(getString(R.string.billing_address_detail));
                is_shipping = "0";
                is_billing = "1";
            }
            // Hiding the checkbox, relabelling the button "update" and retitling the bar mark edit
            // mode. update() and update_billing() compare this button text to choose the edit
            // endpoint and to add the id and default flags.
            shippingBillingSame.setVisibility(View.GONE);
            txt_update.setText(getString(R.string.update));
            getSupportActionBar().setTitle(getString(R.string.update_address));
        }
    }

    @Override
    public void onClick(View view) {
        // Only ll_update is registered with this listener, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.ll_update:
                validation();
                break;
        }
    }

    /**
     * Captures the shipping inputs and stops at the first empty field with a toast; a country
     * counts as missing when its name is empty or equals the placeholder. With the checkbox
     * checked, update() alone saves the address. Otherwise the billing inputs are captured and
     * checked the same way, and then the request order depends on str_type.
     */
    private void validation() {
        str_full_name = full_name.getText().toString();
        str_address1 = edt_address1.getText().toString();
        str_address2 = edt_address2.getText().toString();
        str_state = edt_state.getText().toString();
        str_city = edt_city.getText().toString();
        str_pincode = edt_pincode.getText().toString();

        if (TextUtils.isEmpty(str_full_name)) {
            Toast.makeText(this, "Enter Full Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_address1)) {
            Toast.makeText(this, "Enter Address 1 Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_address2)) {
            Toast.makeText(this, "Enter Address 2 Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_country_name) || str_country_name.equals(getString(R.string.select_country))) {
            Toast.makeText(this, "Select Country", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_state)) {
            Toast.makeText(this, "Enter State Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_city)) {
            Toast.makeText(this, "Enter City Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(str_pincode)) {
            Toast.makeText(this, "Enter Pincode", Toast.LENGTH_SHORT).show();
        } else if (shippingBillingSame.isChecked()) {
            update();
        } else {

            bstr_full_name = bfull_name.getText().toString();
            bstr_address1 = bedt_address1.getText().toString();
            bstr_address2 = bedt_address2.getText().toString();
            bstr_state = bedt_state.getText().toString();
            bstr_city = bedt_city.getText().toString();
            bstr_pincode = bedt_pincode.getText().toString();

            if (TextUtils.isEmpty(bstr_full_name)) {
                Toast.makeText(this, "Enter Full Name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bstr_address1)) {
                Toast.makeText(this, "Enter Address 1 Name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bstr_address2)) {
                Toast.makeText(this, "Enter Address 2 Name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bstr_country_name) || str_country_name.equals(getString(R.string.select_country))) {
                Toast.makeText(this, "Select Country", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bstr_state)) {
                Toast.makeText(this, "Enter State Name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bstr_city)) {
                Toast.makeText(this, "Enter City Name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bstr_pincode)) {
                Toast.makeText(this, "Enter Pincode", Toast.LENGTH_SHORT).show();
            } else if (str_type.equals("2")) {
                update_billing();
            } else {
                update();
            }
        }
    }

    /**
     * Posts the shipping fields to the edit or add endpoint. On success it replaces AddressList's
     * static lists with the returned ones, then continues by str_type: to ApplyCoupon for "2",
     * back to Shipping_Detail with a result, or on to update_billing() or finish().
     */
    private void update() {
        if (Login.hasConnection(this)) {
            if (!this.isFinishing()) {
                if (this.pDialog != null && !this.pDialog.isShowing()) {
                    this.pDialog.show();
                }
            }
            String url = "";
            // The button text equals the update string only after edit mode set it in inti();
            // otherwise the add endpoint is used.
            if (txt_update.getText().equals(getString(R.string.update))) {
                url = "https://store.example/mobile_api/api/editAddress";
            } else {
                url = "https://store.example/mobile_api/api/addAddress";
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pDialog.dismiss();
                    Log.e("Response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("success") == 1) {
                            // Signals AddressList that its static lists were replaced from this
                            // response.
                            AddressList.is_change_address = true;
                            JSONArray shippingJsonArray = jsonObject.getJSONArray("shipping_list");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            AddressList.shipping_list_beans.clear();
                            // Gson turns the shipping and billing arrays into Shipping_list_Bean
                            // objects, replacing the previous contents of each static list.
                            AddressList.shipping_list_beans.addAll(Arrays.asList(gson.fromJson(shippingJsonArray.toString(), Shipping_list_Bean[].class)));

                            JSONArray billingJsonArray = jsonObject.getJSONArray("billing_list");

                            GsonBuilder gsonBuilder1 = new GsonBuilder();
                            Gson gson1 = gsonBuilder1.create();

                            AddressList.billing_list_beans.clear();
                            AddressList.billing_list_beans.addAll(Arrays.asList(gson1.fromJson(billingJsonArray.toString(), Shipping_list_Bean[].class)));


                            // Type "2" goes on to ApplyCoupon with the checkout extras passed
                            // through and the first address of each list: the one just saved, and
                            // with separate billing the one update_billing() saved before it.
                            if (str_type.equals("2")) {
                                Intent intent = new Intent(getApplicationContext(), ApplyCoupon.class);
                                intent.putExtra("subtotal", getIntent().getStringExtra("subtotal"));
                                intent.putExtra("cartqty", getIntent().getStringExtra("cartqty"));
                                intent.putExtra("cartproductid", getIntent().getStringExtra("cartproductid"));
                                intent.putExtra("nameid", getIntent().getStringExtra("nameid"));

                                intent.putExtra("mode", getIntent().getStringExtra("mode"));
                                intent.putExtra("emailsss", getIntent().getStringExtra("emailsss"));
                                // Reads index 0 of both lists from here on, so the reply needs at
                                // least one entry in each. Only JSONException is caught around
                                // this block.
                                String countryName = AddressList.billing_list_beans.get(0).getCountry_name();
                                // The shipping charge comes from the first billing entry's
                                // country. Any non-empty name other than "India" sends "2000" (for
                                // example "Nepal"), while "India", null or "" sends "0".
                                if (countryName != null && !TextUtils.isEmpty(countryName) && !countryName.equals("India"))
                                    intent.putExtra("shippingcharge", "2000");
                                else
                                    intent.putExtra("shippingcharge", "0");

                                intent.putExtra("citys", AddressList.billing_list_beans.get(0).getCity());
                                intent.putExtra("states", AddressList.billing_list_beans.get(0).getState());
                                intent.putExtra("names", AddressList.billing_list_beans.get(0).getFull_name());
                                intent.putExtra("add1s", AddressList.billing_list_beans.get(0).getAddress1());
                                intent.putExtra("add2s", AddressList.billing_list_beans.get(0).getAddress2());
                                intent.putExtra("pins", AddressList.billing_list_beans.get(0).getPincode());
                                intent.putExtra("countrys_id", AddressList.billing_list_beans.get(0).getCountry_id());
                                intent.putExtra("billing_id", AddressList.billing_list_beans.get(0).getBilling_id());

                                intent.putExtra("citysss", AddressList.shipping_list_beans.get(0).getCity());
                                intent.putExtra("statesss", AddressList.shipping_list_beans.get(0).getState());
                                intent.putExtra("namesss", AddressList.shipping_list_beans.get(0).getFull_name());
                                intent.putExtra("add1sss", AddressList.shipping_list_beans.get(0).getAddress1());
                                intent.putExtra("add2sss", AddressList.shipping_list_beans.get(0).getAddress2());
                                intent.putExtra("pinsss", AddressList.shipping_list_beans.get(0).getPincode());
                                intent.putExtra("countrysss_id", AddressList.shipping_list_beans.get(0).getCountry_id());
                                // c_id repeats the shipping country id under a second key
                                // alongside countrysss_id.
                                intent.putExtra("c_id", AddressList.shipping_list_beans.get(0).getCountry_id());
                                intent.putExtra("shipping_id", AddressList.shipping_list_beans.get(0).getShipping_id());
                                intent.putExtra("cartprice", getIntent().getStringExtra("cartprice"));

                                intent.putExtra("A_id", getIntent().getStringExtra("A_id"));
                                intent.putExtra("A_price", getIntent().getStringExtra("A_price"));
                                intent.putExtra("img", getIntent().getStringExtra("img"));

                                intent.putExtra("idd", getIntent().getStringExtra("idd"));
                                intent.putExtra("naam", getIntent().getStringExtra("naam"));
                                intent.putExtra("size", getIntent().getStringExtra("size"));
                                intent.putExtra("a_name", getIntent().getStringExtra("a_name"));

                                // Tells ApplyCoupon whether one address serves as both shipping
                                // and billing.
                                intent.putExtra("is_billing_same", shippingBillingSame.isChecked());
                                startActivity(intent);
                            } else if (str_type.equalsIgnoreCase("ShippingDetail")) {
                                JSONArray shippingJsonArray1 = jsonObject.getJSONArray("shipping_list");

                                GsonBuilder gsonBuilder2 = new GsonBuilder();
                                Gson gson2 = gsonBuilder2.create();

                                Shipping_Detail.shipping_list_beans.clear();
                                Shipping_Detail.shipping_list_beans.addAll(Arrays.asList(gson2.fromJson(shippingJsonArray1.toString(), Shipping_list_Bean[].class)));

                                JSONArray billingJsonArray1 = jsonObject.getJSONArray("billing_list");

                                GsonBuilder gsonBuilder3 = new GsonBuilder();
                                Gson gson3 = gsonBuilder3.create();

                                Shipping_Detail.billing_list_beans.clear();
                                Shipping_Detail.billing_list_beans.addAll(Arrays.asList(gson3.fromJson(billingJsonArray1.toString(), Shipping_list_Bean[].class)));

                                Intent intent = new Intent();
                                setResult(Shipping_Detail.RESULT_ADDRESS_CHANGED, intent);
                                finish();
                            } else {
                                // Outside checkout and ShippingDetail, an unchecked box means the
                                // billing address still has to be sent, so the screen stays open
                                // until update_billing() finishes it.
                                if (!shippingBillingSame.isChecked()) {
                                    update_billing();
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            // A non-success reply shows the server's "text" and leaves the form
                            // open for another try. A missing "text" key throws into the catch
                            // below.
                            Toast.makeText(Add_Address.this, jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On network failure nothing is saved and the form stays filled, so pressing
                    // the button again resends the same values.
                    pDialog.dismiss();
                    Toast.makeText(Add_Address.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if (txt_update.getText().equals(getString(R.string.update))) {
                        params.put("id", str_address_id);
                        if (str_list_type.equals("0")) {
                            str_is_default_shipping = "1";
                            str_is_default_billing = "0";
                        } else {
                            str_is_default_shipping = "0";
                            str_is_default_billing = "1";
                        }

                        params.put("is_default_shipping", str_is_default_shipping);
                        params.put("is_default_billing", str_is_default_billing);
                    }
                    params.put("user_id", str_user_id);

                    params.put("country_id", str_country_id);
                    params.put("full_name", str_full_name);
                    params.put("address1", str_address1);
                    params.put("address2", str_address2);
                    params.put("city", str_city);
                    params.put("state", str_state);
                    params.put("pincode", str_pincode);
                    // ShippingDetail sends the flags as they stand. Otherwise a checked box sends
                    // the listener's "1"/"1", and an unchecked one marks this request as
                    // shipping-only, leaving billing to update_billing().
                    if (str_type.equalsIgnoreCase("ShippingDetail")) {
                        params.put("is_shipping", is_shipping);
                        params.put("is_billing", is_billing);
                    } else {
                        if (shippingBillingSame.isChecked()) {
                            params.put("is_shipping", is_shipping);
                            params.put("is_billing", is_billing);
                        } else {
                            params.put("is_shipping", "1");
                            params.put("is_billing", "0");
                        }
                    }


                    Log.e("parms", "value>>>" + params.toString());
                    return params;
                }
            };

            stringRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(this, "No Internet found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors update() but sends the b-prefixed billing fields with fixed is_shipping "0" and
     * is_billing "1", using the same endpoint choice and the same edit-mode id and default flags.
     */
    private void update_billing() {
        if (Login.hasConnection(this)) {
            if (!this.isFinishing()) {
                if (this.pDialog != null && !this.pDialog.isShowing()) {
                    this.pDialog.show();
                }
            }
            String url = "";
            if (txt_update.getText().equals(getString(R.string.update))) {
                url = "https://store.example/mobile_api/api/editAddress";
            } else {
                url = "https://store.example/mobile_api/api/addAddress";
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pDialog.dismiss();
                    Log.e("Response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A success response carries both refreshed lists, which replace
                        // AddressList's statics before the screen closes, or at checkout (type
                        // "2") before update() saves the shipping address.
                        if (jsonObject.getInt("success") == 1) {
                            AddressList.is_change_address = true;
                            JSONArray shippingJsonArray = jsonObject.getJSONArray("shipping_list");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            AddressList.shipping_list_beans.clear();
                            AddressList.shipping_list_beans.addAll(Arrays.asList(gson.fromJson(shippingJsonArray.toString(), Shipping_list_Bean[].class)));

                            JSONArray billingJsonArray = jsonObject.getJSONArray("billing_list");

                            GsonBuilder gsonBuilder1 = new GsonBuilder();
                            Gson gson1 = gsonBuilder1.create();

                            AddressList.billing_list_beans.clear();
                            AddressList.billing_list_beans.addAll(Arrays.asList(gson1.fromJson(billingJsonArray.toString(), Shipping_list_Bean[].class)));
                            // When called from update() outside checkout this always finishes, so
                            // that chain ends after two requests. At checkout it calls update(),
                            // and that call leaves the screen open while ApplyCoupon starts.
                            if (str_type.equals("2")) {
                                update();
                            } else {
                                finish();
                            }
                        } else {
                            Toast.makeText(Add_Address.this, jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(Add_Address.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if (txt_update.getText().equals(getString(R.string.update))) {
                        // The same id and default flags as update()'s request are sent, because
                        // both requests in edit mode target the single entry opened from the
                        // intent.
                        params.put("id", str_address_id);
                        if (str_list_type.equals("0")) {
                            str_is_default_shipping = "1";
                            str_is_default_billing = "0";
                        } else {
                            str_is_default_shipping = "0";
                            str_is_default_billing = "1";
                        }

                        params.put("is_default_shipping", str_is_default_shipping);
                        params.put("is_default_billing", str_is_default_billing);
                    }
                    params.put("user_id", str_user_id);

                    params.put("country_id", bstr_country_id);
                    params.put("full_name", bstr_full_name);
                    params.put("address1", bstr_address1);
                    params.put("address2", bstr_address2);
                    params.put("city", bstr_city);
                    params.put("state", bstr_state);
                    params.put("pincode", bstr_pincode);
                    // These flags are constant here, so whatever state the checkbox or the intent
                    // extras left behind, this request is always stored as billing-only.
                    params.put("is_shipping", "0");
                    params.put("is_billing", "1");


                    Log.e("parms", "value>>>" + params.toString());
                    return params;
                }
            };

            stringRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(this, "No Internet found.", Toast.LENGTH_SHORT).show();
        }
    }
}
