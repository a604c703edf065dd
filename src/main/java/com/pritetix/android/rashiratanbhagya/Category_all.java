/*
 * Fetches the store's category list once in onCreate and fills a grid with one GridItem per
 * category. The adapter is bound to feeditem while the list is still empty. The response handler
 * appends to that same list and then notifies the adapter, so the grid redraws without a new
 * adapter being set. A reply with success 0 shows an error toast, and network errors are only
 * logged.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.Category_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of every category of the store. A tap opens Sub_Cat with the category's "id"
 * (Category_Adapter).
 */
public class Category_all extends AppCompatActivity {
    GridView gridView;
    private List<GridItem> feeditem;
    private Category_Adapter listadapter;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_all);
        getSupportActionBar().setTitle("All Categories");
        gridView = findViewById(R.id.category_grid);
        // The adapter holds this same list object. Assigning a new list instead of adding to this
        // one would leave the grid showing the old, empty list.
        feeditem = new ArrayList<GridItem>();
        listadapter = new Category_Adapter(this, feeditem);
        gridView.setAdapter(listadapter);
        get_category();
    }

    private void get_category() {
        // Not cancellable, so the screen stays blocked until one of the two listeners dismisses
        // the dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://gemstore.example/store_app/api/category",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject mainobj = new JSONObject(response);
                            int success = mainobj.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArray = mainobj.getJSONArray("category");
                                // Items are added in the reply's order. "category_id" arrives as a
                                // string and is parsed to the int the item keeps, so "12" becomes
                                // 12, which Category_Adapter later passes on as the category id.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(Integer.parseInt(jsonObject.getString("category_id")));
                                    item.setTitle(jsonObject.getString("category_name"));
                                    item.setThumbnailUrl(jsonObject.getString("image"));
                                    feeditem.add(item);
                                }
                                // A single notify after the loop redraws the grid once for the
                                // whole list rather than once per item.
                                listadapter.notifyDataSetChanged();
                            } else if (success == 0) {
                                Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();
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
        // Each visit fetches the list anew rather than reading it from Volley's response cache.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }
}
