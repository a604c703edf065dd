/*
 * Lists the sub-categories of one category in a grid. onCreate takes the category id from the
 * launching intent, builds an InerAdapter over the empty feeditem list and calls getitem. getitem
 * shows a blocking progress dialog and sends a POST whose only parameter is that id, placed in the
 * query string. When success is 1, each entry of the response's sub_category array becomes an
 * InnerItem appended to feeditem, and only then is the adapter attached to the grid. A network
 * error opens a retry dialog that calls getitem again; the menu adds a cart badge and a one/two
 * column toggle.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.InerAdapter;
import com.pritetix.android.rashiratanbhagya.Model.InnerItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sub_Cat extends AppCompatActivity {
    GridView itemgrid;
    /**
     * Backing list shared with listadapter; getitem appends to it, and the grid sees it only once
     * the adapter is attached after a successful response.
     */
    private List<InnerItem> feeditem;
    private InerAdapter listadapter;
    /**
     * Value of the "id" intent extra, concatenated into the query unencoded, so a missing extra is
     * sent as the text "null".
     */
    String categoryId;
    ProgressBar bar;
    /**
     * Replaced by a new dialog on each getitem call and dismissed by whichever Volley callback
     * runs.
     */
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__cat);
        getSupportActionBar().setTitle("Sub Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        categoryId = getIntent().getStringExtra("id");

        itemgrid = findViewById(R.id.innergridView);
        bar = findViewById(R.id.progressBaritem);
        feeditem = new ArrayList<>();
        listadapter = new InerAdapter(this, feeditem);
        // The spinner stays hidden; progress is shown through pDialog instead.
        bar.setVisibility(View.GONE);
        getitem();
    }

    @Override
    protected void onRestart() {
        // Returning to this screen finishes it and starts it again from the same intent, so
        // onCreate runs afresh: the sub-categories are fetched again and the cart badge is rebuilt
        // from the database.
        super.onRestart();
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.grid_button, menu);
        // The badge text comes from getCartCount. It is hidden when the getDetail cursor has
        // no rows.
        ShoppingCartDatabase db = new ShoppingCartDatabase(getApplicationContext());
        final Cursor cursor = db.getDetail();
        int count = db.getCartCount();
        final MenuItem menuItem = menu.findItem(R.id.cartitems);
        MenuItemCompat.setActionView(menuItem, R.layout.badge_layout);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
        TextView counter = notifCount.findViewById(R.id.counter);
        ImageView cartimg = notifCount.findViewById(R.id.cart);
        Log.e("count", "total" + count);
        counter.setText(String.valueOf(count));

        if (cursor.getCount() == 0) {
            counter.setVisibility(View.GONE);
        }
        cursor.close();
        db.close();
        // The listener checks the count taken when the menu was built. The toast or the cart
        // launch therefore reflects the cart as it was at menu creation, not at tap time.
        cartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                } else {
                    Intent in = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(in);
                }
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.grid1) {
            // Flips column count.
            if (1 == itemgrid.getNumColumns()) {
                // One column becomes two with the list drawable as icon; any other column count
                // becomes one column with the module drawable.
                itemgrid.setNumColumns(2);
                item.setIcon(R.drawable.ic_view_list_24dp);
            } else {
                item.setIcon(R.drawable.ic_view_module_24dp);
                itemgrid.setNumColumns(1);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    private void getitem() {
        // Not cancelable, so the user cannot dismiss it while a request is pending; only the
        // Volley listeners close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://gemstore.example/gemstore_app_new/api/sub-categary.php?cat_id=" + categoryId,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt throws JSONException when success is missing or not numeric;
                            // the catch below only prints the trace and the grid stays empty.
                            int success = object.getInt("success");

                            // Any other success value leaves the grid without an adapter and shows
                            // the user nothing.
                            if (success == 1) {

                                JSONArray jsonArr = object.getJSONArray("sub_category");
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject jsonarrobj = jsonArr.getJSONObject(i);

                                    InnerItem fi = new InnerItem();
                                    fi.setInnerName(jsonarrobj.getString("category_name"));
                                    fi.setInnerImage(jsonarrobj.getString("category_image"));
                                    fi.setInner_id(jsonarrobj.getString("category_id"));
                                    // getString throws if any of the four keys is absent, which
                                    // abandons the loop and skips setAdapter, so even entries
                                    // already parsed are not shown.
                                    fi.setType(jsonarrobj.getString("more_sub_category"));
                                    feeditem.add(fi);
                                }
                                // Attaching the adapter after the loop lets the grid render the
                                // whole list at once without a notifyDataSetChanged call.
                                itemgrid.setAdapter(listadapter);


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
                        // Each network failure asks the user whether to wait; Ok calls getitem
                        // again.
                        showerrordialog1();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // The body stays empty; the category id travels only in the URL.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Volley's response cache is off, so each call, a retry included, goes to the network.
        strReq.setShouldCache(false);

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Ok issues the request again.
     */
    protected void showerrordialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable and has no negative button, so Ok is the only way out; it sends a fresh
        // request under a new progress dialog.
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getitem();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }
}
