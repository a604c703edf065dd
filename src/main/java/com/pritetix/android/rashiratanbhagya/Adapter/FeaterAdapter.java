/*
 * Shows FeatureItem entries as rows of a feature name and its value. Unlike the other adapters
 * here, getView reuses a recycled row when one is passed in and inflates only when none is
 * supplied. The same name and value are written into the row either way.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pritetix.android.rashiratanbhagya.AppController;
import com.pritetix.android.rashiratanbhagya.Model.FeatureItem;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class FeaterAdapter extends BaseAdapter {

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // Declare Variable
    // Context
    private Activity activity;
    // Array List
    public List<FeatureItem> galleryItems;
    public String[] tab;
    public static RelativeLayout rel;
    /**
     * The inflater is created lazily on the first getView.
     */
    private LayoutInflater inflater;
    TextView name;
    TextView val;
    TextView rstag;

    public FeaterAdapter(Activity activity, List<FeatureItem> galleryItems) {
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
        // indexOf gives the first equal element's index, so duplicate features share an id.
        return galleryItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is rebound here rather than inflated again, which is why both texts are
        // always overwritten below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.featurelistitem, null);

        FeatureItem item = galleryItems.get(position);

        // name and val are adapter fields reassigned on every call, so afterwards they refer to
        // the views of the last row bound. The views are looked up again each time because no
        // holder is kept.
        name = convertView.findViewById(R.id.featurename);
        val = convertView.findViewById(R.id.featurevalue);


        name.setText(item.getFeatureName());
        val.setText(item.getFeatureValue());

        return convertView;
    }

}
