/*
 * Shows InnerItem categories as cards in the grid_item layout with only an image and a name, and
 * sends a tap either to Sub_Cat or to Itemm depending on the item's type. The view fields are
 * instance fields rather than per-row holders, so after each getView they point at the views of
 * the last bound row. The static rel likewise holds the gridmain layout of the most recently bound
 * row, shared across every instance of the adapter. Rows are recycled, and each call re-hides the
 * price and the cart and wish icons, then rebinds the image, the name and the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Itemm;
import com.pritetix.android.rashiratanbhagya.Model.InnerItem;
import com.pritetix.android.rashiratanbhagya.R;
import com.pritetix.android.rashiratanbhagya.Sub_Cat;

import java.util.List;

public class InerAdapter extends BaseAdapter {
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private Activity activity;
    private LayoutInflater inflater;
    public String[] tab;
    public List<InnerItem> galleryItems;

    public InerAdapter(Activity activity, List<InnerItem> galleryItems) {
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
        // This equals position unless an equal item appears earlier in the list.
        return galleryItems.indexOf(getItem(position));
    }

    NetworkImageView img;
    TextView desc, price;
    ImageView imgsold, wishimg, wished,addtocart;
    public static LinearLayout rel;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, null);
        }
        final InnerItem m = galleryItems.get(position);

        img = convertView
                .findViewById(R.id.picture1);
        desc = convertView.findViewById(R.id.description);
        price = convertView.findViewById(R.id.price);
        price.setVisibility(View.GONE);
        rel = convertView.findViewById(R.id.gridmain);


        wishimg = convertView.findViewById(R.id.wishimage);
        wished = convertView.findViewById(R.id.wishedimage);
        addtocart = convertView.findViewById(R.id.addtocart);
        addtocart.setVisibility(View.GONE);
        wishimg.setVisibility(View.GONE);
        wished.setVisibility(View.GONE);

        img.setImageUrl(m.getInnerImage(), imageLoader);
        desc.setText(m.getInnerName());
        Log.e("iddddddd",m.getInner_id());
        // The listener captures m from this bind, so a recycled row always opens the item it was
        // last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // categories with children open the sub-category screen, others the item list
                if (m.getType().equals("Yes")) {
                    Intent intent = new Intent(activity, Sub_Cat.class);
                    intent.putExtra("id", m.getInner_id());
                    activity.startActivity(intent);
                    // Only this branch finishes the current screen, so Back from Sub_Cat skips
                    // this list while Back from Itemm returns to it. The match is exact and
                    // case-sensitive, so "yes" takes the Itemm branch.
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, Itemm.class);
                    intent.putExtra("id", m.getInner_id());
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
