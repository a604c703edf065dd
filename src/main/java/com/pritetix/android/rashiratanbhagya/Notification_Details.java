/*
 * Shows the list of notification messages fetched from the server. onCreate attaches the adapter
 * to an empty feeditem list and then calls Get_Notification_detail, which appends each returned
 * date and message and tells the adapter to redraw. A network error opens a dialog whose Ok sends
 * the same request again, so retries go on until one succeeds or the user leaves. onDestroy
 * dismisses the last progress dialog created.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.Notification_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Details extends AppCompatActivity {
	ProgressDialog pDialog;
ListView listView;
	private List<OrderItem> feeditem;
	private Notification_Adapter listadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification__details);
		listView = findViewById(R.id.list);
		feeditem = new ArrayList<OrderItem>();
		listadapter = new Notification_Adapter(this, feeditem);
		// The adapter is attached before any data arrives, so notifyDataSetChanged after the load
		// is enough to show the rows.
		listView.setAdapter(listadapter);
		Get_Notification_detail();
	}
	private void Get_Notification_detail() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		StringRequest postRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				"https://gemstore.example/store_app/api/notification_msg.php",

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pDialog.dismiss();

						Log.e("Response", response);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
							int success = jsonObject.getInt("success");
											// Only success 1 fills the list and only 0 shows "No
											// Record Found"; any other value leaves the list empty
											// with no message.
											if (success == 1) {
												JSONArray jsonarray = jsonObject
														.getJSONArray("Status");
												Log.e("record","rec"+jsonarray);
												for (int i = 0; i < jsonarray.length(); i++) {
													JSONObject userobject = jsonarray
															.getJSONObject(i);
													OrderItem item = new OrderItem();
													item.setDate(userobject.getString("created_date"));
													item.setdescription(userobject.getString("notification_msg"));
													feeditem.add(item);
												}
												listadapter.notifyDataSetChanged();
											}else if (success == 0) {
												Log.e("sucess","0");

												Toast.makeText(
														getApplicationContext(),
														"No Record Found", Toast.LENGTH_LONG)
														.show();
											}
						} catch (JSONException e) {
							// The progress dialog was dismissed before parsing, so a body that
							// fails to parse ends with this toast and no dialog left open.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				// Asks the user before sending the request again.
				showerrordialog1();

			}
		}
		);
		postRequest.setShouldCache(false);
		AppController.getInstance().addToRequestQueue(postRequest);
	}
	// Retries the request after a failure once the user taps Ok
	protected void showerrordialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Each retry creates a new ProgressDialog in pDialog, so onDestroy
						// dismisses the latest one.
						Get_Notification_detail();
					}
				});

		AlertDialog alert = builder.create();
		alert.setTitle(" Please Note !");
		alert.show();
	}

	/**
	 * pDialog is set by the time this runs, since onCreate calls Get_Notification_detail, which
	 * assigns it before sending the request.
	 */
	@Override
	protected void onDestroy() {
		// A request still pending would leave the dialog on this screen's window.
		pDialog.dismiss();
		super.onDestroy();
	}

	}
