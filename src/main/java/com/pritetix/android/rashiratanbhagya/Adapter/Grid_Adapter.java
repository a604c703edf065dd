/*
 * Fills a grid with GridItem cards showing the title, rupee and dollar prices, an optional weight
 * and a network thumbnail; tapping a card opens Item_Full_Detail with the product id. getView
 * inflates a fresh grid_item view on every call and never reuses convertView, so no state carries
 * over between rows. The image loader is taken from AppController when the adapter is constructed.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Item_Full_Detail;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class Grid_Adapter extends BaseAdapter {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	public String[] tab;
	public List<GridItem> galleryItems;

	public Grid_Adapter(Activity activity, List<GridItem> galleryItems) {
		this.activity = activity;
		this.galleryItems = galleryItems;
	}

	@Override
	public int getCount() {
		return galleryItems.size();
	}

	@Override
	public Object getItem(int location) {
		return galleryItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first index of an equal item. With distinct entries this equals
		// position, but with two equal entries the second row gets the first row's id.
		return galleryItems.indexOf(getItem(position));
	}
	class ViewHolder {
		NetworkImageView imge;
		TextView desc;
		TextView price;
		TextView usd_price;
		TextView weight;
		ImageView imgsold;
		ImageView wishimg;
		ImageView wished;
		ImageView addtocart;
		

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder = new ViewHolder();

	   if (inflater == null)
		inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.grid_item, null);
		
		holder.imge = convertView
				.findViewById(R.id.picture1);
		holder.desc = convertView.findViewById(R.id.description);
		holder.price = convertView.findViewById(R.id.price);
		holder.usd_price = convertView.findViewById(R.id.priceusd);
		holder.weight = convertView.findViewById(R.id.weight);
		holder.wishimg = convertView.findViewById(R.id.wishimage);
		holder.wished = convertView.findViewById(R.id.wishedimage);
		holder.addtocart = convertView.findViewById(R.id.addtocart);
		
		// The grid_item layout also holds cart and wish-list icons; this adapter hides all three
		// so only the product details show.
		holder.addtocart.setVisibility(View.GONE);
		holder.wishimg.setVisibility(View.GONE);
		holder.wished.setVisibility(View.GONE);

		final GridItem m = galleryItems.get(position);
		holder.desc.setText(m.getTitle());
		Log.e("title","title"+m.getRupees());
		holder.price.setText("₹ " + m.getRupees());
		holder.usd_price.setText("$ " + m.getUsdPrice());

		// The weight is hidden only for the exact string "0.00"; "0" or "0.0" still show. For
		// example, "3.25" with getWeightCategory() "ct" gives "Weight:- 3.25ct", with no space between
		// the two values.
		if (m.getWeight().equals("0.00")) {

			holder.weight.setVisibility(View.INVISIBLE);
		} else {
			holder.weight.setText("Weight:- " + m.getWeight()

			+ m.getWeightCategory());
		}

		holder.imge.setImageUrl(m.getThumbnailUrl(), imageLoader);

		// The tap handler looks up galleryItems when the tap happens rather than using m, so it
		// reads whatever entry sits at that position at that moment.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String productId = String
						.valueOf(galleryItems.get(position).getProductId());
				Intent intent = new Intent(activity, Item_Full_Detail.class);
				// The product id is sent as a String under the "id" extra, converted with
				// String.valueOf from whatever type getProductId returns.
				intent.putExtra("id", productId);

				activity.startActivity(intent);

			}

		});
		return convertView;
	}
}
