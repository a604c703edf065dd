/*
 * Lists the signed-in user's orders: onCreate reads the stored user row through DatabaseHandler
 * and keeps its first column as the user id, then Fatech_Data sends that id in a request's query
 * string. Each entry of the returned order_details array becomes a MainOrderItem added to
 * feeditem, the list behind MainOrderAdapter on the ListView. On a network error a dialog lets the
 * user run Fatech_Data again.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.MainOrderAdapter;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.MainOrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order extends AppCompatActivity {

    DatabaseHandler db = new DatabaseHandler(this);
    String nameid;
    /**
     * Filled from the stored row in onCreate; of these fields and nameid, only nameid is used in
     * this class.
     */
    String addrs1,addrs2,cityyy,pinn,email,stateee,cntryyy,passwd,nameee,maill;
    private List<MainOrderItem> feeditem;
    private MainOrderAdapter listadapter;
    ProgressBar bar;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        getSupportActionBar().setTitle("My Order");
        bar=findViewById(R.id.progressBar2);
        list=findViewById(R.id.orderlist);
        // The adapter is given this same list, so adding to feeditem and calling
        // notifyDataSetChanged updates the ListView.
        feeditem = new ArrayList<>();
        listadapter = new MainOrderAdapter(this,feeditem);
        list.setAdapter(listadapter);
        Cursor cursor = db.getDetail();
        if (cursor != null) {
            // The loop body never moves the cursor, so each pass reads the first row; with zero
            // rows getCount is 0, the loop does not run and nameid stays null.
            cursor.moveToFirst();
            for (int i=0 ;i<cursor.getCount();i++)
            {
                nameid=cursor.getString(0);
                addrs1=cursor.getString(1);
                addrs2=cursor.getString(2);
                nameee=cursor.getString(3);
                passwd=cursor.getString(4);
                cityyy=cursor.getString(5);
                stateee=cursor.getString(6);
                pinn=cursor.getString(7);
                cntryyy=cursor.getString(8);
                maill=cursor.getString(9);
            }
            cursor.close();
        }
        // Sent whether or not a stored row was found.
        Fatech_Data();
    }

    private void Fatech_Data() {
        bar.setVisibility(View.VISIBLE);
        Log.d("url","https://gemshop.example/shop_app_new/api/order_detail.php?user_id="+nameid);

        // nameid is joined to the URL as plain text; a null id gives the query user_id=null.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://gemshop.example/shop_app_new/api/order_detail.php?user_id="+nameid, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the bar also goes away when the JSON cannot be read.
                bar.setVisibility(View.GONE);
                Log.e("ListResponse", response);
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    int status = jsonRootObject.getInt("success");

                    if (status == 1) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("order_details");

                        // Add each order to the list
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            MainOrderItem item = new MainOrderItem();
                            item.setorderno(jsonObject.getString("order_id"));
                            item.settotal(jsonObject.getString("total_amount"));
                            item.setstatus(jsonObject.getString("order_status"));
                            item.setdate(jsonObject.getString("created_date"));
                            item.setPayment_type(jsonObject.getString("payment_type"));

                            feeditem.add(item);
                            // Items are appended and the list is never cleared, so each successful
                            // call of Fatech_Data adds to what is already shown.
                            listadapter.notifyDataSetChanged();
                        }
                    } else if (status == 0) {
                        // A status other than 1 or 0 shows nothing.
                        Toast.makeText(getApplicationContext(), "You have not order yet.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("exception", "ex" + e.toString());
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bar.setVisibility(View.GONE);
                        // Only the error path offers the retry dialog; a JSON failure in
                        // onResponse is just logged.
                        showerrordialog();
                        Log.e("Error.Response", error.toString());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The user id is sent in the URL, no body parameters
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    protected void showerrordialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false) and only a positive button, Back does not close the dialog,
        // and Ok sends the request again with the progress bar shown.
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Fatech_Data();
                    }
                });

        android.app.AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }
}
