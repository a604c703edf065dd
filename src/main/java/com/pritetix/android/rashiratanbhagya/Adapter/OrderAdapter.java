/*
 * Binds a list of order items to reusable rows of a list view. Each row shows the rupee price, the
 * quantity, the description, and the value of getImage() under a "Product Id:- " label, plus an
 * optional attribute name and price. The inflater is created once, on the first getView call, and
 * cached. Rows can be recycled, so every text and visibility is set again on each call.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.annotation.SuppressLint;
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

public class OrderAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<OrderItem> filterItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    String overall;
    List<OrderItem> objects;
    List<OrderItem> mStringFilterList;

    public OrderAdapter(Activity activity, List<OrderItem> filterItems) {
        this.activity = activity;
        this.filterItems = filterItems;
        // filterItems, objects and mStringFilterList all hold the same list reference as the
        // caller. Items the caller adds or removes show up in getCount and getItem.
        this.objects = filterItems;
        this.mStringFilterList = filterItems;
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater needs the activity's system service, so it is fetched lazily on first use
        // rather than in the constructor.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is. A new one is inflated only when none is given, without a
        // parent, so its root layout params are not applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.orderitem, null);

        TextView proid = convertView.findViewById(R.id.proid);
        TextView pprice = convertView.findViewById(R.id.price);
        TextView qty = convertView.findViewById(R.id.qty);
        TextView description = convertView.findViewById(R.id.full_desc);

        final TextView attribute = convertView.findViewById(R.id.attr_desc);
        final TextView attr_price = convertView.findViewById(R.id.attr_price);
        final OrderItem item = filterItems.get(position);

        pprice.setText("\u20B9 "+item.getprice());
        qty.setText("Qty : "+item.getQty());
        description.setText(item.getdescription());
        proid.setText("Product Id:- "+item.getImage());

        //Attribute data
        if(item.getAttributeBeans()!=null && item.getAttributeBeans().size()>0) {
            // Each pass overwrites the same two views, so the row ends up showing only the last
            // bean's values. For example, beans ("Gold","500") then ("NULL","NULL") leave both
            // views hidden.
            for (int j = 0; j < item.getAttributeBeans().size(); j++) {
                // Absence is marked by the literal text "NULL", not by a null reference. Name and
                // price are hidden independently.
                if(item.getAttributeBeans().get(j).getAttribute_name().equals("NULL"))
                {
                    attribute.setVisibility(View.GONE);
                }else {
                    attribute.setVisibility(View.VISIBLE);
                    attribute.setText(item.getAttributeBeans().get(j).getAttribute_name());
                }
                if(item.getAttributeBeans().get(j).getAttribute_price().equals("NULL"))
                {
                    attr_price.setVisibility(View.GONE);
                }else {
                    attr_price.setVisibility(View.VISIBLE);
                    attr_price.setText("\u20B9 "+item.getAttributeBeans().get(j).getAttribute_price());
                }
            }

        } else {
            // Without attributes both views are hidden explicitly, so a recycled row does not keep
            // a previous order's attribute.
            attribute.setVisibility(View.GONE);
            attr_price.setVisibility(View.GONE);
        }

        return convertView;
    }

}
