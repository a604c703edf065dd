package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Item_Full_Detail;
import com.pritetix.android.rashiratanbhagya.Model.MainItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

/**
 * Same row layout and rules as Featured_Adapter, over MainItem. The title comes from getTitle(),
 * while the stock check uses getQty().
 */
public class MainListAdapter extends BaseAdapter {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	private List<MainItem> mainItems;

	public MainListAdapter(Activity activity, List<MainItem> mainItems) {
		this.activity = activity;
		this.mainItems = mainItems;
	}

	@Override
	public int getCount() {
		return mainItems.size();
	}

	@Override
	public Object getItem(int location) {
		return mainItems.get(location);
	}

	class ViewHolder {
		NetworkImageView imge;
		TextView desc;
		TextView price;
		TextView usd_price;
		TextView weight;
		TextView outofstoke;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh inflation each call means an out-of-stock row never inherits a click listener
		// from a reused view.
		convertView = inflater.inflate(R.layout.mainlistitem, null);

		holder.imge = convertView
				.findViewById(R.id.picture1);
		holder.desc = convertView.findViewById(R.id.description);
		holder.price = convertView.findViewById(R.id.price);
		holder.usd_price = convertView.findViewById(R.id.priceusd);
		holder.weight = convertView.findViewById(R.id.weight);
		holder.outofstoke = convertView
				.findViewById(R.id.outofstock);

		// getting item data for the row
		final MainItem m = mainItems.get(position);

		// thumbnail image
		holder.imge.setImageUrl(m.getThumbnailUrl(), imageLoader);

		// title
		holder.desc.setText(m.getTitle());

		holder.price.setText("₹ " + String.valueOf(m.getRupees()));
		holder.usd_price.setText("$ " + String.valueOf(m.getUsdPrice()));

		// A value of exactly "0" shows the out-of-stock label and leaves the row not clickable.
		// getQty() must not be null.
		if (m.getQty().equals("0")) {
			holder.outofstoke.setVisibility(View.VISIBLE);
		}
		else {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(activity, Item_Full_Detail.class);
					// The detail screen receives getProductId() under the "id" extra.
					intent.putExtra("id", m.getProductId());

					activity.startActivity(intent);
				}
			});
		}

		// An empty getWeightCategory() hides the weight and keeps its space. For example, getWeight()
		// "10" and getWeightCategory() "g" give "Weight:- 10 g".
		if (m.getWeightCategory().isEmpty()) {

			holder.weight.setVisibility(View.INVISIBLE);

		} else {
			holder.weight.setText("Weight:- " + String.valueOf(m.getWeight())
					+ " " + String.valueOf(m.getWeightCategory()));
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
