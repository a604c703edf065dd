/*
 * Lists Filter_Item entries as one-line rows showing each entry's name in the filter_adapter
 * layout. The adapter reads the list it was given on each call, so changes to that list appear
 * once the hosting view refreshes. Rows are recycled from convertView, and getView resets only the
 * name text on each bind.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritetix.android.rashiratanbhagya.Model.Filter_Item;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class Filter_Adapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Filter_Item> filterItems;
    List<Filter_Item> objects;
    String overall;

    public Filter_Adapter (Activity activity, List<Filter_Item> filterItems) {
        this.activity = activity;
        this.filterItems = filterItems;
        // objects refers to the same list as filterItems, not a copy, so a change made through
        // either field is seen by both.
        this.objects = filterItems;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.filter_adapter, null);
        }

        TextView txt=convertView.findViewById(R.id.naam);


        txt.setText(filterItems.get(position).getName());

        return convertView;
    }

}
