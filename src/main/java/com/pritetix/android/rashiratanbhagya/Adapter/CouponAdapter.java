/*
 * Shows CartItem entries as rows with an image, a description, a discount text, a price in rupees,
 * and an optional attribute line and weight line. Each getView inflates a new row and then hides
 * the optional lines when their source values mean "none". A ShoppingCartDatabase is created for
 * the activity when the adapter is built.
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
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Model.CartItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    ShoppingCartDatabase db;
    String qty;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // Declare Variable
    // Context
    private Activity activity;
    // Array List
    public List<CartItem> galleryItems;
    public String[] tab;

    private LayoutInflater inflater;

    public CouponAdapter(Activity activity, List<CartItem> galleryItems) {
        this.activity = activity;
        this.galleryItems = galleryItems;
        // The database helper is bound to the activity passed in, one per adapter instance.
        db = new ShoppingCartDatabase(activity);

    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf gives the first equal element's index, so duplicate cart items share an id.
        return galleryItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        // A fresh row is inflated per call, so any view hidden below starts visible again for the
        // next row.
        convertView = inflater.inflate(R.layout.couponadapter, null);
        final CartItem item = galleryItems.get(position);
        viewHolder.img = convertView.findViewById(R.id.imgc);

        viewHolder.desc=convertView.findViewById(R.id.descc);
        viewHolder.price=convertView.findViewById(R.id.totalc);
        viewHolder.qty = convertView.findViewById(R.id.spinc);
        viewHolder.weight=convertView.findViewById(R.id.weight);
        viewHolder.atribute_name=convertView.findViewById(R.id.atribute_name);

        viewHolder.img.setImageUrl(item.getImage(), imageLoader);
        viewHolder.desc.setText(item.getdescription());

        // The view found by id spinc shows the item's discount text.
        viewHolder.qty.setText(item.getDiscount());

        viewHolder.price.setText("Rs. "+ item.getprice());

        // The attribute line is hidden when the attribute price is null, the text "null" or "0".
        // For example, a name "Gold" with price "50" shows "Gold: Rs. 50". No else branch sets
        // VISIBLE, because every row starts from a fresh inflation.
        if (item.getA_price() == null||item.getA_price().equals("null")||item.getA_price().equals("0")){
            viewHolder.atribute_name.setVisibility(View.GONE);
        }else{
            viewHolder.atribute_name.setText(item.getA_name()+": Rs. "+item.getA_price());
        }

        // getModelno must not be null, since equals is called on it. Only the exact text "0.00"
        // hides the line, so "0" would show "Weight:- 0".
        if (item.getModelno().equals("0.00")){
            viewHolder.weight.setVisibility(View.GONE);
        }else {
            viewHolder.weight.setText("Weight:- " + item.getModelno());
        }
        return convertView;
    }


    class ViewHolder{
        TextView desc, price,qty,weight,atribute_name;
        NetworkImageView img;


    }
}
