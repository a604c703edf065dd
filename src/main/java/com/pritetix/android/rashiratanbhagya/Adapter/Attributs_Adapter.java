/*
 * Shows a list of InnerItem entries as rows, each a radio button labelled with the item's inner
 * name. The adapter keeps the caller's list and reads it on every call. getView builds a new row
 * each time and does not reuse the recycled view it is given.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Model.InnerItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class Attributs_Adapter extends BaseAdapter {

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // Declare Variable
    // Context
    private Activity activity;
    // Array List
    public List<InnerItem> galleryItems;
    public String[] tab;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so getCount and getView see later changes to it once the view
     * is refreshed.
     */
    public Attributs_Adapter(Activity activity, List<InnerItem> galleryItems) {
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
        // indexOf returns the first equal element's index, so duplicate items at later positions
        // get the id of the first one.
        return galleryItems.indexOf(getItem(position));
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // The inflater is looked up on the first getView and reused after that.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        // A new row is inflated on every call, so the holder is only a local grouping of views.
        // With a null root, the layout_* attributes on the row's root are not applied from the
        // parent.
        convertView = inflater.inflate(R.layout.attributs_adapter, null);
        viewHolder.radioButton = convertView.findViewById(R.id.radioButton);
        // desc is looked up but never given text here, so it shows whatever the layout sets.
        viewHolder.desc=convertView.findViewById(R.id.descs);

        InnerItem item = galleryItems.get(position);
        viewHolder.radioButton.setText(item.getInnerName());

        return convertView;
    }

    static class ViewHolder{
        TextView desc;
        /**
         * Being static, this one field is shared by every holder, so after each getView it points
         * at the radio button of the row built last.
         */
        public static RadioButton radioButton;

    }
}
