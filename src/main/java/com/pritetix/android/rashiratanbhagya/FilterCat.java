/*
 * Shows two lists of filter choices, price ranges and carat ranges, fetched from the store for
 * either a category id or a product key name. get_filters builds the query from whichever extra is
 * present and prefers id. addFilters fills the two item lists that the adapters were bound to in
 * onCreate. Tapping a row passes its value and a kind tag to apply_filter, which starts the
 * matching listing screen and closes this one, so Back from the listing skips the filter screen.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.Filter_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.Filter_Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the price ranges and carat weights the store offers for a category ("id") or a product
 * key ("name"). A choice goes back to the listing: Itemm with "iddd", "value" and "tag" for a
 * category, Sub_Categary with "item", "value" and "tag" for a key. "tag" is "price" for a price
 * range and "cts" for a carat range.
 */
public class FilterCat extends AppCompatActivity {
    ListView price_list, cts_list;
    private List<Filter_Item> price_items, cts_items;
    private Filter_Adapter price_adapter, cts_adapter;
    String id, name;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtercat);
        getSupportActionBar().setTitle("Filter");
        // Either extra may be absent. The id null test decides the mode both in get_filters and in
        // apply_filter, so a caller passing both gets category mode.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        price_list = findViewById(R.id.filter_price_list);
        cts_list = findViewById(R.id.filter_cts_list);
        price_items = new ArrayList<Filter_Item>();
        cts_items = new ArrayList<Filter_Item>();
        price_adapter = new Filter_Adapter(this, price_items);
        cts_adapter = new Filter_Adapter(this, cts_items);
        price_list.setAdapter(price_adapter);
        cts_list.setAdapter(cts_adapter);
        price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // position indexes the same list the adapter shows, so the value sent always
                // belongs to the row that was tapped. The value string is passed on unchanged.
                apply_filter(price_items.get(position).getValue(), "price");
            }
        });
        cts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                apply_filter(cts_items.get(position).getValue(), "cts");
            }
        });
        get_filters();
    }

    /**
     * Builds a new listing screen from scratch instead of returning a result, so the listing reads
     * the filter from its own extras.
     */
    private void apply_filter(String value, String tag) {
        Intent intent;
        // This is the same id test as in get_filters, so results go to the kind of listing the
        // filters were fetched for.
        if (id != null) {
            intent = new Intent(getApplicationContext(), Itemm.class);
            intent.putExtra("iddd", id);
        } else {
            intent = new Intent(getApplicationContext(), Sub_Categary.class);
            intent.putExtra("item", name);
        }
        intent.putExtra("value", value);
        intent.putExtra("tag", tag);
        startActivity(intent);
        // Finishing keeps the filter screen out of the back stack once a choice is made.
        finish();
    }

    private void get_filters() {
        String url;
        // The query key is "id" for a category and "name" for a product key. An id of "7" makes
        // the URL end in "?id=7".
        if (id != null) {
            url = "https://gemstore.example/store_app/api/filter_list.php?id=" + id;
        } else {
            url = "https://gemstore.example/store_app/api/filter_list.php?name=" + name;
        }
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int success = object.getInt("success");
                            // Only 0 shows "No Record Found". Any other value leaves both lists
                            // empty with no message.
                            if (success == 1) {
                                // Both arrays must be present in a success reply. If either is
                                // missing, the exception jumps to the catch before either adapter
                                // is notified, so neither list redraws.
                                addFilters(object.getJSONArray("price"), price_items);
                                addFilters(object.getJSONArray("cts"), cts_items);
                                price_adapter.notifyDataSetChanged();
                                cts_adapter.notifyDataSetChanged();
                            } else if (success == 0) {
                                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Log.e("Error.Response", error.toString());
                    }
                });
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Appends to the given list rather than replacing it. Each entry becomes one Filter_Item with
     * the display name and the value that is later sent to the listing.
     */
    private static void addFilters(JSONArray filters, List<Filter_Item> items) throws JSONException {
        for (int i = 0; i < filters.length(); i++) {
            JSONObject jsonObject = filters.getJSONObject(i);
            Filter_Item item = new Filter_Item();
            item.setName(jsonObject.getString("name"));
            item.setValue(jsonObject.getString("value"));
            items.add(item);
        }
    }
}
