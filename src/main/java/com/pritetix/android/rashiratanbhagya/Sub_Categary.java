/*
 * Shows a scrolling grid of products fetched page by page from a web service with Volley, in one
 * of three modes chosen from the launching intent: by product key, by a "cts" filter value, or by
 * a "price" filter value. Each mode has a first-page method, called from onCreate, and a next-page
 * method, called from the scroll listener once the last row is fully visible. Every response is
 * parsed into GridItem objects and appended to feeditem, the list that Grid_Adapter draws from, so
 * shared state is mainly that list, current_page and loadingMore. Rows can add a product to the
 * cart database, toggle it in the wish-list database or open its detail screen. The menu shows a
 * cart badge, and the sort popup and filter button hand over to other screens and then finish this
 * one.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the sort, filter, list and grid buttons all share one
 * onClick, which tells them apart by view identity.
 */
public class Sub_Categary extends AppCompatActivity implements View.OnClickListener {

    /**
     * The product grid. The scroll listener reads its positions, and onClick switches it between
     * one and two columns.
     */
    GridView view;
    private Grid_Adapter  listadapter;
    ProgressBar bar;
    /**
     * Page number sent with every request; it starts at 1. The scroll listener raises it, and a
     * failed next-page request lowers it again.
     */
    int current_page = 1;
    /**
     * value picks the mode: null means product key, otherwise a filter value. tag is only read
     * when value is set, and "price" selects the price filter. name is the fallback product key.
     */
    String value,tag,name;
    /**
     * Backs the adapter. Responses only ever append to it, so pages pile up in the order they
     * arrive.
     */
    private List<GridItem> feeditem;
    /**
     * Each request stores a new dialog here, and the callbacks dismiss whatever dialog the field
     * holds when they run.
     */
    ProgressDialog pDialog;
    /**
     * Product key used in the product-key URLs and passed on as an extra to the sort and filter
     * screens.
     */
    String productname;
    /**
     * True while a next-page request is in flight; the scroll listener does nothing until a
     * callback clears it.
     */
    boolean loadingMore = false;
    Wish_DBHelper wishdb;
    Button filter,list,grid;
    Button sortby;
    PopupWindow popup;
    /**
     * Cart database, read by the menu to size the badge and to decide whether the cart screen may
     * open.
     */
    ShoppingCartDatabase shopdb;
    /**
     * Badge text inside the cart action view. It is looked up again on every menu build.
     */
    private TextView mCounter;
    ImageView cartimg;
    /**
     * Reads the intent extras, wires the four buttons, then queues the first-page request for the
     * chosen mode. The grid has no adapter until that request's response arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__categary);
        wishdb = new Wish_DBHelper(getApplicationContext());

        view = findViewById(R.id.itemgridView);
        bar= findViewById(R.id.progressBaritem);
        sortby = findViewById(R.id.stlllly);
        filter = findViewById(R.id.catttt);
        list = findViewById(R.id.listicon);
        grid = findViewById(R.id.gridicon);
        grid.setOnClickListener(this);
        list.setOnClickListener(this);
        sortby.setOnClickListener(this);
        filter.setOnClickListener(this);
        bar.setVisibility(View.GONE);
        wishdb = new Wish_DBHelper(getApplicationContext());
        shopdb =new ShoppingCartDatabase(getApplicationContext());
        Intent i = getIntent();
        productname = i.getStringExtra("item_name");
        name = i.getStringExtra("item");
        value = i.getStringExtra("value");
        tag = i.getStringExtra("tag");
        Log.e("value","value "+value);
        Log.e("value","tag "+productname);
        getSupportActionBar().setTitle("Products");

        // The adapter wraps this same list object, so appending to feeditem and calling
        // notifyDataSetChanged is all it takes to show new rows.
        feeditem = new ArrayList<GridItem>();
        listadapter = new Grid_Adapter(Sub_Categary.this, feeditem);
        // Without "item_name" the "item" extra is the product key, for the first page as well as
        // for later pages and the sort and filter intents.
        if(productname==null){
            productname=name;
        }
        // Mode choice. For example, value "5" with tag "price" sends price=5, and value "5" with
        // any other tag sends cts=5. Whenever value is present, tag must be too, because equals is
        // called on it.
        if(value==null){
            getitem();
        }else{
            if(tag.equals("price")) {
                feeditem.clear();
                get_filter_item_price();
            }else{
                feeditem.clear();
                get_filter_item();
            }
        }
        // Attached after the first request is queued. The scroll callbacks stay inert until rows
        // exist, because of the size test they run first.
        view.setOnScrollListener(onScrollListener());

    }


    /**
     * Builds the listener that drives paging. It dispatches on value and tag exactly as onCreate
     * does, so later pages come from the same endpoint as the first.
     */
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getCount() > 1 is checked before getAdapter(), so while no adapter is attached
                // (count 0) the adapter is never read. A result of exactly one product never asks
                // for page 2.
                if (!loadingMore) {
                    // The last item is fully visible: request the next page
                    if (view.getCount() > 1 && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1
                            && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
                        Log.e("loadmore", "loadmore");
                        // loadingMore holds further scrolls off until this page's answer or error
                        // arrives. The page number is raised before the request is built and
                        // lowered again on failure, so the next scroll asks for the same page.
                        loadingMore = true;
                        current_page = current_page + 1;
                        // Same mode test as onCreate. The chosen method reads current_page, which
                        // was already raised above.
                        if(value==null){
                            getitemmore();
                        }else {
                            if (tag.equals("price")) {
                                get_filter_item_pricemore();
                            } else {
                                get_filter_itemmore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        };

    }
    /**
     * Loads the first page in product-key mode. It shows a dialog that cannot be cancelled and
     * POSTs with productkey and page in the query string. Success appends the "product" array to
     * feeditem.
     */
    private void getitem() {
        pDialog = new ProgressDialog(Sub_Categary.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("page","hyy"+"https://gemshop.example/shop_app/api/productall.php?productkey="+productname+"&page=" + current_page);
        StringRequest str = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app/api/productall.php?productkey="+productname+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A missing "success" key throws JSONException, which is caught below.
                            // Code 1 adds rows, code 0 shows a toast, and any other code does
                            // nothing.
                            int code = jobj.getInt("success");
                            Log.e("bsg", "scbsj");
                            if (code == 1) {

                                JSONArray jArray = jobj.getJSONArray("product");
                                Log.e("bsg", "Array");
                                for (int i = 0; i < jArray.length(); i++) {
                                    // A missing key in any product object throws and ends the
                                    // loop. Items already appended stay in the list and on screen.
                                    final JSONObject json_data = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(json_data.getInt("product_id"));
                                    item.setTitle(json_data.getString("product_name"));
                                    item.setThumbnailUrl(json_data.getString("image"));
                                    item.setRupees(json_data.getString("product_price"));
                                    item.setUsdPrice(json_data.getString("price_usd"));
                                    item.setWeight(json_data.getString("weight"));
                                    item.setWeightCategory(json_data.getString("weight_category"));
                                    item.setModelno(json_data.getString("sku"));
                                    item.setqty(json_data.getString("product_quantity"));
                                    feeditem.add(item);
                                    view.setAdapter(listadapter);
                                    // The first visible position is read before notifying, then
                                    // the grid is moved so the next position sits at the top with
                                    // no offset. For example, if row 4 is first visible, row 5
                                    // ends up at the top.
                                    int currentVisibleItem = view.getFirstVisiblePosition();

                                    listadapter.notifyDataSetChanged();
                                    view.setSelectionFromTop(currentVisibleItem + 1, 0);

                                }
                            } else if (code == 0) {
                                // Only code 0 gets a message; other non-1 codes leave the screen
                                // empty with the dialog already closed.
                                Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged. The dialog was dismissed before
                            // parsing, so the user sees whatever rows were parsed.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // Each failure asks the user whether to wait; Ok re-sends the first-page
                        // request.
                        showerrordialog1();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            // Returns no form fields, so the POST body is empty and all input travels in the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        // Caching is off, so a page number asked for again after a failure goes to the network
        // rather than to a cached reply.
        str.setShouldCache(false);
        // Queued on the app-wide Volley queue. Volley delivers both callbacks on the main thread,
        // which is why they can touch views directly.
        AppController.getInstance().addToRequestQueue(str);

    }
    /**
     * Next-page version of getitem for the already raised current_page. It appends every item and
     * then notifies once, gives no message for code 0, and clears loadingMore in both callbacks.
     */
    private void getitemmore() {
        pDialog = new ProgressDialog(Sub_Categary.this);
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("page","loadmore"+current_page);
        StringRequest str = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app/api/productall.php?productkey="+productname+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Cleared before parsing, so even a bad body lets the next scroll go on.
                        // current_page stays raised, so after a parse failure on page 3 the next
                        // scroll asks for page 4.
                        loadingMore = false;
                        Log.e("Response", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("success");
                            Log.e("bsg", "scbsj");
                            // When code is not 1, nothing is added and the page number stays
                            // raised, so the following scroll asks for the page after it.
                            if (code == 1) {

                                JSONArray jArray = jobj.getJSONArray("product");
                                Log.e("bsg", "Array");
                                for (int i = 0; i < jArray.length(); i++) {
                                    final JSONObject json_data = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(json_data.getInt("product_id"));
                                    item.setTitle(json_data.getString("product_name"));
                                    item.setThumbnailUrl(json_data.getString("image"));
                                    item.setRupees(json_data.getString("product_price"));
                                    item.setUsdPrice(json_data.getString("price_usd"));
                                    item.setWeight(json_data.getString("weight"));
                                    item.setWeightCategory(json_data.getString("weight_category"));
                                    item.setModelno(json_data.getString("sku"));
                                    item.setqty(json_data.getString("product_quantity"));
                                    feeditem.add(item);
                                }
                                // Same jump as in getitem: the row after the one first visible
                                // before the update is placed at the top.
                                int currentVisibleItem = view.getFirstVisiblePosition();

                                listadapter.notifyDataSetChanged();
                                view.setSelectionFromTop(currentVisibleItem + 1, 0);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the dialog is closed. Nothing is retried or shown, and current_page
                        // goes back so the next scroll asks for this page again.
                        pDialog.dismiss();
                        loadingMore = false;
                        current_page = current_page - 1;
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        str.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(str);

    }
    /**
     * Sends the product-key next-page request for current_page as it stands. It does not touch
     * loadingMore.
     */
    protected void showerrordialog2() {
        getitemmore();
    }
    /**
     * The dialog cannot be cancelled and has no negative button, so Ok is the only way out. Ok
     * shows a new progress dialog and asks for current_page again.
     */
    protected void showerrordialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        getitem();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }
    /**
     * Used by the filter modes. Ok only closes the dialog and nothing is re-sent. A failed next
     * page can be tried again by scrolling, because current_page was lowered.
     */
    protected void showerrordialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }




    /**
     * Rebuilds the cart badge. Adding to the cart in the adapter calls invalidateOptionsMenu,
     * which runs this again so the badge and the captured count are refreshed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmenu, menu);
       // The badge text and the click check come from getCartCount(), while its visibility
       // uses the cursor's row count. Both are taken once per menu build, so they change only
       // when the menu is rebuilt.
       int count = shopdb.getCartCount();
        // The cursor is only used for its row count and is closed before the method returns.
        final Cursor c = shopdb.getDetail();
        MenuItem item = menu.findItem(R.id.cartitems);
        // Replacing the item's view with the badge layout means taps land on the cart image
        // listener below rather than in onOptionsItemSelected for this item.
        MenuItemCompat.setActionView(item, R.layout.badge_layout);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);
        mCounter = notifCount.findViewById(R.id.counter);
        cartimg = notifCount.findViewById(R.id.cart);
        Log.e("count","total"+count);
        mCounter.setText(String.valueOf(count));
        if(c.getCount()==0){

            mCounter.setVisibility(View.GONE);
        }
        c.close();
        cartimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // count is the value read when the menu was built. An empty cart shows a toast
                // instead of opening the cart screen.
                if (count == 0) {
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(i);
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.cart:
                // The cart is counted again on each selection, so this check sees the current
                // cart.
                if (shopdb.getCartCount() == 0) {
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                }
                else {
                    startActivity(new Intent(getApplicationContext(), AddToCart.class));
                }
            return true;
            case R.id.searchs:
                startActivity(new Intent(getApplicationContext(), Search.class));
                return true;
            case R.id.wishlists:
                startActivity(new Intent(getApplicationContext(), Wish_List.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds one row per product from galleryItems, which is the activity's feeditem list. It
     * keeps its own wish-list and cart database helpers for the row buttons.
     */
    public class Grid_Adapter extends BaseAdapter
    {
        public String[] tab;
        private LayoutInflater inflater;
        public List<GridItem> galleryItems;
        Wish_DBHelper db;
        /**
         * Shared Volley image loader, used by each row's NetworkImageView to fetch its thumbnail.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        private Activity activity;
        ShoppingCartDatabase sdb;

        public Grid_Adapter(Activity activity, List<GridItem> galleryItems)
        {
            this.activity = activity;
            this.galleryItems = galleryItems;
          db =new Wish_DBHelper(activity);
            sdb =new ShoppingCartDatabase(activity);
        }


        class ViewHolder{

            NetworkImageView imge;
            TextView desc;
            TextView price;
            TextView usd_price;
            TextView weight;
            TextView out_of_stock;
            ImageView wishimg;
            ImageView wished;
            ImageView addtocart;
            ImageView imgsold;


        }
        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public Object getItem(int location) {
            return galleryItems.get(location);
        }

        /**
         * Returns the index of the first element equal to the one at position. If the same object
         * sat at two positions, both would get the lower index.
         */
        @Override
        public long getItemId(int position) {
            return galleryItems.indexOf(getItem(position));
        }

        /**
         * Inflates a fresh row on every call and never reuses convertView. Icon visibility
         * therefore always starts from the layout's defaults and the wish-list database.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is not stored on the view; it only groups the lookups so the click
            // listeners below can flip the icons.
            ViewHolder holder = new ViewHolder();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.grid_item, null);
            holder.imge = view.findViewById(R.id.picture1);
            holder.desc = view.findViewById(R.id.description);
            holder.price =view.findViewById(R.id.price);
            holder.usd_price=view.findViewById(R.id.priceusd);
            holder.weight=view.findViewById(R.id.weight);
            holder.wishimg=view.findViewById(R.id.wishimage);
            holder.wished =view.findViewById(R.id.wishedimage);
            holder.addtocart=view.findViewById(R.id.addtocart);
            holder.out_of_stock=view.findViewById(R.id.outofstock);
            final GridItem item = galleryItems.get(position);
            String  productid = String.valueOf(item.getProductId());
            // Wish state comes from the database on every bind, so a toggle made earlier survives
            // scrolling. Only the true case changes visibility.
            Boolean check = db.CheckIsDataAlreadyInDBorNotReadyStock(productid);
            Log.e("boolean","bol"+check.toString());
            if (check == true) {
               holder.wished.setVisibility(View.VISIBLE);
               holder.wishimg.setVisibility(View.GONE);
            }
            holder.desc.setText(item.getTitle());
            Log.e("title","title"+item.getRupees());
            holder.price.setText("₹ "+item.getRupees());
            holder.usd_price.setText("$ "+item.getUsdPrice());
           // Exact string match: "0.00" hides the weight, while "0" or "0.0" would still show. For
           // example, "2.50" with category "ct" is shown as "Weight:- 2.50ct".
           if(item.getWeight().equals("0.00")){
               holder.weight.setVisibility(View.INVISIBLE);
           }else {
               holder.weight.setText("Weight:- " + item.getWeight() + item.getWeightCategory());
           }
            holder.imge.setImageUrl(item.getThumbnailUrl(),imageLoader);


           // Only the quantity "0" takes this branch. Such rows get no click listeners at all,
           // including the row click that opens the detail screen.
           if(item.getQty().equals("0")){
               holder.out_of_stock.setVisibility(View.VISIBLE);
               holder.addtocart.setVisibility(View.GONE);
               holder.wishimg.setVisibility(View.GONE);

           }else {
               holder.addtocart.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Looks up the cart by product id, so a product can be in the cart only
                       // once through this button.
                       final String id = String.valueOf(item.getProductId());
                       Boolean isInserted = sdb.CheckIsDataAlreadyInDBorNotReadyStock(id);
                       if (isInserted) {
                           Toast.makeText(activity, "This item is already in your shopping cart.", Toast.LENGTH_LONG).show();
                       } else {
                           // The price is parsed as a double and then cut to an int, so "1499.99"
                           // is stored as "1499". A non-numeric price makes parseDouble throw.
                           String price = String.valueOf((int) Double.parseDouble(item.getRupees()));
                           // Stores quantity "1", the weight joined with its category, and the
                           // stock quantity, together with the title, price, image and sku.
                           sdb.Add_cart(id, item.getTitle(), price, item.getThumbnailUrl(),item.getModelno(),"1", item.getWeight() + item.getWeightCategory(),item.getQty(),"","","0");
                           // Rebuilds the options menu so the badge shows the new cart count.
                           invalidateOptionsMenu();
                           Toast.makeText(activity, "Your item is sucessfully added in your cart.", Toast.LENGTH_LONG).show();
                       }
                   }
               });
               // Swaps to the wished icon at once, then writes the wish row. The add icon is
               // hidden afterwards, so it cannot be tapped twice in a row.
               holder.wishimg.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       holder.wished.setVisibility(View.VISIBLE);
                       holder.wishimg.setVisibility(View.GONE);
                       final String id = String.valueOf(item.getProductId());
                       db.Add_Wish_List(id, "", item.getRupees(), item.getThumbnailUrl(), "yes", item.getTitle(), item.getModelno(), "yes", item.getQty());
                   }
               });
               // Removes the wish row by product id and swaps the icons back.
               holder.wished.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       holder.wished.setVisibility(View.GONE);
                       holder.wishimg.setVisibility(View.VISIBLE);
                       final String id = String.valueOf(item.getProductId());
                       db.delete(id);
                   }
               });

               // Opens the detail screen with the product id as a string, reading the item from
               // galleryItems at click time.
               view.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       final String id = String.valueOf(galleryItems.get(position).getProductId());
                       Intent intent = new Intent(activity, Item_Full_Detail.class);
                       intent.putExtra("id", id);

                       activity.startActivity(intent);
                   }

               });
           }
            return view;
        }


    }
    @Override
    public void onClick(View v) {
        if(v==sortby) {
            openpricepopup();
        }
        // Hands the product key to the filter screen under "name" and finishes this one, so back
        // from there does not return here.
        if(v==filter) {
            Intent intent = new Intent(getApplicationContext(), FilterCat.class);
            intent.putExtra("name", productname);
            startActivity(intent);
            finish();
        }
        if(v==grid){
            grid.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            view.setNumColumns(1);
        }
        if(v==list){
            grid.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            view.setNumColumns(2);
        }
    }
    /**
     * Inflates the sort popup on each call and keeps it in popup so that Cancel, an outside touch
     * and finish can dismiss it.
     */
    private void openpricepopup() {
        try {
            Log.e("hello","OPENPOPUP");
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.radio_price, null);
            Button btn_cancel = popupView.findViewById(R.id.cancel);
            Button btn_apply = popupView.findViewById(R.id.apply);
            RadioGroup radioGroup = popupView.findViewById(R.id.group);
            final RadioButton lowtohogh = popupView.findViewById(R.id.low);
            final RadioButton hightolow = popupView.findViewById(R.id.high);
            final RadioButton newest = popupView.findViewById(R.id.newest);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popup.dismiss();

                }
            });
            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three checks are separate ifs. With none checked, Apply does nothing and
                    // the popup stays open.
                    if(lowtohogh.isChecked()){
                        Intent i = new Intent(getApplicationContext(), FilterCatValue.class);
                        // Each choice sends a field-and-direction string as "result" and the
                        // product key as "type" to the sorted-list screen.
                        i.putExtra("result", "product_price-asc");
                        i.putExtra("type", productname);
                        startActivity(i);
                        // This finish() dismisses the popup and closes the activity.
                        finish();
                    }
                    if(hightolow.isChecked()){
                        Intent i = new Intent(getApplicationContext(), FilterCatValue.class);
                        i.putExtra("result", "product_price-desc");
                        i.putExtra("type", productname);
                        startActivity(i);
                        finish();
                    }
                    if(newest.isChecked()){
                        Intent i = new Intent(getApplicationContext(), FilterCatValue.class);
                        i.putExtra("result", "created_date"+"-desc");
                        i.putExtra("type", productname);
                        startActivity(i);
                        finish();
                    }
                }
            });

            // Full-screen popup. Being focusable lets it take touches and the back key away from
            // the activity.
            popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.update();
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only ACTION_OUTSIDE is consumed; every other touch passes through to the
                    // popup's own views.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popup.dismiss();
                        return true;
                    }

                    return false;
                }
            });

            popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    // A held popup is closed and its reference dropped along with the activity
    @Override
    public void finish() {
        // Dismissing only when showing avoids a second dismiss after Cancel. Nulling the field
        // drops the popup's view hierarchy.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
        super.finish();
    }
    /**
     * First page in "cts" filter mode. The query string carries cts and page, and results are read
     * from the "category" array. The adapter is attached once, after the loop.
     */
    private void get_filter_item() {
        pDialog = new ProgressDialog(Sub_Categary.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("bsg","https://gemshop.example/shop_app/api/filter-by-price.php?cts="+value);
        StringRequest strReq1 = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app/api/filter-by-price.php?cts="+value+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("success");
                            Log.e("bsg","scbsj");
                            if (code == 1) {

                                // This endpoint wraps products under "category", not "product",
                                // but each object has the same keys as in the product-key mode.
                                JSONArray jArray = jobj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(json_data.getInt("product_id"));
                                    item.setTitle(json_data.getString("product_name"));
                                    item.setThumbnailUrl(json_data.getString("image"));
                                    item.setRupees(json_data.getString("product_price"));
                                    item.setUsdPrice(json_data.getString("price_usd"));
                                    item.setWeight(json_data.getString("weight"));
                                    item.setWeightCategory(json_data.getString("weight_category"));
                                    item.setModelno(json_data.getString("sku"));
                                    item.setqty(json_data.getString("product_quantity"));
                                    feeditem.add(item);
                                }
                                view.setAdapter(listadapter);

                            }else if(code==0) {
                                // Code 0 shows a toast; other codes leave the grid without an
                                // adapter.
                                Toast.makeText(getApplicationContext(), "No product ", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // First-page failure in filter mode: the dialog offers no retry, and the
                        // screen stays empty.
                        showerrordialog();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        strReq1.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq1);


    }
    /**
     * Next page in "cts" mode. Success appends and notifies without moving the scroll position;
     * failure lowers current_page and shows the no-retry dialog.
     */
    private void get_filter_itemmore() {
        pDialog = new ProgressDialog(Sub_Categary.this);
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("bsg","https://gemshop.example/shop_app/api/filter-by-price.php?cts="+value);
        StringRequest strReq1 = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app/api/filter-by-price.php?cts="+value+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        loadingMore = false;
                        Log.e("Response", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("success");
                            Log.e("bsg","scbsj");
                            if (code == 1) {

                                JSONArray jArray = jobj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < jArray.length(); i++) {

                                    JSONObject json_data = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(json_data.getInt("product_id"));
                                    item.setTitle(json_data.getString("product_name"));
                                    item.setThumbnailUrl(json_data.getString("image"));
                                    item.setRupees(json_data.getString("product_price"));
                                    item.setUsdPrice(json_data.getString("price_usd"));
                                    item.setWeight(json_data.getString("weight"));
                                    item.setWeightCategory(json_data.getString("weight_category"));
                                    item.setModelno(json_data.getString("sku"));
                                    item.setqty(json_data.getString("product_quantity"));
                                    feeditem.add(item);
                                }
                                // The response already arrives on the main thread, so
                                // runOnUiThread runs the notify right away.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listadapter.notifyDataSetChanged();

                                    }
                                });


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        loadingMore = false;
                        // Lowering the page means the next scroll asks for the same page again,
                        // because the listener raises it first.
                        current_page = current_page - 1;
                        showerrordialog();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        strReq1.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq1);


    }
    /**
     * First page in price filter mode. It is identical to get_filter_item apart from sending value
     * as price instead of cts.
     */
    private void get_filter_item_price() {
        pDialog = new ProgressDialog(Sub_Categary.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("bsg","https://gemshop.example/shop_app/api/filter-by-price.php?price="+value);
        StringRequest strReq1 = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app/api/filter-by-price.php?price="+value+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("success");
                            Log.e("bsg","scbsj");
                            if (code == 1) {

                                JSONArray jArray = jobj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(json_data.getInt("product_id"));
                                    item.setTitle(json_data.getString("product_name"));
                                    item.setThumbnailUrl(json_data.getString("image"));
                                    item.setRupees(json_data.getString("product_price"));
                                    item.setUsdPrice(json_data.getString("price_usd"));
                                    item.setWeight(json_data.getString("weight"));
                                    item.setWeightCategory(json_data.getString("weight_category"));
                                    item.setModelno(json_data.getString("sku"));
                                    item.setqty(json_data.getString("product_quantity"));
                                    feeditem.add(item);
                                }
                                view.setAdapter(listadapter);

                            }else if(code==0) {
                                Toast.makeText(getApplicationContext(), "No product ", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        showerrordialog();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        strReq1.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq1);


    }
    /**
     * Next page in price filter mode, with the same flow as get_filter_itemmore: append and notify
     * on success, lower the page and show the dialog on failure.
     */
    private void get_filter_item_pricemore() {
        pDialog = new ProgressDialog(Sub_Categary.this);
        pDialog.setCancelable(false);
        pDialog.show();
        Log.e("bsg","https://gemshop.example/shop_app/api/filter-by-price.php?price="+value);
        StringRequest strReq1 = new StringRequest(Request.Method.POST, "https://gemshop.example/shop_app/api/filter-by-price.php?price="+value+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        loadingMore = false;
                        Log.e("Response", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("success");
                            Log.e("bsg","scbsj");
                            if (code == 1) {

                                JSONArray jArray = jobj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    item.setProductid(json_data.getInt("product_id"));
                                    item.setTitle(json_data.getString("product_name"));
                                    item.setThumbnailUrl(json_data.getString("image"));
                                    item.setRupees(json_data.getString("product_price"));
                                    item.setUsdPrice(json_data.getString("price_usd"));
                                    item.setWeight(json_data.getString("weight"));
                                    item.setWeightCategory(json_data.getString("weight_category"));
                                    item.setModelno(json_data.getString("sku"));
                                    item.setqty(json_data.getString("product_quantity"));
                                    feeditem.add(item);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listadapter.notifyDataSetChanged();

                                    }
                                });



                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        loadingMore = false;
                        // Restores the page number the listener raised, so the next scroll asks
                        // for this page again.
                        current_page = current_page - 1;
                        showerrordialog();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        strReq1.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq1);


    }
}
