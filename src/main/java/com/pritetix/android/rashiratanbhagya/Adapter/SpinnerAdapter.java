/*
 * Shows each country's name in a spinner, both in the closed field and in the dropdown. The
 * constructor's groupId is the layout inflated for every row, and that layout must contain a
 * txt_value TextView. The id argument only goes to the ArrayAdapter superclass.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritetix.android.rashiratanbhagya.Model.CountryBean;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<CountryBean> {

    private LayoutInflater inflater;
    private int groupid;
    private List<CountryBean> list;

    Activity context;

    public SpinnerAdapter(Activity activity, int groupId, int id, List<CountryBean> list){
        super(activity,id,list);
        this.list = list;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid=groupId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent ){
        // A fresh view is inflated on every call and convertView is ignored, so no row is reused.
        View itemView=inflater.inflate(groupid,parent,false);
        TextView countryName=itemView.findViewById(R.id.txt_value);
        countryName.setText(list.get(position).getCountry_name());
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // The dropdown uses the same view as the closed spinner.
        return getView(position, convertView, parent);
    }

}
