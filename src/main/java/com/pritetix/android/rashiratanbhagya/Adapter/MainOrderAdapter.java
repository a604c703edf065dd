/*
 * Lists customer orders with their number, total, date and status, plus a button that opens
 * OrderDetail. Status and payment-type codes arrive as strings and are matched exactly. The same
 * rule, payment type "4" with status "0", picks the button label and sets the show_buy_now extra
 * passed to OrderDetail, so the two checks must change together. Rows are recycled from
 * convertView.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Model.MainOrderItem;
import com.pritetix.android.rashiratanbhagya.OrderDetail;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class MainOrderAdapter extends BaseAdapter {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	private List<MainOrderItem> filterItems;
	List<MainOrderItem> objects;
	List<MainOrderItem> mStringFilterList;
	String overall;

	public MainOrderAdapter(Activity activity,
							List<MainOrderItem> filterItems) {
		this.activity = activity;
		this.filterItems = filterItems;
		this.objects = filterItems;
		// objects and mStringFilterList refer to the same list as filterItems rather than to
		// copies of it.
		mStringFilterList = filterItems;
	}

	@Override
	public int getCount() {
		return filterItems.size();
	}

	@Override
	public Object getItem(int location) {
		return filterItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mainorderitem, null);
		}

		TextView orderno = convertView.findViewById(R.id.orderno);
		TextView ordertotal = convertView
				.findViewById(R.id.ordertotal);
		TextView status = convertView.findViewById(R.id.status);
		TextView dat = convertView.findViewById(R.id.date);
		Button view=convertView.findViewById(R.id.view);
		final MainOrderItem m = filterItems.get(position);
		ordertotal.setText("₹ " + m.gettotal());
		orderno.setText(m.getorderno());
		dat.setText(m.getdate());

		// For example, payment type "4" with status "0" reads "View & Pay", while type "4" with
		// status "1" gets the plain view string.
		if (m.getPayment_type().equals("4") && m.getstatus().equals("0")) {
			view.setText("View & Pay");
		} else {
			view.setText(activity.getString(R.string.view));
		}

		// Codes "0" to "4" map to Pending, Processing, Delivered, Cancel and Shipment. Any other
		// code sets no text, so a recycled row keeps the status of the row it showed before.
		if (m.getstatus().equals("0")) {
			status.setText("Pending");
		}
		if (m.getstatus().equals("1")) {
			status.setText("Processing");
		}
		if (m.getstatus().equals("2")) {
			status.setText("Delivered");
		}
		if (m.getstatus().equals("3")) {
			status.setText("Cancel");
		}
		if (m.getstatus().equals("4")) {
			status.setText("Shipment");
		}

		// Only the button is given a listener; this adapter sets no click handler on the rest of
		// the row.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, OrderDetail.class);
				// orderno and orderdate are read from the list when the tap happens, while the
				// buy-now check uses m, captured when the row was bound.
				intent.putExtra("orderno", filterItems.get(position).getorderno());
				intent.putExtra("orderdate", filterItems.get(position).getdate());

				if (m.getPayment_type().equals("4") && m.getstatus().equals("0")) {
					intent.putExtra("show_buy_now", true);
				} else {
					intent.putExtra("show_buy_now", false);
				}
				activity.startActivity(intent);
			}
		});

		return convertView;
	}
}
