/*
 * Shows the signed-in user's shipping and billing addresses in two lists. On create it binds
 * views, reads a user id from the local database, and posts that id to an address-list endpoint.
 * The JSON reply is parsed with Gson into two public static lists, which back two RecyclerView
 * adapters. Panel visibility then switches between the address views and a no-data view. Because
 * the lists and the is_change_address flag are public static, code outside this class can change
 * them, and onResume redraws from them without a network call. The add row, the add button and
 * each billing row's edit control open Add_Address with intent extras.
 */
package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritetix.android.rashiratanbhagya.Adapter.Shipping_address_adpater;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.Shipping_list_Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the add row and the add button share one onClick switch.
 */
public class AddressList extends AppCompatActivity implements View.OnClickListener{


    LinearLayout ll_shipping_address;
    RecyclerView list_address;
    Shipping_address_adpater mAdapter;
    ProgressDialog pDialog;
    LinearLayout ll_nodata;
    LinearLayout ll_add_address;
    Button btn_add;
    LinearLayout ll_data_address;
    /**
     * Only read in this class, never set or reset here; while true, every onResume rebuilds the
     * lists from the static data instead of the server.
     */
    public static boolean is_change_address = false;
    LinearLayout ll_billing_address;
    RecyclerView list_billing;
    Billing_address_adpater billing_address_adpater;
    /**
     * Static, so they outlive this activity and are shared by every instance; getData clears and
     * refills them in place, and the adapters keep these same list objects, so
     * notifyDataSetChanged shows later changes.
     */
    public static List<Shipping_list_Bean> shipping_list_beans = new ArrayList<>();
    public static List<Shipping_list_Bean> billing_list_beans = new ArrayList<>();
    /**
     * Stays empty if the database cursor has no rows, in which case the request is still sent with
     * an empty user_id.
     */
    String str_user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.addresslist);
        // Lifts the thread policy checks for this thread, so disk or network work run on it is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        inti();
    }

    /**
     * Does nothing but show a toast when Login.hasConnection is false; otherwise it shows a
     * progress dialog and queues a POST whose callbacks fill the lists and set visibility.
     */
    private void getData() {
        if (Login.hasConnection(AddressList.this)) {
            if (!isFinishing()) {
                if (pDialog != null && !pDialog.isShowing()) {
                    pDialog.show();
                }
            }
            // A non-cancelable dialog blocks input until onResponse or onErrorResponse dismisses
            // it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/app_api/api/addressList",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pDialog.dismiss();
                            Log.e("Response", response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // Only a success of 1 leads to reading the lists; any other value
                                // shows the no-data view.
                                int success = jObj.getInt("success");
                                // Cleared before success is checked, so a non-1 reply leaves both
                                // static lists empty, and a later onResume with the flag set also
                                // shows no data.
                                shipping_list_beans.clear();
                                billing_list_beans.clear();
                                if (success == 1) {
                                    JSONArray jsonArray = jObj.getJSONArray("shipping_list");
                                    Gson gson = new GsonBuilder().create();
                                    // Gson turns the array into a bean array, and Arrays.asList
                                    // lets addAll copy it into the shared list; e.g. a reply with
                                    // two shipping entries adds two beans.
                                    shipping_list_beans.addAll(Arrays.asList(gson.fromJson(jsonArray.toString(), Shipping_list_Bean[].class)));
                                    mAdapter = new Shipping_address_adpater(shipping_list_beans);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(AddressList.this);
                                    list_address.setLayoutManager(mLayoutManager);
                                    list_address.setItemAnimator(new DefaultItemAnimator());
                                    list_address.setAdapter(mAdapter);
                                    // getJSONArray throws if billing_list is missing, which jumps
                                    // to the catch and shows no-data even though the shipping list
                                    // was already filled and attached.
                                    JSONArray jsonArray1 = jObj.getJSONArray("billing_list");
                                    Gson gson1 = new GsonBuilder().create();
                                    // Billing rows use the same bean type as shipping rows; the
                                    // edit flow reads getBilling_id from it.
                                    billing_list_beans.addAll(Arrays.asList(gson1.fromJson(jsonArray1.toString(), Shipping_list_Bean[].class)));
                                    billing_address_adpater = new Billing_address_adpater(billing_list_beans);
                                    LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(AddressList.this);
                                    list_billing.setLayoutManager(mLayoutManager1);
                                    list_billing.setItemAnimator(new DefaultItemAnimator());
                                    list_billing.setAdapter(billing_address_adpater);
                                    if (shipping_list_beans.size() > 0){
                                        ll_shipping_address.setVisibility(View.VISIBLE);
                                    } else{
                                        ll_shipping_address.setVisibility(View.GONE);
                                    }
                                    if (billing_list_beans.size() > 0){
                                        ll_billing_address.setVisibility(View.VISIBLE);
                                    } else{
                                        ll_billing_address.setVisibility(View.GONE);
                                    }
                                    // Either list alone is enough to show the data container; e.g.
                                    // 0 shipping and 1 billing hides the shipping panel, shows
                                    // billing and hides no-data.
                                    if (shipping_list_beans.size() > 0||billing_list_beans.size() > 0){
                                        ll_nodata.setVisibility(View.GONE);
                                        ll_data_address.setVisibility(View.VISIBLE);
                                    } else{
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        ll_data_address.setVisibility(View.GONE);
                                    }
                                } else {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    ll_data_address.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ll_nodata.setVisibility(View.VISIBLE);
                                ll_data_address.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog closes; list contents and panel
                    // visibility stay as they were.
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", str_user_id);
                    Log.e("parms", "value>>>" + params.toString());
                    return params;
                }
            };

            // Caching is off so each visit fetches the current list rather than a stored reply.
            stringRequest.setShouldCache(false);

            // Volley delivers the response and error callbacks on the main thread, which lets them
            // touch views directly.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(AddressList.this, "No Internet found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters: the views must be bound before getData, because its response callback writes
     * to them.
     */
    private void inti() {
        list_address = findViewById(R.id.list_address);
        list_billing = findViewById(R.id.list_billing);
        btn_add =  findViewById(R.id.btn_add);
        ll_nodata = findViewById(R.id.ll_nodata);
        ll_add_address = findViewById(R.id.ll_add_address);
        ll_data_address = findViewById(R.id.ll_data_address);
        ll_shipping_address = findViewById(R.id.ll_shipping_address);
        ll_billing_address = findViewById(R.id.ll_billing_address);

        ll_add_address.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        DatabaseHandler db = new DatabaseHandler(AddressList.this);
        Cursor res1 = db.getDetail();
        if (res1 != null) {
            res1.moveToFirst();
            // Each row overwrites str_user_id with column 0, so the id from the last row wins;
            // zero rows leave it empty.
            for (int i = 0; i < res1.getCount(); i++) {
                str_user_id = res1.getString(0);
                res1.moveToNext();
            }
            res1.close();
        }
        getData();
    }

    @Override
    protected void onDestroy() {
        // A rotation while the address request is out closes this screen's dialog with it.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Also runs right after onCreate, before the request returns; with the flag false it does
     * nothing and getData's callback draws the lists.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        if (is_change_address) {
            // && binds tighter than ||, so this reads as shipping non-empty or billing non-empty,
            // each with its own null check.
            if (shipping_list_beans != null && shipping_list_beans.size() > 0 || billing_list_beans != null && billing_list_beans.size() > 0) {
                if (shipping_list_beans != null && shipping_list_beans.size() > 0) {
                    // Reuses the adapter from getData when there is one, since it already holds
                    // the shared list; it is created here only if none exists yet.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new Shipping_address_adpater(shipping_list_beans);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AddressList.this);
                        list_address.setLayoutManager(mLayoutManager);
                        list_address.setItemAnimator(new DefaultItemAnimator());
                        list_address.setAdapter(mAdapter);
                    }
                    ll_shipping_address.setVisibility(View.VISIBLE);
                } else{
                    ll_shipping_address.setVisibility(View.GONE);
                }
                if (billing_list_beans != null && billing_list_beans.size() > 0) {
                    if (billing_address_adpater != null) {
                        billing_address_adpater.notifyDataSetChanged();
                    } else {
                        billing_address_adpater = new Billing_address_adpater(billing_list_beans);
                        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(AddressList.this);
                        list_billing.setLayoutManager(mLayoutManager1);
                        list_billing.setItemAnimator(new DefaultItemAnimator());
                        list_billing.setAdapter(billing_address_adpater);
                    }
                    ll_billing_address.setVisibility(View.VISIBLE);
                } else{
                    ll_billing_address.setVisibility(View.GONE);
                }
                // Reached only when at least one list has entries, so the data container is shown
                // unconditionally.
                ll_nodata.setVisibility(View.GONE);
                ll_data_address.setVisibility(View.VISIBLE);
            } else {
                ll_nodata.setVisibility(View.VISIBLE);
                ll_data_address.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Both controls open Add_Address with type "1" and no address fields, unlike the billing edit,
     * which sends type "0".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_address:
                Intent iAdd = new Intent(AddressList.this, Add_Address.class);
                iAdd.putExtra("type", "1");
                startActivity(iAdd);
                break;
            case R.id.btn_add:
                Intent iAdd1 = new Intent(AddressList.this, Add_Address.class);
                iAdd1.putExtra("type", "1");
                startActivity(iAdd1);
                break;
        }
    }




    /**
     * A non-static inner class, so it holds a reference to this activity; it keeps the list it is
     * given rather than copying it.
     */
    public class Billing_address_adpater extends RecyclerView.Adapter<Billing_address_adpater.MyViewHolder> {
        private List<Shipping_list_Bean> addresses;

        Billing_address_adpater(List<Shipping_list_Bean> addresses) {
            this.addresses = addresses;
        }
        /**
         * Set in onCreateViewHolder and used by the edit click handler; binding always follows
         * view creation, so it is set before any click.
         */
        private Context context;
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_address, parent, false);
            context = parent.getContext();
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final Shipping_list_Bean address = addresses.get(position);
            // Builds two lines, e.g. "full name" then "address1,country,state,city"; address2 and
            // pincode are not shown but are sent with the edit intent.
            holder.txt_address.setText(address.getFull_name()+"\n"+address.getAddress1()+","+address.getCountry_name()+","+address.getState()+","+address.getCity());
            holder.ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iEdit = new Intent(context, Add_Address.class);
                    // The billing id goes out as address_id, and together with type "0" and
                    // list_type "1" these are the extras Add_Address receives for a billing-row
                    // edit.
                    iEdit.putExtra("address_id", address.getBilling_id());
                    iEdit.putExtra("type", "0");
                    iEdit.putExtra("list_type", "1");
                    iEdit.putExtra("full_name", address.getFull_name());
                    iEdit.putExtra("address_1", address.getAddress1());
                    iEdit.putExtra("address_2", address.getAddress2());
                    iEdit.putExtra("country_name", address.getCountry_name());
                    iEdit.putExtra("country_id", address.getCountry_id());
                    iEdit.putExtra("state", address.getState());
                    iEdit.putExtra("city", address.getCity());
                    iEdit.putExtra("pincode", address.getPincode());
                    iEdit.putExtra("isDefault", address.getIs_default());
                    context.startActivity(iEdit);
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        /**
         * Looks up the text view and edit control once per holder, so binding only sets the text
         * and listener.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_address;
            LinearLayout ll_edit;
            public MyViewHolder(View v) {
                super(v);
                txt_address = v.findViewById(R.id.txt_address);
                ll_edit = v.findViewById(R.id.ll_edit);
            }
        }
    }
}
