/*
 * Shows a product list for one category as a two-column grid or a one-column list, and pages in
 * more products from a web shop endpoint as the user scrolls to the bottom. onCreate picks one of
 * three loaders from the launch extras: the plain category listing, a price filter, or a filter
 * that passes the "value" extra as cts. Each first-page loader appends parsed rows to the shared
 * feeditem list and attaches Grid_Adapter. The matching "more" loader, started from the scroll
 * listener, appends the next page and asks the adapter to redraw. The rows write to the wish list
 * and shopping cart databases, and the action bar cart badge is rebuilt from the cart database
 * whenever the menu is recreated.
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
 * Also the click listener for the sort, filter, grid and list buttons; onClick tells them apart by
 * comparing the clicked view with each field.
 */
public class Itemm extends AppCompatActivity implements View.OnClickListener{
    /**
     * Rows shown by the adapter. listadapter holds this same list, so appending here and then
     * calling notifyDataSetChanged or setAdapter is how new rows appear.
     */
    private List<GridItem> feeditem;
    private Grid_Adapter listadapter;
    GridView view;
    Button grid, list, sortby, filter;
    ProgressBar bar;
    PopupWindow popup;
    /**
     * Page number put into every request URL. It starts at 1, the scroll listener raises it by one
     * before each extra page, and a failed extra page lowers it again.
     */
    int current_page = 1;
    /**
     * value is the filter value from the launch extras; when it is null the screen shows the plain
     * category listing. categoryId selects the category for that listing and is passed on to the
     * filter and sort screens.
     */
    String value, categoryId;
    ProgressDialog pDialog;
    /**
     * True while an extra page request is in flight, so scroll events in that time start no second
     * request.
     */
    boolean loadingMore = false;
    /**
     * id is the "iddd" extra and is the id sent to the filter endpoint. tag chooses between the
     * two filter loaders and is only read when value is not null.
     */
    String id,tag;
    Wish_DBHelper wishdb;
    ShoppingCartDatabase shopdb;
    /**
     * Badge text and cart icon inside the cart menu item's action view; both are looked up again
     * each time the menu is built.
     */
    private TextView mCounter;
    ImageView cartimg;
    /**
     * Binds the views and databases, reads the extras, then starts exactly one first-page load.
     * Example: extras value="500-1000" and tag="price" run get_filter_item_price, while value=null
     * runs getitem whatever tag holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__categary);
        view = findViewById(R.id.itemgridView);
        bar = findViewById(R.id.progressBaritem);
        sortby = findViewById(R.id.stlllly);
        filter = findViewById(R.id.catttt);
        list = findViewById(R.id.listicon);
        grid = findViewById(R.id.gridicon);
        grid.setOnClickListener(this);
        list.setOnClickListener(this);
        sortby.setOnClickListener(this);
        filter.setOnClickListener(this);
        wishdb = new Wish_DBHelper(getApplicationContext());
        shopdb=new ShoppingCartDatabase(getApplicationContext());
        getSupportActionBar().setTitle("Products");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bar.setVisibility(View.GONE);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("id");
        value=intent.getStringExtra("value");
        id=intent.getStringExtra("iddd");
        tag=intent.getStringExtra("tag");
        Log.e("value","value "+value);
        Log.e("itemmmm","shuhdc"+id);
        feeditem = new ArrayList<GridItem>();
        // The adapter is created here but only attached to the grid once a first page parses with
        // success 1, so an empty or failed first load leaves the grid with no adapter.
        listadapter = new Grid_Adapter(this, feeditem);
        // Without an "id" extra the "iddd" extra names the category, for the first plain page as
        // well as for later pages and the extras handed to FilterCat and FilterCatValue_Item.
        if (categoryId==null){
            categoryId=id;
        }
        if (value==null) {
            getitem();
        }
        else if(tag.equals("price")){
            // The list is empty here, so this clear only matters if the same list object were
            // reused.
            feeditem.clear();
            get_filter_item_price();
        }else{
            feeditem.clear();
            get_filter_item();
        }
        // Set after the first load has been started, so paging can only trigger once rows exist
        // and fill the screen.
        view.setOnScrollListener(onScrollListener());
    }
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Called on every scroll step. The check needs at least two rows, the last row to be
            // the last visible position, and that row's bottom edge to sit inside the grid, so a
            // short first page that already fits on screen triggers the next page straight away.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item is fully visible
                if (!loadingMore
                        && view.getCount() > 1
                        && view.getLastVisiblePosition() == view.getAdapter().getCount()
                        - 1
                        && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
                    Log.e("loadmore", "loadmore");
                    // loadingMore holds further triggers off until this page's answer or error
                    // arrives. The page is bumped before the request is built, so the URL carries
                    // the new number; a failed request lowers it again, so the next trigger asks
                    // for the same page.
                    loadingMore = true;
                    current_page += 1;
                    // Same choice of source as in onCreate, so extra pages come from the endpoint
                    // and filter that filled the first page.
                    if (value==null){
                    getitemmore();}
                    else
                        if(tag.equals("price")){
                        get_filter_item_pricemore();
                    } else{
                        get_filter_itemmore();
                    }
                }
            }

        };
    }

    /**
     * Loads the first page of the plain category listing. A modal progress dialog blocks the
     * screen until the answer or error arrives, and the parsed rows are appended to feeditem
     * before the adapter is attached.
     */
    private void getitem() {
        pDialog = new ProgressDialog(Itemm.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The request is a POST, but every input travels in the query string and getParams sends
        // an empty body. categoryId is concatenated as is, with no URL encoding.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://shop.example/app_new/api/product_category.php?category_id="+categoryId+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so the dialog also closes when the body turns out not
                        // to be valid JSON.
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            // A body that is not JSON, or lacks "success", throws JSONException;
                            // it is only printed and the grid stays as it is.
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            Log.e("bsg","scbsj");
                            // Only success 1 shows rows. Any other value, including 0, leaves the
                            // screen empty with no message.
                            if (success == 1) {

                                // The category endpoint returns its rows under "product"; the
                                // filter endpoints use "category". Each row must hold every key
                                // read below, or getInt/getString throws and the rest of the array
                                // is skipped.
                                JSONArray vendor = jsonObj.getJSONArray("product");
                                Log.e("bsg","Array");
                                for (int i = 0; i < vendor.length(); i++) {
                                    JSONObject obj = vendor.getJSONObject(i);
                                    GridItem m = new GridItem();
                                    m.setProductid(obj.getInt("product_id"));
                                    m.setTitle(obj.getString("product_name"));
                                    m.setThumbnailUrl(obj.getString("image"));
                                    m.setRupees(obj.getString("product_price"));
                                    m.setUsdPrice(obj.getString("price_usd"));
                                    m.setWeight(obj.getString("weight"));
                                    m.setWeightCategory(obj.getString("weight_category"));
                                    m.setModelno(obj.getString("sku"));
                                    m.setqty(obj.getString("product_quantity"));
                                    feeditem.add(m);
                                }
                                // Attaching the adapter, rather than only notifying it, is what
                                // first puts the rows on screen.
                                view.setAdapter(listadapter);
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

                        // On any failure the user is asked whether to wait; Ok requests the first
                        // page again.
                        Itemm.this.showerrordialog1();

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

        // With caching off, each page is fetched from the server again, including a retry of the
        // same page.
        strReq.setShouldCache(false);
        // The request goes to the app-wide Volley queue; its listeners run later, so this method
        // returns before any rows exist.
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Error path of getitem. Ok reissues the request.
     */
    protected void showerrordialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                Itemm.this);
        builder.setMessage(
                "It's taking Longer than usuall.Do You want to wait?")

                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                getitem();
                            }
                        });

        AlertDialog alert11 = builder.create();
        alert11.setTitle(" Please Note !");
        alert11.show();
    }

    /**
     * Error path of the two filter loaders and of the price "more" loader. Ok only closes the
     * dialog and nothing is requested again.
     */
    protected void showerrordialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                Itemm.this);
        builder.setMessage(
                "It's taking Longer than usuall.Do You want to wait?")

                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });

        AlertDialog alert11 = builder.create();
        alert11.setTitle(" Please Note !");
        alert11.show();
    }


    /**
     * Loads the page in current_page for the plain category listing and appends it to the rows
     * already shown. The scroll listener has already set loadingMore and raised current_page
     * before calling this.
     */
    private void getitemmore() {
        pDialog = new ProgressDialog(Itemm.this);
        pDialog.setCancelable(false);
        pDialog.show();
        // Same endpoint and query as getitem; only current_page differs, e.g. 2 for the first
        // scroll-triggered page.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://shop.example/app_new/api/product_category.php?category_id="+categoryId+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Cleared as soon as an answer arrives, whether or not it parses, so
                        // scrolling can trigger the next page afterwards.
                        loadingMore = false;
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            Log.e("bsg","scbsj");
                            if (success == 1) {
                                JSONArray vendor = jsonObj.getJSONArray("product");
                                Log.e("bsg","Array");
                                for (int i = 0; i < vendor.length(); i++) {
                                    JSONObject obj = vendor.getJSONObject(i);
                                    GridItem m = new GridItem();
                                    m.setProductid(obj.getInt("product_id"));
                                    m.setTitle(obj.getString("product_name"));
                                    m.setThumbnailUrl(obj.getString("image"));
                                    m.setRupees(obj.getString("product_price"));
                                    m.setUsdPrice(obj.getString("price_usd"));
                                    m.setWeight(obj.getString("weight"));
                                    m.setWeightCategory(obj.getString("weight_category"));
                                    m.setModelno(obj.getString("sku"));
                                    m.setqty(obj.getString("product_quantity"));
                                    feeditem.add(m);
                                }
                                // notifyDataSetChanged redraws the appended rows under the
                                // attached adapter without setting it again, so the scroll
                                // position is kept. An empty "product" array adds nothing, and the
                                // next scroll to the bottom asks for the page after it.
                                runOnUiThread(new Runnable() {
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
                        // A failed extra page is only logged. The rows already shown stay, and
                        // current_page goes back so the next trigger asks for this page again.
                        pDialog.dismiss();
                        loadingMore = false;
                        current_page -= 1;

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

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Runs when the user comes back to this activity after it was stopped, for example from the
     * cart or a product page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen relaunches it with its original extras, so the list starts
        // again at page 1 and the cart badge is rebuilt.
        Intent i = getIntent();
        // finish is the override below, so a showing sort popup is dismissed before the relaunch.
        finish();
        startActivity(i);
    }

    /**
     * Builds the search, cart and wish list menu and replaces the cart item's view with the badge
     * layout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu searchmenu) {
        getMenuInflater().inflate(R.menu.searchmenu, searchmenu);

        // The badge number and the cart icon's check come from getCartCount. Whether the badge
        // is shown comes from the getDetail cursor.
        int count = shopdb.getCartCount();
        // The cursor is only used for its row count and is closed before the method returns.
        Cursor c=shopdb.getDetail();
        MenuItem item2 = searchmenu.findItem(R.id.cartitems);
        // Once the action view is set, taps go to the click listener on cartimg below.
        MenuItemCompat.setActionView(item2, R.layout.badge_layout);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item2);

        mCounter = notifCount.findViewById(R.id.counter);
        cartimg = notifCount.findViewById(R.id.cart);

        Log.e("count", "total" + count);
        mCounter.setText(String.valueOf(count));
        // With an empty cart the badge is hidden, while the number is still set.
        if(c.getCount()==0){
            mCounter.setVisibility(View.GONE);
        }
        c.close();
        // count is captured here and fixed for this menu build. Zero shows a message; anything
        // else opens the cart screen.
        cartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count was taken when the menu was built. invalidateOptionsMenu after an add
                // rebuilds the menu, so this check sees the new item.
                if(count==0){
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                }else {
                    Intent i = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(i);
                }
            }
        });
        return super.onCreateOptionsMenu(searchmenu);
    }


    /**
     * Up closes this screen; search and wish list open their screens. Other ids go to the
     * superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem items) {
        // Handle presses on the action bar items
        switch (items.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.searchs:
                Intent it = new Intent(getApplicationContext(), Search.class);
                startActivity(it);
                return true;
            case R.id.cart:
                // Unlike the badge icon, this branch reads the cart count again at the moment of
                // the tap.
                if(shopdb.getCartCount()==0){
                    Toast.makeText(getApplicationContext(),"You have no item in your shopping cart.",Toast.LENGTH_LONG).show();
                }else {
                    Intent i = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(i);
                }
                return true;

            case R.id.wishlists:
                Intent wi = new Intent(getApplicationContext(), Wish_List.class);
                startActivity(wi);
                return true;
            default:
                return super.onOptionsItemSelected(items);
        }
    }


    /**
     * Builds one grid cell per product. A cell shows name, rupee and dollar prices, weight and
     * image, and carries add-to-cart, wish list and open-detail actions for in-stock products.
     */
    public class Grid_Adapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        public List<GridItem> galleryItems;
        /**
         * Shared Volley image loader from the application object, used by every NetworkImageView
         * cell.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
Wish_DBHelper db;
ShoppingCartDatabase sdb;
        public String tab[];


        /**
         * Opens its own wish list and cart database helpers on the given activity; the list passed
         * in is kept, not copied, so appends by the activity show here.
         */
        public Grid_Adapter(Activity activity, List<GridItem> galleryItems) {
            this.activity = activity;
            this.galleryItems = galleryItems;
            db=new Wish_DBHelper(activity);
            sdb=new ShoppingCartDatabase(activity);
        }

        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public Object getItem(int position) {
            return galleryItems.get(position);
        }

        /**
         * Found by indexOf, so it equals position unless an earlier item compares equal to this
         * one.
         */
        @Override
        public long getItemId(int position) {
            return galleryItems.indexOf(getItem(position));
        }

        /**
         * Each call inflates a new row and ignores convertView, so every listener below binds to
         * the item at this position and no state from an earlier row is carried over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh holder per call, used only to give the listeners below access to this row's
            // views.
            final ViewHolder holder=new ViewHolder();
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View vi = inflater.inflate(R.layout.grid_item, null);

            holder.imge = vi.findViewById(R.id.picture1);
            holder.desc = vi.findViewById(R.id.description);
            holder.price=vi.findViewById(R.id.price);
            holder.usd_price=vi.findViewById(R.id.priceusd);
            holder.weight=vi.findViewById(R.id.weight);
            holder.wishimg=vi.findViewById(R.id.wishimage);
            holder.wished=vi.findViewById(R.id.wishedimage);
            holder.addtocart=vi.findViewById(R.id.addtocart);
            holder.out_of_stock=vi.findViewById(R.id.outofstock);


            // The listeners below use this captured item, except the row click, which looks the
            // position up again in galleryItems.
            final GridItem item = galleryItems.get(position);
            String productId=String.valueOf(item.getProductId());
            // The filled wish icon is shown only for products already in the wish list; otherwise
            // the layout's own visibility is left.
            Boolean isInWishList =db.CheckIsDataAlreadyInDBorNotReadyStock(productId);
            Log.e("boolean","bol"+isInWishList.toString());
            if(isInWishList){
                holder.wished.setVisibility(View.VISIBLE);
                holder.wishimg.setVisibility(View.GONE);
            }

            holder.desc.setText(item.getTitle());
            Log.e("title","title"+item.getRupees());
            holder.price.setText( "\u20B9 "+item.getRupees());
            holder.usd_price.setText("$ "+item.getUsdPrice());
            // Only the exact text "0.00" hides the weight; "0" or "0.0" would still be shown, e.g.
            // as "Weight:- 0g".
            if(item.getWeight().equals("0.00")){
                holder.weight.setVisibility(View.INVISIBLE);
            }else{
            holder.weight.setText("Weight:- " + item.getWeight() + item.getWeightCategory());}
            // The image is fetched through the shared loader into the NetworkImageView.
            holder.imge.setImageUrl(item.getThumbnailUrl(), imageLoader);
            // Out of stock only when the quantity is zero (e.g. "0" or "0.00")
            if(item.getQty().trim().matches("0+(\\.0*)?")){
                holder.out_of_stock.setVisibility(View.VISIBLE);
                holder.addtocart.setVisibility(View.INVISIBLE);
                holder.wishimg.setVisibility(View.INVISIBLE);
            }
            else{

            // None of the listeners below are set for out-of-stock rows, so those cells cannot be
            // added to the cart or wish list and a tap on them opens no detail page.
            holder.addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String productId=String.valueOf(item.getProductId());
                    // The cart is checked by product id first, so a product can only be added once
                    // from this screen.
                    Boolean isInCart =sdb.CheckIsDataAlreadyInDBorNotReadyStock(productId);
                    if(isInCart){
                        Toast.makeText(activity, "This item is already in your shopping cart.",Toast.LENGTH_LONG).show();
                    }else {
                        // The price is truncated to whole rupees, e.g. "1499.99" becomes "1499". A
                        // price that is not a number throws NumberFormatException and nothing is
                        // added.
                        String cost=String.valueOf((int)Double.parseDouble(item.getRupees()));
                        // Quantity "1" is stored, the weight joined with its unit (e.g. "2.5" and
                        // "g" give "2.5g"), and the stock quantity from the listing.
                        sdb.Add_cart(productId, item.getTitle(), cost,
                                    item.getThumbnailUrl(), item.getModelno(), "1", item.getWeight()+item.getWeightCategory(),item.getQty(),"","","0");
                        // Rebuilds the menu so the cart badge shows the new count and its captured
                        // count is no longer zero.
                        invalidateOptionsMenu();
                        Toast.makeText(activity, "Your item is sucessfully added in your cart.",Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Swaps the icons straight away and then stores the product in the wish list database.
            holder.wishimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.wished.setVisibility(View.VISIBLE);
                    holder.wishimg.setVisibility(View.GONE);
                    String productId=String.valueOf(item.getProductId());

                    db.Add_Wish_List(productId, "", item.getRupees(),
                                item.getThumbnailUrl(), "yes", item.getTitle(), item.getModelno(), "yes", item.getQty());

                }
            });



                // Removal works from either starting state, since this listener is set whether or
                // not the product was already wished.
                holder.wished.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.wished.setVisibility(View.GONE);
                        holder.wishimg.setVisibility(View.VISIBLE);
                        String productId=String.valueOf(item.getProductId());
                        db.delete(productId);
                    }

                });

            // Opens the full product page, passing the product id as a string under "id".
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View target) {
                    String productId=String.valueOf(galleryItems.get(position).getProductId());

                    Intent in = new Intent(activity,Item_Full_Detail.class);
                    in.putExtra("id",productId);
                    activity.startActivity(in);
                }
            });}
            return vi;
        }

        /**
         * Holds only the views that getView reads; it is never attached to the row with setTag.
         */
        class ViewHolder{
            NetworkImageView imge;
            ImageView addtocart;
            TextView desc,price,weight,out_of_stock,usd_price;
            ImageView imgsold;
            ImageView wishimg;
            ImageView wished;
        }
    }

    /**
     * The four checks are independent ifs, but a view can only equal one of the buttons.
     */
    @Override
    public void onClick(View v) {
        if (v == sortby) {
            openpricepopup();
        }
        // Opens the category filter screen with the current category and closes this one, so Back
        // from the filter screen does not return here.
        if (v == filter) {
            Intent in = new Intent(getApplicationContext(), FilterCat.class);
            in.putExtra("id", categoryId);
            startActivity(in);
            finish();
        }
        // Switches to the one-column list and swaps which toggle button is visible; the list
        // button does the reverse with two columns.
        if (v == grid) {
            grid.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            view.setNumColumns(1);
        }
        if (v == list) {
            grid.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            view.setNumColumns(2);
        }
    }

    /**
     * Shows the sort choices in a full-screen popup. Apply opens the sorted listing for this
     * category; any exception while building the popup is printed and no popup appears.
     */
    private void openpricepopup() {


         try {

        Log.e("hello", "OPENPOPUP");
        LayoutInflater inflater = (LayoutInflater) getBaseContext()

                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.radio_price, null);
        Button cancel = layout.findViewById(R.id.cancel);
        Button apply = layout.findViewById(R.id.apply);
        RadioGroup group = layout.findViewById(R.id.group);
        final RadioButton lowtohogh = layout.findViewById(R.id.low);
        final RadioButton hightolow = layout.findViewById(R.id.high);
        final RadioButton newest = layout.findViewById(R.id.newest);

        // Uses the popup field, which is set further down before the popup is shown.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();

            }
        });
        // Each checked option starts FilterCatValue_Item with a "result" sort key and the category
        // as "type". With no option checked nothing happens and the popup stays open.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lowtohogh.isChecked()) {

                    Intent in = new Intent(getApplicationContext(), FilterCatValue_Item.class);
                    in.putExtra("result", "product_price-asc");
                    in.putExtra("type", categoryId);
                    startActivity(in);
                    // This call dismisses the popup and closes this screen.
                    finish();
                }
                if (hightolow.isChecked()) {

                    Intent in = new Intent(getApplicationContext(), FilterCatValue_Item.class);
                    in.putExtra("result", "product_price-desc");
                    in.putExtra("type", categoryId);
                    startActivity(in);
                    finish();
                }
                if (newest.isChecked()) {

                    Intent in = new Intent(getApplicationContext(), FilterCatValue_Item.class);
                    in.putExtra("result", "created_date-desc");
                    in.putExtra("type", categoryId);
                    startActivity(in);
                    finish();
                }
            }
        });

        // Full width and height, so the whole screen belongs to the popup and touches outside it
        // are rare.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.update();
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);

        // Closes the popup on an outside touch event; every other touch passes on to the popup's
        // views.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The popup is centred on the window that holds its own layout view.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

    } catch (Exception e) {
        e.printStackTrace();
    }


    }
    // A showing popup is closed along with the activity
    @Override
    public void finish() {
        // popup is nulled after dismissal, so a second finish call skips this block.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
        super.finish();
    }
    /**
     * Loads the first page of the cts filter; unlike getitem, success 0 shows a "No product"
     * message and failure shows the plain wait dialog with no retry.
     */
    private void get_filter_item() {
        pDialog = new ProgressDialog(Itemm.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The filter endpoint takes the "iddd" extra as id and value as cts, so with the "id"
        // extra present this differs from categoryId.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://shop.example/app_new/api/filter-by-price.php?id="+id+"&cts="+value+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            Log.e("message","hyy "+success);
                            Log.e("bsg","https://shop.example/app_new/api/filter-by-price.php?id="+id+"&cts="+value+"&page=" +current_page);
                            // Same row parsing as getitem, but reading the "category" array.
                            if (success == 1) {

                                JSONArray vendor = jsonObj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < vendor.length(); i++) {
                                    JSONObject obj = vendor.getJSONObject(i);
                                    GridItem m = new GridItem();
                                    m.setProductid(obj.getInt("product_id"));
                                    m.setTitle(obj.getString("product_name"));
                                    m.setThumbnailUrl(obj.getString("image"));
                                    m.setRupees(obj.getString("product_price"));
                                    m.setUsdPrice(obj.getString("price_usd"));
                                    m.setWeight(obj.getString("weight"));
                                    m.setWeightCategory(obj.getString("weight_category"));
                                    m.setModelno(obj.getString("sku"));
                                    m.setqty(obj.getString("product_quantity"));
                                    feeditem.add(m);
                                }
                                view.setAdapter(listadapter);
                            }
                            else if(success==0){
                                // Any other success value apart from 1 and 0 shows nothing.
                                Toast.makeText(getApplicationContext(),"No product ",Toast.LENGTH_LONG).show();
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
                        // No request is repeated, and current_page is not changed here, since the
                        // first page never raised it.
                        Itemm.this.showerrordialog();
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

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads and appends the next page of the cts filter after a scroll trigger; a failure lowers
     * current_page and shows no dialog.
     */
    private void get_filter_itemmore() {
        pDialog = new ProgressDialog(Itemm.this);
        pDialog.setCancelable(false);
        pDialog.show();
        // Same query as get_filter_item with the page raised by the scroll listener, e.g. page 2
        // on the first trigger.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://shop.example/app_new/api/filter-by-price.php?id="+id+"&cts="+value+"&page=" + current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Cleared before parsing, so even an unparsable answer re-enables paging.
                        loadingMore = false;
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            Log.e("message","hyy "+success);
                            Log.e("bsg","https://shop.example/app_new/api/filter-by-price.php?id="+id+"&cts="+value+"&page=" +current_page);
                            if (success == 1) {
                                // An empty "category" array appends nothing and the page number
                                // stays raised.
                                JSONArray vendor = jsonObj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < vendor.length(); i++) {
                                    JSONObject obj = vendor.getJSONObject(i);
                                    GridItem m = new GridItem();
                                    m.setProductid(obj.getInt("product_id"));
                                    m.setTitle(obj.getString("product_name"));
                                    m.setThumbnailUrl(obj.getString("image"));
                                    m.setRupees(obj.getString("product_price"));
                                    m.setUsdPrice(obj.getString("price_usd"));
                                    m.setWeight(obj.getString("weight"));
                                    m.setWeightCategory(obj.getString("weight_category"));
                                    m.setModelno(obj.getString("sku"));
                                    m.setqty(obj.getString("product_quantity"));
                                    feeditem.add(m);
                                }
                                // Redraws with the appended rows and keeps the current scroll
                                // position.
                                runOnUiThread(new Runnable() {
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
                        // Undoes the scroll listener's increment so the same page is asked for on
                        // the next trigger.
                        current_page -= 1;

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

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads the first page of the price filter, sending value as price; otherwise it behaves as
     * get_filter_item.
     */
    private void get_filter_item_price() {
        pDialog = new ProgressDialog(Itemm.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Only the parameter name differs from the cts filter; both go to the filter-by-price
        // endpoint with the "iddd" extra as id.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://shop.example/app_new/api/filter-by-price.php?id="+id+"&price="+value+"&page="+current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            Log.e("bsg","https://shop.example/app_new/api/filter-by-price.php?id="+id+"&price="+value+"&page="+current_page);
                            if (success == 1) {
                                // Rows come under "category", as for the other filter.
                                JSONArray vendor = jsonObj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < vendor.length(); i++) {
                                    JSONObject obj = vendor.getJSONObject(i);
                                    GridItem m = new GridItem();
                                    m.setProductid(obj.getInt("product_id"));
                                    m.setTitle(obj.getString("product_name"));
                                    m.setThumbnailUrl(obj.getString("image"));
                                    m.setRupees(obj.getString("product_price"));
                                    m.setUsdPrice(obj.getString("price_usd"));
                                    m.setWeight(obj.getString("weight"));
                                    m.setWeightCategory(obj.getString("weight_category"));
                                    m.setModelno(obj.getString("sku"));
                                    m.setqty(obj.getString("product_quantity"));
                                    feeditem.add(m);
                                }
                                view.setAdapter(listadapter);
                            }
                            else if(success==0){
                                Toast.makeText(getApplicationContext(),"No product ",Toast.LENGTH_LONG).show();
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
                        Itemm.this.showerrordialog();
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

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Loads and appends the next page of the price filter. Unlike the other two "more" loaders, a
     * failure here also shows the wait dialog.
     */
    private void get_filter_item_pricemore() {
        pDialog = new ProgressDialog(Itemm.this);
        pDialog.setCancelable(false);
        pDialog.show();
        // Uses the current_page value the scroll listener has just raised.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://shop.example/app_new/api/filter-by-price.php?id="+id+"&price="+value+"&page="+current_page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        loadingMore = false;
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            Log.e("bsg","https://shop.example/app_new/api/filter-by-price.php?id="+id+"&price="+value+"&page="+current_page);
                            if (success == 1) {

                                JSONArray vendor = jsonObj.getJSONArray("category");
                                Log.e("bsg","Array");
                                for (int i = 0; i < vendor.length(); i++) {
                                    JSONObject obj = vendor.getJSONObject(i);
                                    GridItem m = new GridItem();
                                    m.setProductid(obj.getInt("product_id"));
                                    m.setTitle(obj.getString("product_name"));
                                    m.setThumbnailUrl(obj.getString("image"));
                                    m.setRupees(obj.getString("product_price"));
                                    m.setUsdPrice(obj.getString("price_usd"));
                                    m.setWeight(obj.getString("weight"));
                                    m.setWeightCategory(obj.getString("weight_category"));
                                    m.setModelno(obj.getString("sku"));
                                    m.setqty(obj.getString("product_quantity"));
                                    feeditem.add(m);
                                }
                                runOnUiThread(new Runnable() {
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
                        // Lowered before the dialog is shown, so the next scroll trigger asks for
                        // the failed page again.
                        current_page -= 1;
                        Itemm.this.showerrordialog();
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

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
