/*
 * Shows the line items of one order in a RecyclerView. Each row holds a product image loaded
 * through the app-wide Volley ImageLoader, the description, the SKU, a "qty X ₹ price" label and a
 * computed line total. The activity and context fields are taken from the parent view when a
 * holder is created.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetailItemAdapter extends RecyclerView.Adapter<OrderDetailItemAdapter.ViewHolder> {
    private ArrayList<OrderItem> values;

    Context context;
    /**
     * The loader comes from the AppController singleton, so that singleton must exist before this
     * adapter is built.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Activity activity;

    public OrderDetailItemAdapter(Activity activity, ArrayList<OrderItem> myDataset) {
        values = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderdetailitem_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        context = parent.getContext();
        // The cast requires the RecyclerView to sit in an Activity context, otherwise a
        // ClassCastException is thrown here.
        activity = (Activity) context;
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderItem item = values.get(position);
        holder.ivProduct.setImageUrl(item.getProduct_img(), imageLoader);
        holder.tvName.setText(item.getdescription());
        holder.product_sku.setText(item.getSku());
        // Both values are shown as the model returns them, e.g. "2 X ₹ 150.5".
        holder.tvPriceQty.setText(item.getQty()+" X \u20B9 "+item.getprice());
        // The line total multiplies quantity and price as exact decimals, e.g. "2" and "150.5" give
        // "301.0". Non-numeric text throws NumberFormatException during binding.
        holder.tvTotal.setText(String.valueOf(new BigDecimal(item.getQty()).multiply(new BigDecimal(item.getprice())).doubleValue()));
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * View lookups happen once per holder, and onBindViewHolder only sets their contents. layout
     * keeps the row's root view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView tvName, tvPriceQty, tvTotal, product_sku;
        NetworkImageView ivProduct;
        LinearLayout ll_custom;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            tvName = v.findViewById(R.id.product_name);
            tvPriceQty = v.findViewById(R.id.product_qtyprice);
            tvTotal = v.findViewById(R.id.product_total);
            ivProduct = v.findViewById(R.id.product_image);
            product_sku = v.findViewById(R.id.product_sku);
        }
    }

}
