/*
 * Shows notification rows built from OrderItem entries, with the heading taken from getModelno,
 * the body from getdescription and the date from getDate. getView inflates a fresh
 * notification_adapter view on each call and ignores convertView. The ViewHolder is used only
 * inside that call.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class Notification_Adapter extends BaseAdapter {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	public String[] tab;
	public List<OrderItem> galleryItems;

	public Notification_Adapter(Activity activity, List<OrderItem> galleryItems) {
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
		// indexOf gives the first matching index, which equals position when no equal item comes
		// earlier in the list.
		return galleryItems.indexOf(getItem(position));
	}

	class ViewHolder {
		TextView desc,heading,date;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ViewHolder holder = new ViewHolder();

		convertView = inflater.inflate(R.layout.notification_adapter, null);


		holder.desc = convertView.findViewById(R.id.description);
		holder.heading = convertView.findViewById(R.id.heading);
		holder.date = convertView.findViewById(R.id.date);
		// get(position) throws for a position outside the list; the list view avoids this by
		// asking only for positions below getCount.
		final OrderItem m = galleryItems.get(position);

		holder.desc.setText(m.getdescription());
		holder.heading.setText(m.getModelno());
		holder.date.setText(m.getDate());


		return convertView;
	}

}
