package com.pritetix.android.rashiratanbhagya.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetix.android.rashiratanbhagya.Add_Address;
import com.pritetix.android.rashiratanbhagya.Model.Shipping_list_Bean;
import com.pritetix.android.rashiratanbhagya.R;

import java.util.List;

public class Shipping_address_adpater extends RecyclerView.Adapter<Shipping_address_adpater.MyViewHolder> {

    private List<Shipping_list_Bean> couter_list;
    private Context context;

    public Shipping_address_adpater(List<Shipping_list_Bean> counter_list) {
        this.couter_list = counter_list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_address, parent, false);
        // Stored for the edit click handler below, which needs a Context to start Add_Address.
        context = parent.getContext();
        return new MyViewHolder(itemview);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Shipping_list_Bean counter_list = couter_list.get(position);
        String addr = counter_list.getFull_name() + "\n" + counter_list.getAddress1()
                + ","+counter_list.getCountry_name()+","+counter_list.getState()+","+counter_list.getCity();
        holder.txt_address.setText(addr);

        // The listener is reattached on every bind, so it captures this position's bean and not
        // the one a recycled holder showed earlier.
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Add_Address.class);
                // These extra keys are what the edit screen reads back; renaming one here means
                // renaming it there as well.
                intent.putExtra("address_id", counter_list.getShipping_id());
                intent.putExtra("type", "0");
                intent.putExtra("list_type", "0");
                intent.putExtra("full_name", counter_list.getFull_name());
                intent.putExtra("address_1", counter_list.getAddress1());
                intent.putExtra("address_2", counter_list.getAddress2());
                intent.putExtra("country_name", counter_list.getCountry_name());
                intent.putExtra("country_id", counter_list.getCountry_id());
                intent.putExtra("state", counter_list.getState());
                intent.putExtra("city", counter_list.getCity());
                intent.putExtra("pincode", counter_list.getPincode());
                intent.putExtra("isDefault", counter_list.getIs_default());
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return couter_list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_address;
        LinearLayout ll_edit;

        MyViewHolder(View itemView) {
            super(itemView);
            txt_address = itemView.findViewById(R.id.txt_address);
            ll_edit = itemView.findViewById(R.id.ll_edit);
        }
    }
}
