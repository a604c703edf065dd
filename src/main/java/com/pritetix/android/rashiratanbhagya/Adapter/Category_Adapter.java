/*
 * Shows GridItem entries as tiles, each with a title and a thumbnail loaded through the shared
 * Volley ImageLoader. Tapping a tile starts Sub_Cat with the tile's product id under the "id"
 * extra. getView inflates a new tile on every call and attaches its own click listener to it.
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
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.R;
import com.pritetix.android.rashiratanbhagya.Sub_Cat;

import java.util.List;

public class Category_Adapter extends BaseAdapter {

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // Declare Variable
    // Context
    private Activity activity;
    // Array List
    public List<GridItem> galleryItems;
    public String[] tab;

    private LayoutInflater inflater;

    public Category_Adapter(Activity activity, List<GridItem> galleryItems) {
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
        // indexOf returns the first equal element's index, so duplicates share the first one's id.
        return galleryItems.indexOf(getItem(position));
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // The inflater is fetched once, on the first call, and kept for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        // Every call inflates a fresh tile, and convertView is not reused.
        convertView = inflater.inflate(R.layout.category_adapter, null);
        viewHolder.imge = convertView.findViewById(R.id.picture1);
        viewHolder.desc=convertView.findViewById(R.id.description);

        GridItem item = galleryItems.get(position);
        viewHolder.desc.setText(item.getTitle());


        // The thumbnail URL is loaded asynchronously into the NetworkImageView.
        viewHolder.imge.setImageUrl(item.getThumbnailUrl(), imageLoader);

        // The listener looks up galleryItems.get(position) when the tile is tapped, not when it is
        // bound. If the list changes in between, the tap uses whatever item is at that position
        // then.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // String.valueOf makes the extra a String, matching Cat_List_Adapter.
                String p_id = String.valueOf(galleryItems.get(position).getProductId());

                Intent intent = new Intent(activity, Sub_Cat.class);
                // Same key as Cat_List_Adapter, so Sub_Cat reads one String "id" extra from both
                // screens.
                intent.putExtra("id", p_id);
                activity.startActivity(intent);

            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView desc;
        NetworkImageView imge;


    }
}
