/*
 * Shows a list of OrderItem entries as rows with an image, a description and a model number.
 * Tapping a row opens Sub_Cat with that item's product id as the "id" extra. Each getView inflates
 * a fresh row and binds the item at that position. Images load through the shared Volley
 * ImageLoader from AppController.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.annotation.SuppressLint;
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
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;
import com.pritetix.android.rashiratanbhagya.R;
import com.pritetix.android.rashiratanbhagya.Sub_Cat;

import java.util.List;

public class Cat_List_Adapter extends BaseAdapter {

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // Declare Variable
    // Context
    private Activity activity;
    // Array List
    public List<OrderItem> galleryItems;
    public String[] tab;

    private LayoutInflater inflater;

    public Cat_List_Adapter(Activity activity, List<OrderItem> galleryItems) {
        this.activity = activity;
        this.galleryItems = galleryItems;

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
        // indexOf returns the first equal element's index, so duplicate items share the id of the
        // first occurrence.
        return galleryItems.indexOf(getItem(position));
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        // A new row is inflated on each call, and the passed-in convertView is replaced rather
        // than reused.
        convertView = inflater.inflate(R.layout.cat_list_adapter, null);
        viewHolder.imge = convertView.findViewById(R.id.imground);
        // The description goes into the view with id mobileno, and the model number goes into
        // person_name (next line).
        viewHolder.desc=convertView.findViewById(R.id.mobileno);
        viewHolder.cat_name=convertView.findViewById(R.id.person_name);

        // It is final so the click listener below can capture this exact item.
        final OrderItem item = galleryItems.get(position);
        viewHolder.desc.setText(item.getdescription());
        viewHolder.cat_name.setText(item.getModelno());


        // NetworkImageView fetches the URL through the shared loader and shows it once loaded.
        viewHolder.imge.setImageUrl(item.getImage(), imageLoader);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The product id is read when the row is tapped, from the item captured when the
                // row was built.
                String p_id = item.getproductid();

                Intent intent = new Intent(activity, Sub_Cat.class);
                // The "id" extra is a String, and Category_Adapter sends the same key with the
                // same type to Sub_Cat.
                intent.putExtra("id", p_id);
                activity.startActivity(intent);

            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView desc,cat_name;
        NetworkImageView imge;


    }
}
