/*
 * Runs the store's home screen: a drawer menu, an image slider, latest and featured product
 * strips, a category list and a recently-viewed strip. onCreate finds the views and attaches
 * adapters to empty lists. It then starts three Volley POST requests whose callbacks append parsed
 * JSON to those lists and refresh the adapters, reads recently viewed rows from the local cart
 * database, and starts a background version check. The drawer is built from fixed header and child
 * lists, and its click handlers map group and child positions to other screens. The options menu
 * shows login or logout and a cart badge from the local database. Logout and onRestart both finish
 * this activity and start it again, so every list is loaded afresh.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.pritetix.android.rashiratanbhagya.Adapter.Cat_List_Adapter;
import com.pritetix.android.rashiratanbhagya.Adapter.Featured_Adapter;
import com.pritetix.android.rashiratanbhagya.Adapter.Horizontal_List_Adapter;
import com.pritetix.android.rashiratanbhagya.Adapter.ImagePagerAdapter;
import com.pritetix.android.rashiratanbhagya.Adapter.MainListAdapter;
import com.pritetix.android.rashiratanbhagya.Adapter.ViewPagerAdapter;
import com.pritetix.android.rashiratanbhagya.Model.AutoScrollViewPager;
import com.pritetix.android.rashiratanbhagya.Model.CirclePageIndicator;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.Featured_Item;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.Model.MainItem;
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.Slider_Item;
import com.pritetix.android.rashiratanbhagya.Model.SquareImageView;
import com.pritetix.android.rashiratanbhagya.Model.UserFunctions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * The list fields are shared between the network callbacks, which fill them, and the adapters,
 * which display them; all callbacks arrive on the main thread, so no locking is involved.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Filled only by Get_Slider_Images, which gives it a new ImagePagerAdapter over images and
     * starts auto-scrolling; mIndicator is re-bound each time so its dots match the page count.
     */
    AutoScrollViewPager myPager;
    CirclePageIndicator mIndicator;

    /**
     * LETEST_COLLECTION and featured_collection open the full latest or featured list, categoryall
     * opens all categories, and the other layouts come from the drawer header inflated in
     * setUpDrawer.
     */
    LinearLayout LETEST_COLLECTION,featured_collection,categoryall,order_layout,account_ly,address_ly,change_pass_ly;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private Toolbar mToolbar;
    FrameLayout lframe;
    TwoWayView listView,LISTVIEW1,Viewed_list;
    ProgressBar bar;
    LinearLayout buttonlayout,acclayout,order_ly;
    TextView R_viewed,welcome_login;
    RelativeLayout rel;
    /**
     * Each list is created in onCreate and wrapped by its adapter there; the network callbacks
     * only append, and feeditemview is the only one cleared before refilling.
     */
    private List<Slider_Item> feeditem;
    private List<GridItem> feeditemview;
    private List<OrderItem> cat_feeditem;
    private List<MainItem> latest_feeditem;
    private List<Featured_Item> featured_feeditem;
    private MainListAdapter listadapter;
    private Featured_Adapter featured_listadapter;
    private Horizontal_List_Adapter listadapterview;
    ListView cat_list;
    private Cat_List_Adapter cat_listadapter;
    UserFunctions uf;
    ScrollView scrollView;
    /**
     * slider_url holds the prefix from the most recent slider entry; nameee and mail hold the last
     * row read from the user table when a user is logged in.
     */
    String slider_url,nameee,mail;
    ViewPagerAdapter adapter;
    ExpandableListView expListView;
    /**
     * This type resolves to the inner ExpandableListAdapter class declared in this activity, not
     * to the android.widget interface of the same name.
     */
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Created in the field initializer, so it is built with this activity as its context before
     * onCreate runs.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    ShoppingCartDatabase sdb;
    /**
     * Replaced by a new dialog on each Get_Products call, so only the most recent one is reachable
     * here and from onDestroy.
     */
    ProgressDialog pDialog;
    /**
     * One shared Volley ImageLoader from the application-wide AppController, used for every slider
     * image.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Button login,myaccount;
    int previousItem = -1;
    /**
     * Holds the MercuryFragment that setUpDrawer places in content_frame; the drawer child-click
     * handler commits this same instance again after each click.
     */
    Fragment fragment = null;
    PackageInfo pInfo;
    String versionName;
    Button todayoffer,signup,track;
    /**
     * Set by the first back press and reset by a delayed runnable in onBackPressed; only a second
     * press while it is true leaves the screen.
     */
    boolean doubleBackToExitPressedOnce =false ;
    /**
     * Slider page views in arrival order; Get_Slider_Images appends to it and never clears it, so
     * the pager shows every page added during this activity's life.
     */
    List<ImageView> images = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before any layout or LoginManager call, because
        // confirmAlert later logs out through LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        // Local cart database, read for the recently-viewed strip in set_lIST and for the cart
        // badge and cart checks in the menu code.
        sdb =new ShoppingCartDatabase(getApplicationContext());
        myPager=findViewById(R.id.mypager);
        mIndicator=findViewById(R.id.indicator);
        bar=findViewById(R.id.progressBar2);
        listView=findViewById(R.id.itemlist);
        LISTVIEW1=findViewById(R.id.itemlist2);
        Viewed_list=findViewById(R.id.mylist);
        cat_list=findViewById(R.id.itemlist1);
        scrollView=findViewById(R.id.scroll);
        R_viewed=findViewById(R.id.rviewd);
        LETEST_COLLECTION=findViewById(R.id.letest_linear);
        featured_collection=findViewById(R.id.letest_linear1);

        // Both collection headers open Sub_Categary; the only difference is the item_name extra,
        // "featured" here and "latest" below.
        featured_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Sub_Categary.class);
                intent.putExtra("item_name","featured");
                startActivity(intent);
            }
        });
        LETEST_COLLECTION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Sub_Categary.class);
                intent.putExtra("item_name","latest");
                startActivity(intent);
            }
        });

        // These lists must exist before the adapters below are created over them, because the
        // callbacks add to these same objects and then call notifyDataSetChanged.
        feeditem = new ArrayList<Slider_Item>();
        latest_feeditem = new ArrayList<MainItem>();
        featured_feeditem = new ArrayList<Featured_Item>();
        feeditemview = new ArrayList<GridItem>();
        cat_feeditem =new ArrayList<OrderItem>();

        cat_listadapter=new Cat_List_Adapter(this, cat_feeditem);
        listadapter = new MainListAdapter(this, latest_feeditem);
        featured_listadapter=new Featured_Adapter(this,featured_feeditem);
        listadapterview = new Horizontal_List_Adapter(this, feeditemview);
        listView.setAdapter(listadapter);
        LISTVIEW1.setAdapter(featured_listadapter);
        cat_list.setAdapter(cat_listadapter);
        // The lists sit inside a ScrollView; making them non-focusable stops them taking focus,
        // and fullScroll(FOCUS_UP) below then keeps the page at its top.
        cat_list.setFocusable(false);
        Viewed_list.setFocusable(false);
        listView.setFocusable(false);
        LISTVIEW1.setFocusable(false);

        uf=new UserFunctions();
        // The category progress bar starts hidden, and the category callbacks set GONE again on
        // both success and error.
        bar.setVisibility(View.GONE);

        rel=findViewById(R.id.relative_layout);
        lframe=findViewById(R.id.content_frame);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Rashi Ratan Bhagya");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mTitle = mDrawerTitle = getTitle();

        // setUpDrawer must run before onPostCreate, which calls mDrawerToggle.syncState on the
        // toggle created there. The three requests that follow run asynchronously, so their
        // responses may arrive in any order.
        setUpDrawer();
        Get_Products();
        Get_Slider_Images();
        Set_cat_List();
        // Runs before any network data has arrived, so it only resets the position for the initial
        // layout.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Unlike the other sections, the recently-viewed strip is read synchronously from the
        // local database, so it is filled before onCreate returns.
        set_lIST();

        categoryall=findViewById(R.id.cat_linear);
        categoryall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),Category_all.class);
                startActivity(i);
            }
        });
        // Reads the installed versionName, which updateversion compares with the server value once
        // its request completes.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pInfo.versionName;
        Log.e("version", "code" + versionName);
        // Must run after versionName is set, because onPostExecute compares against it.
        new updateversion().execute();

    }

    /**
     * Rebuilds the recently-viewed strip from sdb. It clears feeditemview first, and it attaches
     * the adapter to Viewed_list only when there is at least one row.
     */
    private void set_lIST() {
        feeditemview.clear();
        Cursor cursor=sdb.getDetail_Viewed();

        // With no viewed rows the heading is hidden and Viewed_list keeps no adapter, so the strip
        // stays empty.
        if (cursor.getCount()==0){
            R_viewed.setVisibility(View.GONE);
            cursor.close();
        }
        else {

            if (cursor != null) {

                cursor.moveToFirst();
                // Column order from getDetail_Viewed: 0 title, 1 rupee price, 2 thumbnail URL, 3
                // product id as int, 4 weight, 5 USD price; a change in that query's columns must
                // be mirrored here.
                for (int i = 0; i < cursor.getCount(); i++) {
                    GridItem item = new GridItem();
                    item.setProductid(cursor.getInt(3));
                    item.setTitle(cursor.getString(0));
                    item.setThumbnailUrl(cursor.getString(2));

                    item.setRupees(cursor.getString(1));
                    item.setWeight(cursor.getString(4));
                    item.setUsdPrice(cursor.getString(5));

                    feeditemview.add(item);
                    cursor.moveToNext();

                }
                cursor.close();
                listadapterview.notifyDataSetChanged();

            }
            // The heading is shown only on the non-empty path, so it appears exactly when the
            // strip has items.
            R_viewed.setVisibility(View.VISIBLE);

            Viewed_list.setAdapter(listadapterview);

        }
    }

    /**
     * POSTs to the slider endpoint and turns each entry of the "Slider" array into a
     * SquareImageView page. On any Volley error it shows showerrordialog, whose button calls this
     * method again.
     */
    private void Get_Slider_Images() {

        StringRequest sr=new StringRequest(Request.Method.POST,
                "https://gemstore.example/store_app/api/slider", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response",response);
                try {
                    JSONObject mainobj=new JSONObject(response);
                    int success=mainobj.getInt("success");
                    // Only success==1 builds pages; success==0 shows a toast, and any other value
                    // or a missing key leaves the slider unchanged.
                    if (success==1){
                        JSONArray array=mainobj.getJSONArray("Slider");
                        for (int i=0;i<array.length();i++){
                            JSONObject jsonObject=array.getJSONObject(i);
                            Slider_Item item=new Slider_Item();
                            item.setImage(jsonObject.getString("image"));


                            // Each entry carries its own URL prefix; the image URL is that prefix
                            // joined with the entry's image name, and the field keeps the last
                            // entry's prefix.
                            slider_url=jsonObject.getString("slider_url");
                            SquareImageView imageView=new SquareImageView(getApplicationContext());

                            // The page height is a fixed 200 pixels, not dp, and the width fills
                            // the parent.
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 200));
                            imageView.setImageUrl(slider_url + item.getImage(), imageLoader);
                            imageView.setScaleType(ImageView.ScaleType.FIT_START);
                            images.add(imageView);

                            // A new adapter over the whole images list is set inside the loop, so
                            // with three entries the pager is rebuilt three times and ends with
                            // three pages; auto-scroll and the indicator are restarted each time.
                            ImagePagerAdapter adapter = new ImagePagerAdapter(images);
                            myPager.setAdapter(adapter);

                            myPager.startAutoScroll();
                            mIndicator.setViewPager(myPager);

                        }

                    }
                    else if(success==0){

                        Log.e("sucess", "0");
                        Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showerrordialog();

            }

        });
        // Caching is turned off so that every call, including a retry, goes to the network instead
        // of replaying an earlier response.
        sr.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(sr);
    }

    protected void showerrordialog() {

        // Any Volley error on the slider request asks the user before it is sent again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled and has only an Ok button, so the only way to close it is
        // to send the slider request again.
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Get_Slider_Images();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }
    protected void showerrordialog1() {

        // Asks the user before the product request is sent again with a new progress dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same dialog as showerrordialog, but Ok calls Get_Products, which opens a new progress
        // dialog before sending the request again.
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Get_Products();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }

    /**
     * Fetches the latest and featured products in one POST while a non-cancellable progress dialog
     * is shown. The dialog is dismissed by either callback, and an error leads to the retry dialog
     * in showerrordialog1.
     */
    private void Get_Products() {
        // A new dialog is built on every call, so a retry never reuses a dismissed one.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest sr=new StringRequest(Request.Method.POST,
                 "https://gemstore.example/store_app/api/productnew",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so a JSONException below still leaves the screen
                // usable.
                pDialog.dismiss();
                Log.e("Response",response);
                try {
                    JSONObject mainobj = new JSONObject(response);
                    int success = mainobj.getInt("success");
                    // success==1 fills both strips, success==0 shows a toast, and any other value
                    // changes nothing.
                    if (success == 1) {

                        // The key is spelled "letest" in the response and must match exactly; if
                        // it is missing, getJSONArray throws and neither strip is updated.
                        JSONArray jsonArray1=mainobj.getJSONArray("letest");
                        Log.e("letest","recletest"+jsonArray1);
                        for (int i=0;i<jsonArray1.length();i++){
                            JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                            MainItem item=new MainItem();
                            item.setUsdPrice(jsonObject1.getString("price_usd"));
                            item.setRupees(jsonObject1.getString("product_price"));
                            item.setWeight(jsonObject1.getString("weight"));
                            item.setWeightCategory(jsonObject1.getString("weight_category"));
                            item.setProductId(jsonObject1.getString("product_id"));
                            item.setThumbnailUrl(jsonObject1.getString("image"));
                            item.setTitle(jsonObject1.getString("product_name"));
                            item.setQty(jsonObject1.getString("product_quantity"));
                            item.setModelno(jsonObject1.getString("sku"));

                            // Items are appended, never replacing earlier ones, so the lists only
                            // start empty because this runs once per activity instance; a retry
                            // after an error starts from the same empty lists.
                            latest_feeditem.add(item);

                        }
                        // Same field mapping as the latest loop, but into Featured_Item objects
                        // for the second strip.
                        JSONArray jsonArray2=mainobj.getJSONArray("Featured");
                        Log.e("letest","recletest"+jsonArray2);
                        for (int i=0;i<jsonArray2.length();i++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                            Featured_Item item = new Featured_Item();


                            item.setUsdPrice(jsonObject2.getString("price_usd"));
                            item.setRupees(jsonObject2.getString("product_price"));
                            item.setWeight(jsonObject2.getString("weight"));
                            item.setWeightCategory(jsonObject2.getString("weight_category"));
                            item.setProductId(jsonObject2.getString("product_id"));
                            item.setThumbnailUrl(jsonObject2.getString("image"));
                            item.setTitle(jsonObject2.getString("product_name"));
                            item.setQty(jsonObject2.getString("product_quantity"));
                            item.setModelno(jsonObject2.getString("sku"));

                            featured_feeditem.add(item);
                        }
                        // Both adapters are refreshed once, after both arrays are parsed; if the
                        // "Featured" parse throws, the latest items already added stay in the list
                        // without a refresh.
                        listadapter.notifyDataSetChanged();
                        featured_listadapter.notifyDataSetChanged();

                    }

                    else if(success==0){

                        Log.e("sucess", "0");
                        Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // A malformed body or a missing field is only logged; the dialog is already
                    // gone and no retry is offered.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the retry prompt so that two dialogs are not
                // stacked.
                pDialog.dismiss();
                showerrordialog1();

            }

        });
        sr.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * POSTs for the category list and appends one OrderItem per "category" entry. Unlike the
     * slider and product requests, an error only hides the bar and offers no retry.
     */
    private void Set_cat_List() {

        StringRequest request=new StringRequest(Request.Method.POST,"https://gemstore.example/store_app/api/category", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The bar is hidden on both outcomes; onCreate has already set it GONE, so this
                // only matters if it is shown elsewhere.
                bar.setVisibility(View.GONE);
                Log.e("cbksk z xh",response);
                try {
                    JSONObject mainobj = new JSONObject(response);
                    int success = mainobj.getInt("success");
                   if (success==1){
                       JSONArray jsonArray=mainobj.getJSONArray("category");
                       Log.e("record","rec"+jsonArray);
                       for (int i=0;i<jsonArray.length();i++){
                           JSONObject jsonObject=jsonArray.getJSONObject(i);
                           OrderItem item=new OrderItem();
                           // Category fields are stored in OrderItem setters with different names:
                           // category_id goes to setproductid, and category_name goes to
                           // setModelno.
                           item.setproductid(jsonObject.getString("category_id"));
                           item.setdescription(jsonObject.getString("category_description"));
                           item.setImage(jsonObject.getString("image"));
                           item.setModelno(jsonObject.getString("category_name"));

                           cat_feeditem.add(item);

                       }
                       cat_listadapter.notifyDataSetChanged();

                   }
                    else if(success==0){

                        Log.e("sucess", "0");
                        Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bar.setVisibility(View.GONE);

            }

        });
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Builds the drawer: fills the expandable menu, adds the account header and footer, shows
     * items by login state, puts MercuryFragment in content_frame and creates the drawer toggle.
     * Group and child positions used by the click handlers here follow the header order in
     * prepareListData.
     */
    private void setUpDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // The scrim colour is ARGB hex, so alpha 0x40 gives about 25% opaque white over the
        // content while the drawer is open.
        mDrawerLayout.setScrimColor(Color.parseColor("#40ffffff"));
        // This listener is replaced by mDrawerToggle further down, because setDrawerListener keeps
        // only the last listener set.
        mDrawerLayout.setDrawerListener(mDrawerListener);
        expListView = findViewById(R.id.navexp);
        expListView.setDividerHeight(0);
        // prepareListData must run first, because the adapter constructor keeps references to
        // listDataHeader and listDataChild.
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);


        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because addHeaderView below attaches the view to the list.
        final View HeaderLayout = inflater.inflate(R.layout.drawer_header, null, true);
        welcome_login = HeaderLayout.findViewById(R.id.username);
        order_ly=HeaderLayout.findViewById(R.id.order_ly);
        order_layout=HeaderLayout.findViewById(R.id.order_layout);
        account_ly=HeaderLayout.findViewById(R.id.account_ly);
        address_ly=HeaderLayout.findViewById(R.id.address_ly);
        change_pass_ly=HeaderLayout.findViewById(R.id.change_pass_ly);

        LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds login, which starts logout despite its name, along with myaccount and
        // the two layouts that confirmAlert switches on logout.
        final View FooterView = inflater2.inflate(R.layout.drawer_footer, null, true);

        acclayout = FooterView.findViewById(R.id.acc_layout);
        buttonlayout = FooterView.findViewById(R.id.button_layout);
        login=FooterView.findViewById(R.id.login);
        myaccount=FooterView.findViewById(R.id.myaccount);


        expListView.addHeaderView(HeaderLayout);
        expListView.addFooterView(FooterView);



        // The footer button is hidden by default and shown only in the logged-in branch below, so
        // signed-out users never see it.
        login.setVisibility(View.GONE);

        change_pass_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Change_Password.class);
                startActivity(intent);
            }
        });

        account_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),UserProfile.class);
                startActivity(intent);
            }
        });

        address_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),AddressList.class);
                startActivity(intent);
            }
        });


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAlert();
            }
        });

        // The logged-in state comes from UserFunctions; the user's name and e-mail are then read
        // from the local user table.
        if (uf.isUserLoggedIn(getApplicationContext())) {
            Cursor cursor = db.getDetail();

            if (cursor != null) {

                cursor.moveToFirst();
                // Every row is walked and each one overwrites nameee and mail, so the last row's
                // columns 3 and 9 are shown. With no rows, both keep their earlier values, which
                // are null on first creation.
                for (int i = 0; i < cursor.getCount(); i++) {

                    nameee = cursor.getString(3);
                    mail = cursor.getString(9);

                    cursor.moveToNext();

                }
                cursor.close();
            }
            // Name and e-mail are shown on two lines, and the orders entry and the logout button
            // become visible only here.
            welcome_login.setText(nameee + "\n" + mail);
            order_ly.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);

        }
        else{
            // Signed out, tapping the greeting opens Login; no listener is added in the signed-in
            // case.
            welcome_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(),Login.class);
                    startActivity(i);
                }
            });

        }


        order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Order.class);
                startActivity(intent);

            }
        });

        // The content frame always starts with MercuryFragment, and every child click commits this
        // same instance again.
        fragment = new MercuryFragment();
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // rel is the drawer panel, so the drawer starts closed.
        mDrawerLayout.closeDrawer(rel);

        // Both description strings use app_name. Each open or close calls invalidateOptionsMenu,
        // which makes the framework call onCreateOptionsMenu again and refreshes the cart badge
        // and login items.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                // The content frame gets a faint white background only after the drawer first
                // closes; opening the drawer does not change it back.
                lframe.setBackgroundColor(Color.parseColor("#10ffffff"));
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Keeps one group open at a time. For example, expanding group 2 and then group 5
        // collapses 2 and remembers 5; expanding 5 again after closing it by hand collapses
        // nothing.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // This listener has its own previousItem starting at -1, separate from the activity
            // field of the same name.
            int previousItem = -1;

            // Keep only one group expanded at a time
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousItem)
                    expListView.collapseGroup(previousItem);
                previousItem = groupPosition;


            }
        });
        // Maps a tapped child to a screen and id extra. Case numbers must match the order of the
        // child lists in prepareListData, or a tap opens the wrong entry.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

//                0th index er item
                if (groupPosition == 0) {
                    // Birth-stone group: child n opens Sub_Cat with id n+7, so child 0 sends "7"
                    // and child 19 sends "26"; its 20 cases match the 20 entries in rashiRatan.
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent1.putExtra("id", "7");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent2.putExtra("id", "8");


                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent3.putExtra("id", "9");

                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent4.putExtra("id", "10");

                            startActivity(intent4);
                            break;
                        case 4:
                            Intent intent5 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent5.putExtra("id", "11");

                            startActivity(intent5);
                            break;
                        case 5:
                            Intent intent6 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent6.putExtra("id", "12");

                            startActivity(intent6);
                            break;
                        case 6:
                            Intent intent7 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent7.putExtra("id", "13");

                            startActivity(intent7);
                            break;
                        case 7:
                            Intent intent8 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent8.putExtra("id", "14");

                            startActivity(intent8);
                            break;
                        case 8:
                            Intent intent9 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent9.putExtra("id", "15");

                            startActivity(intent9);
                            break;
                        case 9:
                            Intent intent10 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent10.putExtra("id", "16");

                            startActivity(intent10);
                            break;
                        case 10:
                            Intent intent11 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent11.putExtra("id", "17");

                            startActivity(intent11);
                            break;
                        case 11:
                            Intent intent12 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent12.putExtra("id", "18");

                            startActivity(intent12);
                            break;
                        case 12:
                            Intent intent13 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent13.putExtra("id", "19");

                            startActivity(intent13);
                            break;
                        case 13:
                            Intent intent14 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent14.putExtra("id", "20");

                            startActivity(intent14);
                            break;
                        case 14:
                            Intent intent15 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent15.putExtra("id", "21");

                            startActivity(intent15);
                            break;
                        case 15:
                            Intent intent16 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent16.putExtra("id", "22");

                            startActivity(intent16);
                            break;
                        case 16:
                            Intent intent17 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent17.putExtra("id", "23");

                            startActivity(intent17);
                            break;
                        case 17:
                            Intent intent18 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent18.putExtra("id", "24");

                            startActivity(intent18);
                            break;
                        case 18:
                            Intent intent19 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent19.putExtra("id", "25");

                            startActivity(intent19);
                            break;
                        case 19:
                            Intent intent20 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent20.putExtra("id", "26");

                            startActivity(intent20);
                            break;
                    }
                }
                // 1st index er item
                else if (groupPosition == 1) {
                    // Second group: children 0 to 2 send ids "27" to "29" to Sub_Cat, matching the
                    // three rudraksha entries.
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent1.putExtra("id", "27");


                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent2.putExtra("id", "28");

                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent3.putExtra("id", "29");

                            startActivity(intent3);
                            break;
                    }
                }
                // 2nd index er item
                else if (groupPosition == 2) {
                    // Third group: children 0 to 3 send ids "30" to "33", matching the four
                    // gemstone entries, which are added to the map out of order but keyed by
                    // header text.
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent1.putExtra("id", "30");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent2.putExtra("id", "31");

                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent3.putExtra("id", "32");

                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent4.putExtra("id", "33");

                            startActivity(intent4);
                            break;

                    }

                }
                else if (groupPosition == 3) {
                    // Fourth group has one child, which sends id "34".
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Sub_Cat.class);
                            intent1.putExtra("id", "34");


                            startActivity(intent1);
                            break;

                    }
                }
                else if (groupPosition == 4) {
                    // The navratan and yantra groups open Itemm rather than Sub_Cat; here children
                    // 0 to 2 send ids "35" to "37".
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Itemm.class);
                            intent1.putExtra("id", "35");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getApplicationContext(), Itemm.class);
                            intent2.putExtra("id", "36");
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getApplicationContext(), Itemm.class);
                            intent3.putExtra("id", "37");
                            startActivity(intent3);
                            break;

                    }
                }

                else if (groupPosition == 5) {
                    // The single yantra child sends "39" to Itemm.
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Itemm.class);
                            intent1.putExtra("id", "39");
                            startActivity(intent1);
                            break;

                    }
                }

                else if (groupPosition == 6) {
                    // Policy group: each child opens Terms_Condition with a tag that becomes the
                    // page label and an id string; the ids are not in child order ("5", "6", "2").
                    switch (childPosition) {
                        case 0:
                            Intent intent1 = new Intent(getApplicationContext(), Terms_Condition.class);
                            intent1.putExtra("tag","Privacy Policy");
                            intent1.putExtra("id","5");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getApplicationContext(), Terms_Condition.class);
                            intent2.putExtra("tag","Shipping Policy");
                            intent2.putExtra("id","6");
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getApplicationContext(), Terms_Condition.class);
                            intent3.putExtra("tag","Terms & Condition");
                            intent3.putExtra("id","2");
                            startActivity(intent3);
                            break;
                    }
                }
                else if (groupPosition == 11) {
                    // Last group ("More..."): Facebook page, notifications, store rating and query
                    // form, in the order of the more list.
                    switch (childPosition) {
                        case 0:
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                                startActivity(i);
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/gemstorepage")));
                            }
                            break;
                        case 1:
                            Intent intent3 = new Intent(getApplicationContext(), Notification_Details.class);

                            startActivity(intent3);
                            break;
                        case 2:
                            // Opens this package's listing through the market: scheme.
                            Intent intent6 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pritetix.android.rashiratanbhagya"));
                            startActivity(intent6);
                            break;
                        case 3:
                            Intent intent5 = new Intent(getApplicationContext(), Any_Query.class);
                            startActivity(intent5);
                            break;
                    }
                }
                // After any child tap, including in groups with no case, content_frame is
                // committed again with the same fragment and the drawer is closed.
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commit();
                mDrawerLayout.closeDrawer(rel);
                // Returning false reports the click as not handled to ExpandableListView.
                return false;
            }
        });
    }

    /**
     * Rebuilt on each invalidateOptionsMenu call, from drawer events or logout, so login/logout
     * visibility and the cart badge always reflect state at rebuild time.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Exactly one of login and logout is visible, chosen by the same UserFunctions check used
        // in setUpDrawer.
        if (uf.isUserLoggedIn(getApplicationContext())) {
            MenuItem item = menu.findItem(R.id.login);
            item.setVisible(false);

            MenuItem item2 = menu.findItem(R.id.logout);
            item2.setVisible(true);


        } else {
            MenuItem item = menu.findItem(R.id.login);
            item.setVisible(true);

            MenuItem item2 = menu.findItem(R.id.logout);
            item2.setVisible(false);


        }

        // The empty-cart check in the click listener below uses count, so it sees the rows present
        // when the menu was built, not the rows present at click time.
        final Cursor cursor=sdb.getDetail();
        // The badge number and the click check come from getCartCount, while badge visibility
        // uses the getDetail cursor. Both must agree on what counts as an empty cart.
        int count=sdb.getCartCount();
        MenuItem item = menu.findItem(R.id.cartitems);

        // The cart item's view is replaced by badge_layout, so taps reach cartIcon's listener
        // below rather than onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.badge_layout);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);

        TextView tv = notifCount.findViewById(R.id.counter);
        ImageView cartIcon = notifCount.findViewById(R.id.cart);
        Log.e("count","total"+count);
        tv.setText(String.valueOf(count));
        // The number is always set, but it is hidden when getDetail returns no rows.
        if (cursor.getCount()==0){
            tv.setVisibility(View.GONE);
        }
        cursor.close();

        // Captures count from menu creation; with count 0 a toast is shown, otherwise AddToCart
        // opens. Adding items elsewhere does not change this until the menu is rebuilt.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (count==0){
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                }
                else{
                    Intent intent=new Intent( getApplicationContext(),AddToCart.class);
                    startActivity(intent);
                }

            }
        });

        return true;
    }

    /**
     * The drawer toggle gets the first chance at each tap, so the home/hamburger button opens the
     * drawer before the switch is reached.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.cart:
                 // Unlike the badge listener, this path queries the cart when tapped and closes
                 // the cursor on both branches.
                 final Cursor cursor=sdb.getDetail();
                if (cursor.getCount()==0){
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                }
                else{
                    Intent intent=new Intent( getApplicationContext(),AddToCart.class);
                    startActivity(intent);
                }
                cursor.close();
                return true;

            case R.id.login:
                startActivity(new Intent(getApplicationContext(), Login.class));
                return true;
            // Logout goes through the same confirmation dialog as the drawer footer button.
            case R.id.logout:
                confirmAlert();
                return true;
            case R.id.searchs:
                startActivity(new Intent(getApplicationContext(), Search.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(rel);


        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Keeps mTitle in step and writes the title to the support toolbar, because this activity's
     * action bar comes from setSupportActionBar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Syncing after restore sets the toggle icon to match whether the drawer was left open or
     * closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Re-syncs the toggle icon after a configuration change that this activity handles itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.syncState();
    }

    /**
     * All four callbacks are empty, and setUpDrawer replaces this listener with mDrawerToggle, so
     * drawer events reach only the toggle.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerClosed(View drawerView) {


        }

        @Override
        public void onDrawerOpened(View drawerView) {


        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {


        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Fills the drawer's data. The order of listDataHeader sets the group positions checked by the
     * click handlers and getGroupView (0 birth stones through 11 "More..."), and each header's
     * text is its key in listDataChild.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Header text must stay unique, because two equal titles would share one map entry and one
        // child list.
        listDataHeader.add("RASHI RATAN (BIRTH STONES)");
        listDataHeader.add("RUDRAKSHA");
        listDataHeader.add("GEMSTONE, PARAD IDOLS & ROSARIES");
        listDataHeader.add("RASHI RATAN RINGS & PENDANT");
        listDataHeader.add("NAVRATAN");
        listDataHeader.add("YANTRA`S & PUJA ITEMS");
        listDataHeader.add("Terms & Condition");
        listDataHeader.add("Abouts Us");
        listDataHeader.add("Ask Question");
        listDataHeader.add("Wearing Method");
        listDataHeader.add("Contact Us");
        listDataHeader.add("More...");

        // Twenty entries here, matched one-to-one by cases 0 to 19 in the group 0 click handler.
        List<String> rashiRatan = new ArrayList<String>();
        rashiRatan.add("Ruby (Manak)");
        rashiRatan.add("Yellow Saphire Pukhraj ");
        rashiRatan.add("Blue Saphire Pukhraj ");
        rashiRatan.add("Ceylone");
        rashiRatan.add("Coral (Munga)");
        rashiRatan.add("Opal");
        rashiRatan.add("Gomed (Hassonite) (19)");
        rashiRatan.add("Cat's eye (Lehsuniya)");
        rashiRatan.add("Pearls (Moti)");
        rashiRatan.add("Emerald (Panna)");
        rashiRatan.add("Diamond");
        rashiRatan.add("Peridot");
        rashiRatan.add("White Sapphire");
        rashiRatan.add("Moon Stone");
        rashiRatan.add("Tourquise (Firoza)");
        rashiRatan.add("Citrin (Sunhela)");
        rashiRatan.add("Amethyst (Kathela)");
        rashiRatan.add("Blue Topaz");
        rashiRatan.add("White Zircon");
        rashiRatan.add("Blue Zircon");


        List<String> rudraksha = new ArrayList<String>();
        rudraksha.add("Rudraksha Malas");
        rudraksha.add("Rudraksha Kavach");
        rudraksha.add("Rudraksha Beeds 1 to 16 Mukhi");

        List<String> gemstone = new ArrayList<String>();
        gemstone.add("Crystal products");
        gemstone.add("Parad Items");
        gemstone.add("Zade Idols");
        gemstone.add("Rose Quartz Idols");

        List<String> item = new ArrayList<String>();
        item.add("Rashi Ratan Rings");


        List<String> navratan = new ArrayList<String>();
        navratan.add("Navratan Rings In silver");
        navratan.add("Navratan Pendants in Silver");
        navratan.add("Navratan Loose Sets");

        List<String> yantra = new ArrayList<String>();
        yantra.add("24 Cts. Gold Plated Yantra`s");

        List<String> tips = new ArrayList<String>();
        tips.add("Privacy Policy");
        tips.add("Shipping Policy");
        tips.add("Terms & Condition");


        // These four groups have empty child lists; their headers open screens directly from
        // getGroupView instead of expanding.
        List<String> About = new ArrayList<String>();

        List<String> Ask_Question = new ArrayList<String>();

        List<String> Wearing_Method = new ArrayList<String>();

        List<String> Contact_Us = new ArrayList<String>();

        List<String> more = new ArrayList<String>();
        more.add("Follow us on facebook");
        more.add("Notifications");
        more.add("Rate our app");
        more.add("Any Query");

        // Every header needs an entry, even an empty one, because getChildrenCount calls size() on
        // the looked-up list; the put order does not matter since the key is the title.
        listDataChild.put(listDataHeader.get(0), rashiRatan); // Header, Child data
        listDataChild.put(listDataHeader.get(2), gemstone);
        listDataChild.put(listDataHeader.get(1), rudraksha);
        listDataChild.put(listDataHeader.get(3), item);
        listDataChild.put(listDataHeader.get(4), navratan);
        listDataChild.put(listDataHeader.get(5), yantra);
        listDataChild.put(listDataHeader.get(6), tips);
        listDataChild.put(listDataHeader.get(7), About);
        listDataChild.put(listDataHeader.get(8), Ask_Question);
        listDataChild.put(listDataHeader.get(9), Wearing_Method);
        listDataChild.put(listDataHeader.get(10), Contact_Us);
        listDataChild.put(listDataHeader.get(11), more);


    }

    /**
     * Serves the drawer menu from the header list and title-keyed child map: a group's children
     * are found by looking up its title, then indexing that list.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private List<String> _listDataHeader; // header titles
        // child data in format of header title, child title
        private HashMap<String, List<String>> _listDataChild;

        /**
         * Keeps the passed list and map, so they must be fully filled before the adapter is handed
         * to the list view.
         */
        public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                     HashMap<String, List<String>> listChildData) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Two lookups: position to header title, then title to child list, then child index.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Child rows reuse convertView, so only the text is set each time.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }

            TextView txtListChild = convertView
                    .findViewById(R.id.lblListItem);

            txtListChild.setText(childText);
            return convertView;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts via the same title lookup; an empty list gives 0, so groups 7 to 10 have no
            // children to show.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Inflates a new row for every call and ignores convertView, so click listeners set for
         * groups 7 to 10 never carry over to other groups' rows.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            ImageView headerIcon = convertView
                    .findViewById(R.id.imageView1);

            lblListHeader.setText(headerTitle);

            // The expanded state wins over the custom icons; otherwise four titles, matched by
            // exact text, get their own icon, and all others show the add icon.
            if (isExpanded) {
                headerIcon.setImageResource(R.drawable.ic_remove_24dp);
            } else if (headerTitle.equals("Abouts Us")) {
                headerIcon.setImageResource(R.drawable.about);
            } else if (headerTitle.equals("Ask Question")) {
                headerIcon.setImageResource(R.drawable.ask_question);
            } else if (headerTitle.equals("Wearing Method")) {
                headerIcon.setImageResource(R.drawable.wearing_method);
            } else if (headerTitle.equals("Contact Us")) {
                headerIcon.setImageResource(R.drawable.contact_us);
            } else {
                headerIcon.setImageResource(R.drawable.ic_add_24dp);
            }
            // Groups 7 to 10 get a click listener on their row, which opens a screen for that row;
            // Terms_Condition is given the tag and an id, and Ask_qes gets an empty id.
            if (groupPosition == 7) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Terms_Condition.class);
                        intent.putExtra("tag","Abouts Us");
                        intent.putExtra("id","1");
                        startActivity(intent);
                    }
                });
            }
            if (groupPosition == 8) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Ask_qes.class);
                        intent.putExtra("tag","Ask Question");
                        intent.putExtra("id","");
                        startActivity(intent);
                    }
                });
            }
            if (groupPosition == 9) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Terms_Condition.class);
                        intent.putExtra("tag","Wearing Method");
                        intent.putExtra("id","9");
                        startActivity(intent);
                    }
                });
            }
            if (groupPosition == 10) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Terms_Condition.class);
                        intent.putExtra("tag","Contact Us");
                        intent.putExtra("id","3");
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        /**
         * false because the ids are plain positions, which change if the lists change.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Confirms logout. On Ok, the app session and the Facebook login are cleared, the drawer is
     * reset to signed-out, and the activity is finished and restarted so that every section is
     * rebuilt.
     */
    private void confirmAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to logout.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // The app session is cleared first so that invalidateOptionsMenu,
                                // which calls onCreateOptionsMenu again, already sees the user as
                                // signed out.
                                uf.logoutUser(getApplicationContext());
                                invalidateOptionsMenu();
                                buttonlayout.setVisibility(View.VISIBLE);
                                acclayout.setVisibility(View.GONE);
                                LoginManager.getInstance().logOut();
                                welcome_login.setText("Welcome!\nLogin");
                                welcome_login.setClickable(false);
                                welcome_login.isClickable();
                                order_ly.setVisibility(View.GONE);
                                login.setVisibility(View.GONE);
                                // Restarting with the same intent runs onCreate again from the
                                // signed-out state.
                                finish();
                                startActivity(getIntent());

                            }
                        });
        // "No" only dismisses the dialog and leaves every view as it was.
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();

    }
    /**
     * Each return from the stopped state finishes this instance and starts a new one with the same
     * intent, so all network sections and the local lists are loaded again.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // A request still pending would leave the dialog on this screen's window.
        pDialog.dismiss();
        super.onDestroy();
    }
    /**
     * A non-cancellable upgrade prompt whose only button opens this package's store listing
     * through the market: scheme.
     */
    private void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("There is a newer version of Rashi Ratan Bhagya available  .")
                .setCancelable(false)
                .setPositiveButton("Upgrade Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent intent=new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pritetix.android.rashiratanbhagya"));
                                startActivity(intent);
                            }
                        });

        final AlertDialog alert = builder.create();
        alert.setTitle("Upgrade Rashi Ratan Bhagya");
        alert.show();

    }

    /**
     * Leaves only on a second press within 4000 ms. For example, pressing at 0 s and again at 3 s
     * exits; pressing again at 5 s only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Tab back  again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there after 4000 ms and
        // re-arms the check.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 4000);

    }

    /**
     * Fetches the server's version string off the main thread and, in onPostExecute, compares it
     * with versionName, which onCreate sets before starting the task.
     */
    private class updateversion extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Returns the response body joined line by line without newlines, or "" when the request
         * throws before anything is read.
         */
        @Override
        protected String doInBackground(String... params) {

            String result = "";


            try {
                // Sends a POST with no body and no parameters; the same plain client is created
                // for each run.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://gemstore.example/store_app/api/appupdateversion.php");


                HttpResponse response;
                response = httpclient.execute(httppost);

                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                // Line breaks are dropped; this does not matter for the JSON parse, because JSON
                // whitespace between tokens is optional.
                while ((line = reader.readLine()) != null) {
                    result = result + line;
                }
            }

            catch(Exception e){
                // Any failure (network, stream) is only logged, and whatever text was read before
                // it is returned.
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread, so it can show the dialog directly.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("json","json"+result);

            // An empty body, including the result of a failed request, skips the check without
            // notifying the user.
            if (result == null || result.length() == 0) {
                Log.e("notresponse","response null");

            }
            else
            {


                try {

                    final JSONObject parentObject = new JSONObject(result);

                    // The comparison is exact text: installed "1.2" with server "1.3" shows the
                    // prompt, and so would server "1.1"; only identical strings suppress it.
                    String version = parentObject.getString("version");
                    Log.e("version",version);

                    // Offer an upgrade when the installed version differs from the server's
                    if (!versionName.equals(version)){
                        showAlertDialog();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

}
