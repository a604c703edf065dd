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

    private List<Shipping_list_Bean> addresses;
    private Context context;

    public Shipping_address_adpater(List<Shipping_list_Bean> addresses) {
        this.addresses = addresses;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_address, parent, false);
        // The stored context is later used by the click listeners to start the edit screen.
        context = parent.getContext();
        return new MyViewHolder(itemview);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Shipping_list_Bean address = addresses.get(position);
        String addr = address.getFull_name() + "\n" + address.getAddress1()
                + ","+address.getCountry_name()+","+address.getState()+","+address.getCity();
        holder.txt_address.setText(addr);

        // A new listener replaces the old one on every bind. It captures that position's address,
        // so a recycled row always edits the address it currently shows.
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys must match what Add_Address reads. Both "type" and "list_type"
                // are sent as the string "0", and the other values are passed as the getters
                // return them.
                Intent intent = new Intent(context, Add_Address.class);
                intent.putExtra("address_id", address.getShipping_id());
                intent.putExtra("type", "0");
                intent.putExtra("list_type", "0");
                intent.putExtra("full_name", address.getFull_name());
                intent.putExtra("address_1", address.getAddress1());
                intent.putExtra("address_2", address.getAddress2());
                intent.putExtra("country_name", address.getCountry_name());
                intent.putExtra("country_id", address.getCountry_id());
                intent.putExtra("state", address.getState());
                intent.putExtra("city", address.getCity());
                intent.putExtra("pincode", address.getPincode());
                intent.putExtra("isDefault", address.getIs_default());
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return addresses.size();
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
