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
import com.pritetix.android.rashiratanbhagya.Model.Featured_Item;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

/**
 * Backs a list of Featured_Item rows. Each row opens Item_Full_Detail on tap unless it is marked
 * out of stock.
 */
public class Featured_Adapter extends BaseAdapter {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	private List<Featured_Item> featuredItems;

	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
	 * for the rows to follow.
	 */
	public Featured_Adapter(Activity activity, List<Featured_Item> featuredItems) {
		this.activity = activity;
		this.featuredItems = featuredItems;
	}

	@Override
	public int getCount() {
		return featuredItems.size();
	}

	@Override
	public Object getItem(int location) {
		return featuredItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
		// A new holder and a freshly inflated row are built on every call, so convertView is never
		// reused and no listener or visibility carries over from another row.
		ViewHolder holder = new ViewHolder();
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.mainlistitem, null);

		holder.imge = convertView
				.findViewById(R.id.picture1);
		
		holder.desc = convertView.findViewById(R.id.description);
		holder.price = convertView.findViewById(R.id.price);
		holder.usd_price = convertView.findViewById(R.id.priceusd);
		
		holder.weight = convertView.findViewById(R.id.weight); 
		holder.outofstoke = convertView.findViewById(R.id.outofstock); 

		// getting item data for the row
		final Featured_Item m = featuredItems.get(position);

		// thumbnail image
		holder.imge.setImageUrl(m.getThumbnailUrl(), imageLoader);

		// title
		holder.desc.setText(m.getTitle());

		holder.price.setText("₹ " + String.valueOf(m.getRupees()));
		holder.usd_price.setText("$ " + String.valueOf(m.getUsdPrice()));
		
		// A value of exactly "0" shows the out-of-stock label and attaches no click listener, so
		// that row cannot be opened. getQty() must not be null here.
		if (m.getQty().equals("0")) {
			holder.outofstoke.setVisibility(View.VISIBLE);
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(activity,
							Item_Full_Detail.class);
					// The detail screen receives getProductId() under the "id" extra.
					intent.putExtra("id", m.getProductId());

					activity.startActivity(intent);
				}
			});
		}

		// An empty getWeightCategory() hides the weight with INVISIBLE, which keeps its space so row
		// heights stay even. For example, getWeight() "2.5" and getWeightCategory() "g" give
		// "Weight:- 2.5 g".
		if (m.getWeightCategory().isEmpty()) {

			holder.weight.setVisibility(View.INVISIBLE);

		} else {
			holder.weight.setText("Weight:- " + String.valueOf(m.getWeight())
					+ " " + String.valueOf(m.getWeightCategory()));
		}

		

		return convertView;
	}

}
