/*
 * Shows wishlist rows stored through Wish_DBHelper and lets each be removed, opened or shared.
 * onCreate attaches ListItemStockAdapter to the list view, clears the static wishItems list,
 * copies each cursor row into a string map keyed by field name and then notifies the adapter. The
 * adapter reads those maps by position. A row's remove button deletes it from the database and
 * from wishItems, buy opens Item_Full_Detail with the product id, and share sends the description
 * and image URL as plain text.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Wish_List extends AppCompatActivity {
    /**
     * Static, so one list is shared by every instance of this screen; onCreate clears it before
     * reloading so rows do not pile up when the screen is opened again.
     */
    static final ArrayList<HashMap<String, String>> wishItems = new ArrayList<>();
    ListItemStockAdapter listadapter;
    ListView wishlist;
    Wish_DBHelper wishdb;
    ShoppingCartDatabase sdb = new ShoppingCartDatabase(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish__list);
        getSupportActionBar().setTitle("My Wish List");
        wishlist = findViewById(R.id.wishlist);
        wishdb = new Wish_DBHelper(getApplicationContext());
        listadapter = new ListItemStockAdapter(this, wishItems);
        wishlist.setAdapter(listadapter);
        // The adapter is set while the list may still hold earlier rows; the clear, the reload and
        // the notifyDataSetChanged call below bring the view up to date.
        wishItems.clear();

        Cursor cursor = wishdb.getDetail();
        if (cursor != null) {
            cursor.moveToFirst();
            // moveToFirst plus one moveToNext per pass visits each of the getCount rows in order;
            // on an empty cursor the loop does not run.
            for (int i = 0; i < cursor.getCount(); i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Productid", cursor.getString(0));
                map.put("sortdes", cursor.getString(1));
                map.put("price", cursor.getString(2));
                map.put("img", cursor.getString(3));

                // Column 4 is not copied into the map; columns 5 to 8 are.
                map.put("desfull", cursor.getString(5));
                map.put("modelno", cursor.getString(6));
                map.put("discount", cursor.getString(7));
                map.put("productqty", cursor.getString(8));

                wishItems.add(map);
                cursor.moveToNext();
            }
            cursor.close();
            // Runs only when a cursor was returned; a null cursor leaves the cleared list empty.
            listadapter.notifyDataSetChanged();

        }
    }


    /**
     * The adapter holds the same list object it was given, so changes to wishItems show after
     * notifyDataSetChanged. getItem returns the position, not the row map.
     */
    public class ListItemStockAdapter extends BaseAdapter {
        /**
         * Shared Volley ImageLoader from AppController, used by each row's NetworkImageView.
         */
        ImageLoader loader = AppController.getInstance().getImageLoader();
        private Activity activity;
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> data;

        public ListItemStockAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
            this.activity = activity;
            this.data = data;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View vi, ViewGroup parent) {

            final ViewHolder holder;
            // Rows are recycled: a view is inflated and its children looked up only when none is
            // passed in; otherwise the holder stored in the tag is reused.
            if (vi == null) {
                vi = inflater.inflate(R.layout.wish_item, null);
                holder = new ViewHolder();
                holder.buy = vi.findViewById(R.id.buy);
                holder.share = vi.findViewById(R.id.share);
                holder.sortdes = vi.findViewById(R.id.sort_desc);
                holder.fulldes = vi.findViewById(R.id.full_desc);
                holder.price = vi.findViewById(R.id.price);
                holder.remove = vi.findViewById(R.id.delete);
                holder.img = vi.findViewById(R.id.img);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            // Values are read from the map at this position on every bind, so a recycled view
            // shows the current row rather than the one it last held.
            HashMap<String, String> item = data.get(position);
            final String removeid = item.get("Productid");

            holder.fulldes.setText(item.get("desfull"));

            // The price is shown after a currency sign and a space.
            holder.price.setText("\u20B9" + " " + item.get("price"));
            holder.img.setImageUrl(item.get("img"), loader);

            final String des = item.get("desfull");
            final String img = item.get("img");
            final String pid = item.get("Productid");
            final String sordesc = item.get("sortdes");
            final String priceddd = item.get("price");
            final String modelno = item.get("modelno");
            final String discount = item.get("discount");
            final String productqty = item.get("productqty");


            holder.remove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("removeid", "rem" + removeid);
                    // Deletes by product id in the database first, then removes the map at the
                    // position captured when this row was bound; notifyDataSetChanged rebinds the
                    // rows so their captured positions match the shortened list.
                    wishdb.delete(removeid);
                    wishItems.remove(position);
                    listadapter.notifyDataSetChanged();

                }
            });


            holder.buy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, Item_Full_Detail.class);
                    // Only the product id is passed, as the "id" extra.
                    i.putExtra("id", pid);
                    activity.startActivity(i);
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Gem Store");
                    // The shared text is the full description, a newline, then the image URL; the
                    // chooser lets the user pick the receiving app each time.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, des + "\n" + img);
                    startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                }
            });


            return vi;
        }

        /**
         * Holds the row's child views so getView does not repeat findViewById when a row is
         * recycled.
         */
        class ViewHolder {
            Button remove, buy, share;
            NetworkImageView img;
            TextView sortdes, fulldes, price;

        }
    }
}
