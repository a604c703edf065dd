/*
 * Feeds a horizontal strip with the first ten GridItem cards at most, each showing the title,
 * prices, weight and a network thumbnail and opening Item_Full_Detail on tap. Because getCount
 * caps the row count, the list view asks getView only for positions below ten. getView inflates a
 * new horizontal_list_item view each time without reusing convertView.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Item_Full_Detail;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class Horizontal_List_Adapter extends BaseAdapter {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	public String[] tab;
	public List<GridItem> galleryItems;

	public Horizontal_List_Adapter(Activity activity, List<GridItem> galleryItems) {
		this.activity = activity;
		this.galleryItems = galleryItems;
	}

	@Override
	public int getCount() {
		// show at most 10 items
		int valu=0;
		// For example, 4 items give 4 rows, 25 items give 10, and an empty list gives 0.
		if(galleryItems.size()<10)
		{
			valu=galleryItems.size();
		}
		else
		{
			valu=10;
		}
		return valu;
	}

	@Override
	public Object getItem(int location) {
		return galleryItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// For the rows shown, indexOf yields position unless an equal item appears earlier in the
		// list.
		return galleryItems.indexOf(getItem(position));
	}
	class ViewHolder {
		NetworkImageView imge;
		TextView desc;
		TextView price;
		TextView usd_price;
		TextView weight;
		

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder = new ViewHolder();

	   if (inflater == null)
		inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.horizontal_list_item, null);
		
		holder.imge = convertView
				.findViewById(R.id.picture1);
		holder.desc = convertView.findViewById(R.id.description);
		holder.price = convertView.findViewById(R.id.price);
		holder.weight = convertView.findViewById(R.id.weight);
		// In this layout the dollar field is named usd_price, not priceusd as in grid_item.
		holder.usd_price = convertView.findViewById(R.id.usd_price);
		

		final GridItem m = galleryItems.get(position);
		holder.desc.setText(m.getTitle());
		Log.e("title","title"+m.getRupees());
		holder.price.setText("₹ " + m.getRupees());
		// The weight is always shown here. An empty getWeight() leaves just "Weight:-".
		holder.weight.setText("Weight:-" + m.getWeight());
		holder.usd_price.setText("$ " + m.getUsdPrice());

		

		holder.imge.setImageUrl(m.getThumbnailUrl(), imageLoader);

		// The product id is read from galleryItems when the tap happens and sent as a String under
		// the "id" extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String productId = String
						.valueOf(galleryItems.get(position).getProductId());
				Intent intent = new Intent(activity, Item_Full_Detail.class);
				intent.putExtra("id", productId);

				activity.startActivity(intent);

			}

		});
		return convertView;
	}
}
