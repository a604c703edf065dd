/*
 * Shows a paged grid of products for one product key and sort order, both read from the launching
 * Intent. getitem fetches page one behind a blocking progress dialog, fills the feeditem list that
 * the Grid_Adapter wraps, and attaches the adapter. The scroll listener then raises current_page
 * and calls getitemmore when the last row is fully in view, and each further page is appended to
 * the same list. loadingMore and current_page are the shared state that hold back new page
 * requests while one is in flight and roll back a failed page. The menu, the sort popup and the
 * filter button open other screens or restart this one with a new sort key.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.Grid_Adapter;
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

public class FilterCatValue extends AppCompatActivity implements View.OnClickListener {
    GridView view;
    ProgressBar bar;
    Wish_DBHelper wishdb;
    ShoppingCartDatabase shopdb;
    /**
     * productname holds the Intent extra "type" and type holds the extra "result". The first goes
     * into the productkey query parameter and the second into sort, and both are passed on again
     * when the sort popup restarts this screen.
     */
    String productname,type;
    Button sortby,filter,grid,list;
    /**
     * Sort popup, built on each tap of sortby; finish() dismisses it if it is still showing.
     */
    PopupWindow popup;
    /**
     * Page number sent with every request. It starts at 1 for getitem, the scroll listener raises
     * it before each getitemmore call, and a failed extra page lowers it again. After pages 1 and
     * 2 load and page 3 fails, it reads 2, and the next scroll asks for page 3 once more.
     */
    int current_page=1;
    /**
     * Set by the scroll listener when an extra page is requested and cleared by getitemmore's
     * listeners. A status 2 reply on a later page leaves it set, which ends paging for this
     * screen.
     */
    boolean loadingMore = false;
    /**
     * Replaced by each request; that request's listeners dismiss it on success and on error.
     */
    ProgressDialog pDialog;
    /**
     * Badge views from the cart menu item's action view; they are set only once
     * onCreateOptionsMenu has run.
     */
    private TextView mCounter;
    /**
     * Backing list shared with listadapter. Both requests append to it and then call
     * notifyDataSetChanged, so the grid grows without a new adapter.
     */
    private List<GridItem> feeditem;
    private Grid_Adapter listadapter;
    ImageView cartimg;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__categary);
        view=findViewById(R.id.itemgridView);
        bar=findViewById(R.id.progressBaritem);
        sortby=findViewById(R.id.stlllly);
        filter=findViewById(R.id.catttt);
        list=findViewById(R.id.listicon);
        grid=findViewById(R.id.gridicon);
        grid.setOnClickListener(this);
        list.setOnClickListener(this);
        sortby.setOnClickListener(this);
        filter.setOnClickListener(this);
        // The bar is hidden here and not shown again in this class; loading progress is shown with
        // pDialog instead.
        bar.setVisibility(View.GONE);
        wishdb=new Wish_DBHelper(getApplicationContext());
        shopdb=new ShoppingCartDatabase(getApplicationContext());

        Intent referringIntent = getIntent();
        productname = referringIntent.getStringExtra("type");
        type=referringIntent.getStringExtra("result");
        Log.e("sdbasbhkab",("njksb")+productname);
        Log.e("sdbasbhkab",("bdahb")+type);

        feeditem = new ArrayList<>();
        // The adapter is built around the empty list here but attached to the grid only in
        // getitem's success branch, so the grid has no adapter until the first page arrives.
        listadapter = new Grid_Adapter(FilterCatValue.this,feeditem);
        feeditem.clear();

        // Starts the first-page request. The scroll listener is set afterwards but cannot page
        // until the first page has filled the grid.
        getitem();

        view.setOnScrollListener(onScrollListener());



    }
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // loadingMore blocks further page requests while one is in flight. Both listeners
                // in getitemmore reset it, so a failed request still lets scrolling try again; a
                // later page with no data sets it again for good. The count check needs at least
                // two rows before paging starts.
                if ((loadingMore == false) && (view.getCount() > 1)) {

                    // Worked case: with 10 items the last index is 9. If getLastVisiblePosition is
                    // 9 and the bottom of the last child view is at or above the grid's height,
                    // the last row is fully on screen and page current_page+1 is requested.
                    int lastInScreen = view.getLastVisiblePosition();

                    // load the next page once the last item is fully visible
                    if ((lastInScreen == view.getAdapter().getCount() - 1) && (view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight())) {
                        Log.e("loadmore","loadmore");
                        // Set before the request is queued, so later onScroll callbacks in the
                        // same fling do not send a second request for the same page.
                        loadingMore = true;
                        // Raised before getitemmore builds its URL, which reads current_page when
                        // it runs.
                        current_page++;
                        getitemmore();
                    }
                }
            }
        };
    }

    private void getitem(){
        pDialog = new ProgressDialog(FilterCatValue.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // POST with every value in the query string; productname and type are joined into it as
        // they are.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://store.example/app_api/productall.php?productkey="+productname+"&sort="+type+"&page="+current_page,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response","https://store.example/app_api/productall.php?productkey="+productname+"&sort="+type);
                        Log.e("Response",response);
                        try {
                            // A response that is not JSON or lacks success throws JSONException,
                            // which is only printed. The dialog is already dismissed and the grid
                            // stays as it was.
                            JSONObject jo = new JSONObject(response);
                            int status = jo.getInt("success");
                            Log.e("bsg","scbsj");
                            // success 1 carries a product array, 0 shows a toast, and 2 shows the
                            // no-data dialog that closes the screen; any other value does nothing.
                            if(status==1){
                                JSONArray jArray = jo.getJSONArray("product");
                                Log.e("bsg","Array");
                                for(int i = 0 ;i<jArray.length();i++){
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    // Each product must carry all nine keys read here. getInt and
                                    // getString throw on a missing key, which skips the rest of
                                    // the loop and the adapter update below.
                                    int productkey = jsonObject.getInt("product_id");
                                    // This local shadows the productname field, so the field keeps
                                    // the product key used for later requests.
                                    String productname = jsonObject.getString("product_name");
                                    String productimage = jsonObject.getString("image");
                                    String productprice = jsonObject.getString("product_price");
                                    String usdprice = jsonObject.getString("price_usd");
                                    String weight= jsonObject.getString("weight");
                                    String weightCategory= jsonObject.getString("weight_category");
                                    String modelno= jsonObject.getString("sku");
                                    String quantity= jsonObject.getString("product_quantity");
                                    item.setProductid(productkey);
                                    item.setTitle(productname);
                                    item.setThumbnailUrl(productimage);
                                    item.setRupees(productprice);
                                    item.setUsdPrice(usdprice);
                                    item.setWeight(weight);
                                    item.setWeightCategory(weightCategory);
                                    item.setModelno(modelno);
                                    item.setqty(quantity);
                                    feeditem.add(item);
                                }

                                // Attached only here, so the scroll listener's count check stays
                                // false until a page with items has arrived.
                                view.setAdapter(listadapter);

                                // if there is previous state, retain it
                                int restoredIndex = view.getFirstVisiblePosition();
                                listadapter.notifyDataSetChanged();
                                // Puts the row that was first visible back at the top edge, with
                                // zero offset, after the data change.
                                view.setSelectionFromTop(restoredIndex, 0);
                            }else if(status==0){
                                Toast.makeText(getApplicationContext(),"Internal error occured",Toast.LENGTH_LONG).show();
                            }else if(status==2){

                                shownodialog();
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
                        // The dialog only offers Ok. No retry is queued, so the grid stays empty.
                        showerrordialog();

                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Empty map: the POST body has no form parameters, and everything travels in the
                // URL.
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }
        };

        // Caching is turned off, so each page and sort order is fetched from the server every
        // time.
        postRequest.setShouldCache(false);
        // Queued on the app-wide queue from AppController. Volley delivers the listeners on the
        // main thread, so the view and list changes in them happen on the UI thread.
        AppController.getInstance().addToRequestQueue(postRequest);

    }
    private void getitemmore(){
        pDialog = new ProgressDialog(FilterCatValue.this);
        pDialog.setMessage("Loading More...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Same endpoint and query as getitem, with the page number already raised by the scroll
        // listener.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://store.example/app_api/productall.php?productkey="+productname+"&sort="+type+"&page="+current_page,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Cleared first so that any response lets scrolling ask again; the status
                        // 2 branch below sets it back.
                        loadingMore = false;
                        Log.e("Response","https://store.example/app_api/productall.php?productkey="+productname+"&sort="+type+"&page="+current_page);
                        Log.e("Response",response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            int status = jo.getInt("success");
                            Log.e("bsg","scbsj");
                            // Only status 1 and 2 are handled here; status 0 on a later page shows
                            // nothing.
                            if(status==1){
                                JSONArray jArray = jo.getJSONArray("product");
                                Log.e("bsg","Array");
                                for(int i = 0 ;i<jArray.length();i++){
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    GridItem item = new GridItem();
                                    int productkey = jsonObject.getInt("product_id");
                                    String productname = jsonObject.getString("product_name");
                                    String productimage = jsonObject.getString("image");
                                    String productprice = jsonObject.getString("product_price");
                                    String usdprice = jsonObject.getString("price_usd");
                                    String weight= jsonObject.getString("weight");
                                    String weightCategory= jsonObject.getString("weight_category");
                                    String modelno= jsonObject.getString("sku");
                                    String quantity= jsonObject.getString("product_quantity");
                                    item.setProductid(productkey);
                                    item.setTitle(productname);
                                    item.setThumbnailUrl(productimage);
                                    item.setRupees(productprice);
                                    item.setUsdPrice(usdprice);
                                    item.setWeight(weight);
                                    item.setWeightCategory(weightCategory);
                                    item.setModelno(modelno);
                                    item.setqty(quantity);
                                    feeditem.add(item);
                                }

                                // if there is previous state, retain it
                                int restoredIndex = view.getFirstVisiblePosition();
                                // No setAdapter call is needed here: the adapter already wraps
                                // feeditem, so notifying it is enough to show the appended rows.
                                listadapter.notifyDataSetChanged();
                                view.setSelectionFromTop(restoredIndex, 0);
                            }else if(status==2){

                                // No data on a later page means the list has ended, so paging
                                // stops and the pages already loaded stay.
                                loadingMore = true;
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
                        // No dialog is shown for a failed extra page. The page counter goes back,
                        // so the next scroll asks for the same page again.
                        loadingMore = false;
                        current_page--;

                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }
        };

        postRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Shown when the first page fails. Ok only closes the dialog and leaves the activity open with
     * an empty grid.
     */
    protected void showerrordialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(FilterCatValue.this);
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }
    /**
     * Shown when the first page returns status 2. The dialog is not cancelable, so Ok is the only
     * way out, and it calls finish(), which runs the override below.
     */
    protected void shownodialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(FilterCatValue.this);
        builder.setMessage("No data found ")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Opps !");
        alert.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmenu, menu);
        // Count read once, when the menu is built, for the badge text.
        final int count=shopdb.getCartCount();
        // This cursor is queried once, when the menu is built, for the badge. The cart icon's click
        // handler counts the cart again on each tap.
        final Cursor cur=shopdb.getDetail();

        final MenuItem menuItem = menu.findItem(R.id.cartitems);
        // Replaces the cart item's icon with badge_layout, whose views hold the counter and the
        // cart image.
        MenuItemCompat.setActionView(menuItem, R.layout.badge_layout);
        RelativeLayout notifCount = (RelativeLayout)  MenuItemCompat.getActionView(menuItem);

        mCounter = notifCount.findViewById(R.id.counter);
        cartimg=notifCount.findViewById(R.id.cart);
        Log.e("count","total"+count);
        mCounter.setText(String.valueOf(count));
        // The badge still shows getCartCount but is hidden whenever the cart query returns no
        // rows.
        if (cur.getCount() == 0) {
            mCounter.setVisibility(View.GONE);

        }
        // Closed right after the emptiness check, since only its row count was needed.
        cur.close();

        cartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart only shows a toast. Otherwise AddToCart is opened and this
                // activity stays on the back stack.
                if (shopdb.getCartCount() == 0) {
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();

                } else {
                    Intent cartwork = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(cartwork);
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event; other ids fall through to the
        // superclass.
        int id = item.getItemId();

        if (id == R.id.cart) {
            // Like the badge icon, this branch counts the cart again on every selection.
            if(shopdb.getCartCount()==0){

                Toast.makeText(getApplicationContext(),"You have no item in your shopping cart.",Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent=new Intent(getApplicationContext(),AddToCart.class);
                startActivity(intent);
            }
            return true;
        }
        if (id == R.id.wishlists) {

            startActivity(new Intent(getApplicationContext(),Wish_List.class));

            return true;
        }
        if(id==R.id.searchs){
            Intent i=new Intent(getApplicationContext(),Search.class);
            startActivity(i);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // The four checks are separate ifs, but v matches at most one of them because each button
        // is a distinct view.
        if (v == sortby) {
            openpricepopup();

        }
        if (v == filter) {

            // Opens the filter screen with the product key under "name" and finishes this one, so
            // pressing back from FilterCat does not return here.
            Intent intent = new Intent(getApplicationContext(), FilterCat.class);
            intent.putExtra("name",productname);
            startActivity(intent);
            finish();
        }
        // grid switches to a one-column list and shows the list toggle in its place; list goes
        // back to two columns and swaps the toggles back.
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
    private void openpricepopup() {
        try{
            Log.e("hello","OPENPOPUP");
            // The popup layout is inflated fresh on each tap, so no radio choice is kept between
            // openings.
            LayoutInflater inflater = (LayoutInflater) this.getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.radio_price, null);
            Button cancel=layout.findViewById(R.id.cancel);
            Button apply=layout.findViewById(R.id.apply);
            RadioGroup radioGroup=layout.findViewById(R.id.group);
            final RadioButton low=layout.findViewById(R.id.low);
            final RadioButton high=layout.findViewById(R.id.high);
            final RadioButton neww=layout.findViewById(R.id.newest);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popup.dismiss();
                }
            });
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each checked choice relaunches this activity with the same product key and a
                    // new sort value. CLEAR_TOP with NEW_TASK replaces this instance, so the new
                    // one fetches page one in the new order. If no button is checked, nothing
                    // happens and the popup stays open.
                    if(low.isChecked()){
                        Intent result = new Intent(getApplicationContext(), FilterCatValue.class);
                        result.putExtra("result","product_price-asc");
                        result.putExtra("type",productname);
                        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(result);
                    }
                    if(high.isChecked()){
                        Intent result = new Intent(getApplicationContext(), FilterCatValue.class);
                        result.putExtra("result","product_price-desc");
                        result.putExtra("type",productname);
                        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(result);
                    }
                    if(neww.isChecked()){
                        Intent result = new Intent(getApplicationContext(), FilterCatValue.class);
                        result.putExtra("result","created_date-desc");
                        result.putExtra("type",productname);
                        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(result);
                    }

                }
            });


            // Sized MATCH_PARENT in both directions. It is focusable, so it takes touches and the
            // back press.
            popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.update();

            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            popup.setOutsideTouchable(true);
            // ACTION_OUTSIDE reaches this listener because outside touches are enabled above; it
            // closes the popup and consumes the event. Other touches return false and go on to the
            // popup's own views.
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        popup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Overrides every finish() call in this class, including the one from the "No data found"
     * dialog and the one after opening FilterCat. A sort popup that is showing is dismissed and
     * dropped before the activity finishes.
     */
    @Override
    public void finish() {
        if(popup != null) {
            if (popup.isShowing()) {

                popup.dismiss();

            }
            // Dropping the reference makes a repeated finish() skip the popup check.
            popup = null;

        }
        super.finish();
    }

}
