/*
 * Shows one product's detail screen. On create it reads the product id from the launching intent
 * and posts a detail request. The JSON reply fills the text rows, an image pager, a strip of
 * related products and an attribute spinner. The spinner's selection sets the attribute fields and
 * the subtotal that the buy, buy-now and popup checkout paths pass on. Local databases hold
 * wish-list state, recently viewed products and cart rows, and the options-menu cart badge is
 * rebuilt on resume and after cart changes. Sharing loads the main image with Picasso, writes it
 * to a file and sends it with the product link.
 */
package com.pritetix.android.rashiratanbhagya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.FeaterAdapter;
import com.pritetix.android.rashiratanbhagya.Adapter.ImagePagerAdapter;
import com.pritetix.android.rashiratanbhagya.Adapter.ViewPagerAdapter;
import com.pritetix.android.rashiratanbhagya.Model.CirclePageIndicator;
import com.pritetix.android.rashiratanbhagya.Model.FeatureItem;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.Model.InnerItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.TouchImageView;
import com.pritetix.android.rashiratanbhagya.Model.UserFunctions;
import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * The activity is its own click listener, and onClick tells the views apart by comparing against
 * the stored fields.
 */
public class Item_Full_Detail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rows filled from the product reply. stock shows the treatment value, disprice shows the USD
     * price, and Qty shows the stock quantity.
     */
    TextView description, rupayee, model, weight, discount, certificate, stock, Qty, rulinggod, seall, rulingplanet, beeja, color, shape, origin, disprice;
    ViewPagerAdapter adapter;
    /**
     * Full URL of the last product entry's jewellery_image. The image button passes it to
     * Single_Image.
     */
    String URL_image;
    Wish_DBHelper wishdb;
    ShoppingCartDatabase shopdb;
    private TextView mCounter;
    /**
     * Subtotal handed to the checkout screens: the whole-rupee base price plus the whole-rupee
     * price of the selected attribute. It is set only by the spinner listener or, when the product
     * has no attributes, by the reply handler.
     */
    String pricetotal;
    /**
     * Set only by initiatePopupWindow. While it is non-null, finish() closes the popup instead of
     * ending the activity.
     */
    PopupWindow popup;
    ImageView likeimage, img, cartimg, likeddimage;
    /**
     * Product id from the intent's "id" extra. It is the key for the request, the wish list, the
     * viewed history and cart lookups.
     */
    String id;
    /**
     * pricee holds the product price after truncation to whole rupees. The other strings keep the
     * raw reply values.
     */
    String certificates, pricee, Image, Weight_cat, treatments, origins, cat_id, shapes, colors, quantity, rulingplanest, rulinggods, modelno, Description, beejas;
    /**
     * youtubeurl is the reply's "video" value, and an empty value hides the video button. size
     * joins the weight and its category with no space between them.
     */
    String youtubeurl, weights, size, usd_price;
    String image, name;
    LinearLayout Attr_ly, size_ly, beejamantra_ly, color_ly, shape_ly, origen_ly, certification_ly, treatment_ly, rulingplanet_ly, rullinggold_ly;
    LinearLayout buttonlayout, cart_layout;
    ViewPager myPager;
    private FeaterAdapter listadapter;
    private Horizontal_List_Adapter listadapterview;
    private List<FeatureItem> feeditem;
    private List<GridItem> feeditemview;
    private List<InnerItem> feedview;
    TwoWayView Viewed_list;
    CirclePageIndicator mIndicator;
    Toolbar toolbar;
    ProgressDialog pDialog;
    ArrayList<String> arrayList;
    UserFunctions uf = new UserFunctions();
    Button full_detail, video, imagess;
    ScrollView scrll;
    /**
     * Path appended to the share link. It stays "" when the product entry has no product_url key.
     */
    String product_url = "";
    Spinner spinner;
    HashMap<String, List<String>> listDataChild;
    Button buy, buynow;
    ProgressBar bar;
    /**
     * Main image decoded by the first share and reused by later shares, so only the first share
     * waits for a download.
     */
    Bitmap bitmap_new;
    Target shareTarget;
    TextView out_of_stock;
    /**
     * Shared Volley loader from the application controller, used by the pager's TouchImageView
     * pages.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * mainimage holds the full URL of the last entry in image_main. The viewed history, wish list,
     * cart, checkout extras and share all use it. It stays null when that array is empty.
     */
    String A_price, mainimage;

    /**
     * Pager pages, one per entry of the reply's "image" array, in reply order.
     */
    List<ImageView> images = new ArrayList<ImageView>();
    /**
     * The attribute currently chosen in the spinner. The defaults "", "0" and "" mean none is
     * chosen, and these values go into cart rows and checkout extras.
     */
    String a_name = "";
    String a_price = "0";
    String a_id = "";
    /**
     * The five attr_ lists are parallel and indexed by spinner position. Index 0 is the
     * placeholder added in onCreate, and product_attr entries follow in reply order.
     * attr_name_price is the list the spinner displays.
     */
    ArrayList<String> attr_price = new ArrayList<>();
    ArrayList<String> attr_id = new ArrayList<>();
    ArrayList<String> attr_name = new ArrayList<>();
    ArrayList<String> attr_name_price = new ArrayList<>();
    ArrayList<String> attr_desc = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item__full__detail);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        getSupportActionBar().show();

        Intent inetnt = getIntent();
        id = inetnt.getStringExtra("id");
        Log.e("name", "p_id " + id);


        // The related strip is bound to an empty list now. The reply handler appends to that same
        // list and then notifies the adapter.
        Viewed_list = findViewById(R.id.mylist);
        feeditemview = new ArrayList<GridItem>();
        listadapterview = new Horizontal_List_Adapter(Item_Full_Detail.this, feeditemview);
        Viewed_list.setFocusable(false);
        Viewed_list.setAdapter(listadapterview);

        spinner = findViewById(R.id.attributes);
        arrayList = new ArrayList<String>();
        feedview =new ArrayList<InnerItem>();

        wishdb = new Wish_DBHelper(getApplicationContext());
        shopdb = new ShoppingCartDatabase(getApplicationContext());

        bar = findViewById(R.id.progressBar2);
        likeddimage = findViewById(R.id.likeddimage);
        scrll = findViewById(R.id.scroll);


        listadapter = new FeaterAdapter(Item_Full_Detail.this, feeditem);

        rulinggod = findViewById(R.id.rulinggold);
        rulingplanet = findViewById(R.id.rulingplanet);
        weight = findViewById(R.id.Weight);
        beeja = findViewById(R.id.BeejaMantra);
        color = findViewById(R.id.Color);
        shape = findViewById(R.id.Shape);
        origin = findViewById(R.id.Origin);
        certificate = findViewById(R.id.Certification);
        stock = findViewById(R.id.Stock);
        Qty = findViewById(R.id.qty);
        seall = findViewById(R.id.seeallll);
        out_of_stock = findViewById(R.id.outofstock);


        rullinggold_ly = findViewById(R.id.rulinggold_ly);
        rulingplanet_ly = findViewById(R.id.rulingplanet_ly);
        size_ly = findViewById(R.id.weight_ly);
        beejamantra_ly = findViewById(R.id.BeejaMantra_ly);
        color_ly = findViewById(R.id.color_ly);
        shape_ly = findViewById(R.id.Shape_ly);
        origen_ly = findViewById(R.id.Origin_ly);
        certification_ly = findViewById(R.id.Certification_ly);
        treatment_ly = findViewById(R.id.Treatment_ly);
        seall.setOnClickListener(this);

        description = findViewById(R.id.description);

        rupayee = findViewById(R.id.price);
        likeimage = findViewById(R.id.likeimage);
        img = findViewById(R.id.img);
        model = findViewById(R.id.model_no);
        discount = findViewById(R.id.discount);
        disprice = findViewById(R.id.discountprice);
        buy = findViewById(R.id.buy);

        likeimage.setOnClickListener(this);
        likeddimage.setOnClickListener(this);
        buynow = findViewById(R.id.buynow);
        buy.setOnClickListener(this);
        buynow.setOnClickListener(this);
        myPager = findViewById(R.id.mypager);
        cart_layout = findViewById(R.id.button_layout2);

        full_detail = findViewById(R.id.detail);
        video = findViewById(R.id.video);
        imagess = findViewById(R.id.image);
        buttonlayout = findViewById(R.id.button_layout3);

        // Only reveals the scroll view and the cart button row. Nothing is reloaded.
        full_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrll.setVisibility(ScrollView.VISIBLE);
                cart_layout.setVisibility(LinearLayout.VISIBLE);
            }
        });

        video.setOnClickListener(this);
        imagess.setOnClickListener(this);


        // A product already in the wish list starts with the filled icon. Otherwise the icons keep
        // their layout defaults.
        Boolean b = wishdb.CheckIsDataAlreadyInDBorNotReadyStock(id);
        Log.e("boolean", "bol" + b.toString());
        if (b) {
            likeddimage.setVisibility(ImageView.VISIBLE);
            likeimage.setVisibility(ImageView.GONE);
        }
        // The request is queued before the placeholders below are added. Volley delivers the reply
        // on the main thread, which cannot run it until onCreate returns, so the placeholder
        // always sits at index 0 before any attribute is appended.
        getitemDetail();

        // Placeholder row. The listener recognises it by its label, and price "0.0" with an empty
        // description and id keeps the five lists the same length.
        attr_name_price.add("Select attributes");
        attr_name.add("Select attributes");
        attr_desc.add("");
        attr_price.add("0.0");
        attr_id.add("");

        // Fires for position 0 once the adapter is set, so a product with attributes starts with
        // pricetotal equal to pricee.
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> a, View v,
                                               int position, long rowId) {
                        a_name = attr_name.get(position);
                        a_price = attr_price.get(position);
                        a_id = attr_id.get(position);
                        String dec = attr_desc.get(position);

                        // Placeholder chosen: the label goes back to the base price and the
                        // selection goes back to its defaults, so no attribute reaches the cart or
                        // checkout.
                        if (a_name.equals("Select attributes")) {
                            rupayee.setText("₹ " + pricee);
                            a_name = "";
                            a_price = "0";
                            a_id = "";
                            pricetotal = pricee;
                        } else {
                            // The chosen attribute's description is shown as a toast before the
                            // subtotal is worked out.
                            Toast.makeText(Item_Full_Detail.this, dec, Toast.LENGTH_LONG).show();
                            // Example: pricee "1500" and attribute price "250.50" give
                            // attributeRupees 250, pricetotal "1750" and the label "₹ 1500(+250)".
                            // parseInt on pricee succeeds because the reply handler already
                            // truncated it. A non-numeric attribute price throws
                            // NumberFormatException here.
                            int attributeRupees = (int) Double.parseDouble(a_price);
                            int baseRupees = Integer.parseInt(pricee);
                            // a_price is stored back in whole rupees, so cart rows and checkout
                            // extras get "250" rather than "250.50".
                            a_price = String.valueOf(attributeRupees);
                            pricetotal = String.valueOf(baseRupees + attributeRupees);
                            rupayee.setText("₹ " + pricee + "(+" + a_price + ")");
                        }
                        if (a_price.isEmpty() && a_price.equals("0.0")) {
                            pricetotal = pricee;
                            a_name = "";
                            a_price = "0";
                            a_id = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

    }

    /**
     * Shows a non-cancelable progress dialog, posts the detail request and fills every section
     * from one JSON object. On a network error it offers a retry through showerrordialog. Each
     * call makes a new dialog and stores it in pDialog.
     */
    private void getitemDetail() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The product id travels in the query string. getParams below returns an empty map, so the
        // POST body carries no parameters.
        StringRequest request = new StringRequest(Request.Method.POST, "https://gemstore.example/store_app_new/api/productdetail.php?product_id=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes whether parsing then succeeds or throws.
                pDialog.dismiss();

                Log.e("Response", response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int success = jsonResponse.getInt("success");
                    // "video" is read before success is checked. A reply without that key throws
                    // JSONException and ends in the catch's toast, whatever success holds.
                    youtubeurl = jsonResponse.getString("video");

                    if (youtubeurl.isEmpty()) {
                        video.setVisibility(Button.GONE);
                    }

                    // 1 means data is present, while 0 and 2 show toasts. Any other value only
                    // leaves the dialog dismissed.
                    if (success == 1) {

                        JSONArray productdata = jsonResponse.getJSONArray("product");

                        // The fields are overwritten for each product entry, so with several
                        // entries the last one's values are displayed.
                        for (int i = 0; i < productdata.length(); i++) {
                            JSONObject Status = productdata.getJSONObject(i);
                            // product_url is optional. Every other key read below is required, and
                            // a missing one throws and ends in the catch.
                            if (Status.has("product_url")) {
                                product_url = Status.getString("product_url");
                            }
                            Description = Status.getString("product_name");
                            modelno = Status.getString("sku");
                            pricee = Status.getString("product_price");
                            usd_price = Status.getString("price_usd");
                            cat_id = Status.getString("category_id");
                            Weight_cat = Status.getString("weight_category");
                            Image = Status.getString("jewellery_image");

                            // Example: "1500.75" becomes 1500 and then "1500". That whole-rupee
                            // string is what the spinner listener parses and what the cart, wish
                            // list and checkout receive. A non-numeric price throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            int wholeRupees = (int) Double.parseDouble(pricee);
                            pricee = String.valueOf(wholeRupees);
                            Log.e("Int price in String", pricee);
                            quantity = Status.getString("product_quantity");
                            rulinggods = Status.getString("ruling_god");
                            rulingplanest = Status.getString("ruling_planet");
                            weights = Status.getString("weight");
                            beejas = Status.getString("beeja_mantra");
                            colors = Status.getString("color");
                            shapes = Status.getString("shape");
                            origins = Status.getString("country_id");
                            certificates = Status.getString("certification");
                            treatments = Status.getString("treatment");
                            // Example: weight "5.25" and category "ct" give "5.25ct" for the cart
                            // and checkout. The viewed history and the weight label put a space
                            // between the two.
                            size = weights + Weight_cat;

                            if (Image.isEmpty()) {
                                imagess.setVisibility(Button.GONE);
                            }
                            // The whole button row is hidden only when both the video and the
                            // jewellery image are missing.
                            if ((youtubeurl.isEmpty()) && (Image.isEmpty())) {
                                buttonlayout.setVisibility(LinearLayout.GONE);
                            }
                        }


                        // Built from the last product entry's jewellery_image. When that name is
                        // empty the image button is already hidden.
                        URL_image = "https://gemstore.example/package//upload//product_orignal_image//" + Image;

                        JSONArray feeditemArray = jsonResponse.getJSONArray("image_main");

                        // Each pass overwrites mainimage, so only the last image_main entry is
                        // kept.
                        for (int i = 0; i < feeditemArray.length(); i++) {

                            JSONObject mainImageEntry = feeditemArray.getJSONObject(i);
                            String imagee = mainImageEntry.getString("product_image_name");
                            mainimage = "https://gemstore.example/package//upload//product_orignal_image//" + imagee;
                            Log.e("main_image", mainimage);
                        }

                        // The callbacks are empty, so this load puts nothing on screen and sets no
                        // field. The share action loads mainimage again with its own target.
                        Picasso.get().load(mainimage).placeholder(R.drawable.loadingicon).into(new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {


                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {


                            }
                        });

                        JSONArray feeditemArray1 = jsonResponse.getJSONArray("image");

                        // Makes one zoomable page per "image" entry. The adapter is rebuilt with
                        // the growing list and the indicator is re-bound on each pass, so after
                        // the loop the pager holds every page. An empty array leaves the pager
                        // without an adapter.
                        for (int i = 0; i < feeditemArray1.length(); i++) {

                            JSONObject imageEntry = feeditemArray1.getJSONObject(i);
                            FeatureItem item = new FeatureItem();
                            item.setImage(imageEntry.getString("product_image_name"));

                            TouchImageView imageView = new TouchImageView(getApplicationContext());
                            // Fixed size of 200 by 200 pixels for each page view.
                            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(200, 200);
                            imageView.setLayoutParams(layout);
                            Log.e("itimg", "ii" + item.getImage());
                            // The loading drawable shows until setImageUrl finishes through the
                            // shared loader.
                            imageView.setImageResource(R.drawable.loadingicon);

                            imageView.setImageUrl("https://gemstore.example/package//upload//product_orignal_image//" + item.getImage(), imageLoader);

                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            images.add(imageView);
                            ImagePagerAdapter adapter = new ImagePagerAdapter(images);
                            myPager.setAdapter(adapter);

                            mIndicator = findViewById(R.id.indicator);
                            mIndicator.setViewPager(myPager);
                            // Tapping a page opens Zoom_Image with the product id and the bare
                            // file name, not the full URL.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent inn = new Intent(getApplicationContext(), Zoom_Image.class);
                                    inn.putExtra("id", Item_Full_Detail.this.id);
                                    inn.putExtra("img", item.getImage());
                                    startActivity(inn);
                                }
                            });
                        }

                        JSONArray feeditemArrayview = jsonResponse.getJSONArray("related");

                        // Appends the related products to the strip's list. One
                        // notifyDataSetChanged after the loop redraws them, and the adapter shows
                        // at most ten.
                        for (int i = 0; i < feeditemArrayview.length(); i++) {

                            JSONObject relatedEntry = feeditemArrayview.getJSONObject(i);

                            GridItem itemView = new GridItem();

                            itemView.setThumbnailUrl(relatedEntry.getString("image"));
                            itemView.setTitle(relatedEntry.getString("product_name"));
                            itemView.setProductid(relatedEntry.getInt("product_id"));
                            itemView.setRupees(relatedEntry.getString("product_price"));
                            itemView.setWeight(relatedEntry.getString("weight"));
                            itemView.setWeightCategory(relatedEntry.getString("weight_category"));
                            // setqty receives the USD price. The adapter reads it back through
                            // getQty for the dollar label.
                            itemView.setqty(relatedEntry.getString("price_usd"));

                            feeditemview.add(itemView);
                        }

                        listadapterview.notifyDataSetChanged();
                        //---------------------------------------------------------------------
                        JSONArray feeditemAttribute = jsonResponse.getJSONArray("product_attr");

                        // No attributes: the subtotal is the base price and the spinner is hidden,
                        // so the selection listener never fires.
                        if (feeditemAttribute.length() == 0) {
                            pricetotal = pricee;
                            spinner.setVisibility(Spinner.GONE);
                        } else {

                            for (int i = 0; i < feeditemAttribute.length(); i++) {
                                JSONObject Status = feeditemAttribute.getJSONObject(i);
                                String a_na = Status.getString("attribute_name");
                                String a_pr = Status.getString("attribute_price");
                                String a_des = Status.getString("attribute_discription");
                                String a_id = Status.getString("attribute_id");

                                // Display label, for example "Silver (₹ 250.50)". The untruncated
                                // price appears here, while the listener truncates it when an
                                // entry is chosen.
                                String n = a_na + " (₹ " + a_pr + ")";
                                attr_name_price.add(n);
                                attr_name.add(a_na);
                                attr_desc.add(a_des);
                                attr_id.add(a_id);
                                attr_price.add(a_pr);
                            }

                            // The adapter wraps attr_name_price directly, so the placeholder shows
                            // first and every position matches the other attr_ lists.
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Item_Full_Detail.this, R.layout.spinner_item, attr_name_price);
                            spinner.setAdapter(adapter1);
                        }
                        //----------------------------------------------------------------


                        Boolean b = shopdb.CheckIsDataAlreadyInDBorNot_Viewed(id);
                        // The viewed history is written once per product id, with the weight and
                        // its unit stored separated by a space.
                        if (b == false) {
                            shopdb.Add_viewed(Description, pricee, mainimage, id, weights + " " + Weight_cat, usd_price);
                        }

                        description.setText(Description);
                        rupayee.setText("₹ " + pricee);
                        disprice.setText("$ " + usd_price);
                        model.setText("SKU :   " + modelno);

                        // Each optional row below is hidden when its value is empty; otherwise its
                        // text is set. The weight row is also hidden for "0.00".
                        if ((rulinggods.isEmpty())) {
                            rullinggold_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            rulinggod.setText(rulinggods);
                        }

                        if ((rulingplanest.isEmpty())) {
                            rulingplanet_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            rulingplanet.setText(rulingplanest);
                        }

                        if (weights.isEmpty() || weights.equals("0.00")) {
                            size_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            weight.setText(weights + " " + Weight_cat);
                        }

                        if ((beejas.isEmpty())) {
                            beejamantra_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            beeja.setText(beejas);
                        }

                        if ((colors.isEmpty())) {
                            color_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            color.setText(colors);
                        }

                        if ((shapes.isEmpty())) {
                            shape_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            shape.setText(shapes);
                        }

                        // Only the exact string "0" counts as out of stock. The out-of-stock label
                        // then replaces both buy buttons and both wish icons. Any other string,
                        // including an empty one, is shown as the quantity.
                        if (quantity.equals("0")) {

                            out_of_stock.setVisibility(LinearLayout.VISIBLE);
                            buy.setVisibility(LinearLayout.GONE);
                            buynow.setVisibility(LinearLayout.GONE);
                            likeddimage.setVisibility(ImageView.GONE);
                            likeimage.setVisibility(ImageView.GONE);
                        } else {
                            Qty.setText(quantity);
                        }

                        // certification "1" shows the certificate text, and any other value shows
                        // "No".
                        if (certificates.equals("1")) {
                            certificate.setText("Certificate will be provided");
                        } else {
                            certificate.setText("No");
                        }

                        if ((origins.isEmpty())) {
                            origen_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            origin.setText(origins);
                        }


                        if ((treatments.isEmpty())) {
                            treatment_ly.setVisibility(LinearLayout.GONE);
                        } else {
                            stock.setText(treatments);
                        }

                    } else if (success == 0) {
                        Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();
                    } else if (success == 2) {
                        Toast.makeText(getApplicationContext(), "Required field missing", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("exception", "ex" + e.toString());
                    Toast.makeText(getApplicationContext(), "Internal error occured", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // showerrordialog() asks the user before the request is sent again.
                pDialog.dismiss();
                showerrordialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // The map is empty, so the request sends no form fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Caching is off, so every call fetches from the network again, including retries and the
        // relaunch done by onRestart.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The dialog cannot be cancelled and has only "Ok", which calls getitemDetail again. Each
     * network failure therefore leads to another attempt once the user taps it.
     */
    protected void showerrordialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getitemDetail();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(" Please Note !");
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // A request still pending would leave the dialog on this screen's window.
        pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Opens the full-size jewellery image built in the reply handler.
        if (v == imagess) {
            Intent inn = new Intent(getApplicationContext(), Single_Image.class);
            inn.putExtra("img", URL_image);
            startActivity(inn);
        }

        if (v == video) {
            // Passes the raw "video" value from the reply to Video_View.
            Intent inn = new Intent(getApplicationContext(), Video_View.class);
            inn.putExtra("url", youtubeurl);
            startActivity(inn);
        }

        // Swaps to the filled icon and stores the product with its whole-rupee price, main image
        // URL, name, SKU and stock quantity.
        if (v == likeimage) {
            likeddimage.setVisibility(ImageView.VISIBLE);
            likeimage.setVisibility(ImageView.GONE);
            wishdb.Add_Wish_List(id, "", pricee, mainimage, "yes", Description, modelno, "yes", quantity);
        }

        // Removes the product by id and restores the empty icon.
        if (v == likeddimage) {
            likeddimage.setVisibility(ImageView.GONE);
            likeimage.setVisibility(ImageView.VISIBLE);
            wishdb.delete(id);
        }

        // Asks for the menu to be rebuilt so the badge can pick up the new cart count.
        if (v == buy) {
            invalidateOptionsMenu();
            // Cart rows are looked up by product id and attribute id together. For example,
            // product "12" with no attribute and product "12" with attribute "5" are separate
            // rows. When the pair already exists, the cart simply opens.
            boolean b = shopdb.CheckIsDataAlreadyInDBorNotReadyStockatrribute(id, a_id);
            if (b) {
                Intent inn = new Intent(getApplicationContext(), AddToCart.class);
                startActivity(inn);
            } else {
                // A new row gets quantity "1", the joined size, the stock quantity and the chosen
                // attribute fields ("", "" and "0" when none is chosen).
                shopdb.Add_cart(id, Description, pricee, mainimage, modelno, "1", size, quantity, a_name, a_id, a_price);
                Intent inn = new Intent(getApplicationContext(), AddToCart.class);
                startActivity(inn);
            }
        }
        if (v == seall) {
            // "See all" opens Itemm with the product's category id.
            Intent inn = new Intent(getApplicationContext(), Itemm.class);
            inn.putExtra("id", cat_id);
            startActivity(inn);
        }

        // Buy now skips the cart. It passes pricetotal, which already includes any attribute
        // price, with quantity "1".
        if (v == buynow) {
            if (uf.isUserLoggedIn(getApplicationContext())) {
                Intent inn = new Intent(getApplicationContext(), Shipping_Detail.class);
                inn.putExtra("subtotal", pricetotal);
                inn.putExtra("mode", "login");
                inn.putExtra("id", id);
                inn.putExtra("qty", "1");
                inn.putExtra("img", mainimage);
                inn.putExtra("naam", Description);
                inn.putExtra("price", pricee);
                inn.putExtra("a_id", a_id);
                inn.putExtra("a_price", a_price);
                inn.putExtra("size", size);
                inn.putExtra("a_name", a_name);
                // Two finish calls: if a popup is set, the first only closes it (see finish) and
                // the second ends this screen. With no popup, the first call ends it.
                finish();
                finish();
                startActivity(inn);
            } else {
                Intent inn = new Intent(getApplicationContext(), CheckoutLogin.class);
                inn.putExtra("subtotal", pricetotal);
                inn.putExtra("id", id);
                inn.putExtra("qty", "1");
                inn.putExtra("shipping", "");
                inn.putExtra("img", mainimage);
                inn.putExtra("naam", Description);
                inn.putExtra("price", pricee);
                inn.putExtra("a_id", a_id);
                inn.putExtra("a_price", a_price);
                inn.putExtra("size", size);
                inn.putExtra("a_name", a_name);
                // A single finish here: if a popup is set it only closes the popup, and this
                // screen stays open under the login screen.
                finish();
                startActivity(inn);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Intent inten = getIntent();
        finish();
        startActivity(inten);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.productdetail, menu);

        // The badge shows the count from getCartCount(). Visibility uses the cursor taken here
        // and the click check uses that count, so both reflect the cart as it was when the menu
        // was built. onResume and the add-to-cart actions rebuild the menu.
        int cartCount = shopdb.getCartCount();
        Cursor c = shopdb.getDetail();

        MenuItem item = menu.findItem(R.id.cartitemm);
        MenuItemCompat.setActionView(item, R.layout.badge_layout);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);
        mCounter = notifCount.findViewById(R.id.counter);
        cartimg = notifCount.findViewById(R.id.cart);
        Log.e("count", "total" + cartCount);
        mCounter.setText(String.valueOf(cartCount));
        if (c.getCount() == 0) {
            mCounter.setVisibility(View.GONE);
        }
        c.close();
        cartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartCount == 0) {
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                } else {
                    Intent inn = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(inn);
                }
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Backs the related-products strip. It is an inner class, so its add-to-cart handler can call
     * the activity's invalidateOptionsMenu. It opens its own wish and cart helpers on the activity
     * it is given.
     */
    public class Horizontal_List_Adapter extends BaseAdapter {

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        private Activity activity;
        private LayoutInflater inflater;
        public List<GridItem> galleryItems;
        public String[] tab;
        Wish_DBHelper db;
        ShoppingCartDatabase sdb;

        public Horizontal_List_Adapter(Activity activity, List<GridItem> dataItems) {

            this.activity = activity;
            this.galleryItems = dataItems;
            db = new Wish_DBHelper(activity);
            sdb = new ShoppingCartDatabase(activity);
        }

        /**
         * Shows at most ten rows. For example, fourteen related items give ten rows.
         */
        public int getCount() {

            if (galleryItems.size() < 10) {
                return galleryItems.size();
            } else
                return 10;
        }

        public Object getItem(int position) {
            return galleryItems.get(position);
        }

        public long getItemId(int position) {
            return galleryItems.indexOf(getItem(position));
        }

        /**
         * Inflates a new row on every call and does not reuse convertView. The holder is local and
         * is shared only by the listeners set up below.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.horizontal_list_item, null);

            holder.imge = convertView.findViewById(R.id.picture1);
            holder.desc = convertView.findViewById(R.id.description);
            holder.price = convertView.findViewById(R.id.price);
            holder.usd_price = convertView.findViewById(R.id.usd_price);
            holder.weight = convertView.findViewById(R.id.weight);
            holder.wishimg = convertView.findViewById(R.id.wishimage);
            holder.wished = convertView.findViewById(R.id.wishedimage);
            holder.addtocart = convertView.findViewById(R.id.addtocart);

            final GridItem item = galleryItems.get(position);
            String id = String.valueOf(item.getProductId());

            // Each row's wish icon follows the wish database by product id. Only the filled state
            // is set here; otherwise the layout default remains.
            Boolean b = db.CheckIsDataAlreadyInDBorNotReadyStock(id);
            Log.e("boolean", "bol" + b.toString());

            if (b) {
                holder.wished.setVisibility(ImageView.VISIBLE);
                holder.wishimg.setVisibility(ImageView.GONE);
            }

            holder.desc.setText(item.getTitle());
            Log.e("title", "title" + item.getRupees());
            holder.price.setText("₹ " + item.getRupees());
            holder.usd_price.setText("$ " + item.getQty());
            holder.imge.setImageUrl(item.getThumbnailUrl(), imageLoader);
            // INVISIBLE keeps the weight line's space, so rows with a "0.00" weight keep the same
            // height as the others.
            if (item.getWeight().equals("0.00")) {
                holder.weight.setVisibility(TextView.INVISIBLE);
            } else {
                holder.weight.setText("Weight:- " + item.getWeight() + item.getWeightCategory());
            }

            // Tapping a row opens another product detail screen for the related product, on top of
            // this one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String id = String.valueOf(galleryItems.get(position).getProductId());
                    Intent inn = new Intent(activity, Item_Full_Detail.class);
                    inn.putExtra("id", id);
                    activity.startActivity(inn);
                }
            });

            holder.addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String id = String.valueOf(item.getProductId());
                    // Looks up the cart by product id only, unlike the main buy button, which also
                    // uses the attribute id.
                    boolean b = sdb.CheckIsDataAlreadyInDBorNotReadyStock(id);
                    if (b) {
                        Toast.makeText(activity, "This item is already in your shopping cart.", Toast.LENGTH_LONG).show();
                    } else {
                        // Example: "999.99" becomes 999 and then "999", matching the whole-rupee
                        // prices stored by the main buy path. A non-numeric price throws here.
                        String prt=item.getRupees();
                        int i=(int)Double.parseDouble(prt);
                        String priceee=String.valueOf(i);
                        // The row gets an empty SKU, quantity "1", the weight plus its unit as the
                        // size, stock "1", no attribute and attribute price "0".
                        sdb.Add_cart(id, item.getTitle(), priceee, item.getThumbnailUrl(), "", "1", item.getWeight()+item.getWeightCategory(), "1","","","0");
                        // Calls the outer activity's method, so the cart badge is rebuilt with the
                        // new count.
                        invalidateOptionsMenu();
                        Toast.makeText(activity, "Your item is sucessfully added in your cart.", Toast.LENGTH_LONG).show();
                    }
                }
            });


            holder.wishimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the icons before writing. The related price is stored as received, not
                    // truncated like the main product's price.
                    holder.wished.setVisibility(ImageView.VISIBLE);
                    holder.wishimg.setVisibility(ImageView.GONE);
                    String id = String.valueOf(item.getProductId());
                    // Related items carry no stock quantity (item.getQty() holds price_usd), so
                    // none is stored.
                    db.Add_Wish_List(id, "", item.getRupees(), item.getThumbnailUrl(), "yes", item.getTitle(), "", "yes", "");
                }
            });

            holder.wished.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the empty icon and deletes the wish entry by product id.
                    holder.wished.setVisibility(ImageView.GONE);
                    holder.wishimg.setVisibility(ImageView.VISIBLE);
                    String id = String.valueOf(item.getProductId());
                    db.delete(id);
                }
            });

            return convertView;

        }

        /**
         * Groups the views looked up in getView for a single row.
         */
        class ViewHolder {
            NetworkImageView imge;
            TextView desc;
            TextView price;
            TextView weight,usd_price;
            ImageView wishimg, wished, addtocart, imgsold;
            TextView out_of_stock;
        }

    }

    /**
     * Writes the bitmap to a new file named with a timestamp in the app's external Pictures
     * directory and returns its file Uri, or null after an IOException. "jpeg" or "jpg" uses JPEG
     * at quality 100; anything else uses PNG, which is lossless and ignores the quality value.
     * Each share creates another file.
     */
    public Uri getLocalBitmapUri(Bitmap bmp, String format) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + "." + format);
            FileOutputStream out = new FileOutputStream(file);
            if (format.equals("jpeg") || format.equals("jpg")) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handles the cart, wish-list and share menu items; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.cart:
                // This cart item checks the cart live through a cursor, unlike the badge click,
                // which uses the count taken when the menu was built.
                Cursor c = shopdb.getDetail();
                if (c.getCount() == 0) {
                    Toast.makeText(getApplicationContext(), "You have no item in your shopping cart.", Toast.LENGTH_LONG).show();
                } else {
                    Intent inn = new Intent(getApplicationContext(), AddToCart.class);
                    startActivity(inn);
                }
                c.close();
                return true;
            case R.id.like:
                // Opens the wish-list screen without any checks.
                Intent inn = new Intent(getApplicationContext(), Wish_List.class);
                startActivity(inn);
                return true;
            case R.id.share:

                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Gem Store");
                // The share text holds the product link, the name and the whole-rupee price on
                // separate lines.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("https://gemstore.example/product/" + product_url) + "\n" + Description + " \nPrice: ₹ " + pricee);

                // A bitmap kept from an earlier share is reused, so no second download is needed.
                if (bitmap_new == null) {
                    // These callbacks set the type and stream on shareIntent and then start the
                    // chooser. Picasso holds a target weakly, so the field keeps it until then.
                    Picasso.get().load(mainimage).placeholder(R.drawable.loadingicon).into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                            shareIntent.setType("image/*");
                            bitmap_new = bitmap;
                            img.setImageBitmap(bitmap_new);
                            // The extension comes from a substring check on the URL. ".../a.jpg"
                            // gives "jpeg" and ".../a.webp" gives "png". The check is
                            // case-sensitive, so ".../a.JPG" gives "png".
                            String extension = mainimage.contains("jpeg") || mainimage.contains("jpg") ? "jpeg" : "png";
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap_new, extension));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // If the download fails, the share falls back to text, and the name
                            // plus image URL replace the earlier link text.
                            shareIntent.setType("text/plain");
                            String shareBody = Description + "\n" + mainimage;
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                } else {
                    shareIntent.setType("image/*");
                    String extension = mainimage.contains("jpeg") || mainimage.contains("jpg") ? "jpeg" : "png";
                    //Using sub method to create Uri and save it to local
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap_new, extension));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Via"));
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    private void initiatePopupWindow() {

        try {

            Log.e("hello", "OPENPOPUP");

            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.checkout_popup, null);
            LinearLayout loginlayout = layout.findViewById(R.id.loginlayout);
            LinearLayout cancel = layout.findViewById(R.id.cancellay);
            LinearLayout linear = layout.findViewById(R.id.signuplayout);
            loginlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guest checkout carries the same extras as buy now, without the image and
                    // size, and with mode "guest".
                    Intent inn = new Intent(getApplicationContext(), Guest_Checkout.class);
                    inn.putExtra("subtotal", pricetotal);
                    inn.putExtra("mode", "guest");
                    inn.putExtra("id", id);
                    inn.putExtra("qty", "1");
                    inn.putExtra("naam", Description);
                    inn.putExtra("price", pricee);
                    inn.putExtra("a_id", a_id);
                    inn.putExtra("a_price", a_price);
                    // popup is set at this point, so this finish only closes the popup. This
                    // screen remains under the launched one.
                    finish();
                    startActivity(inn);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    popup.dismiss();
                }
            });
            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent inn = new Intent(getApplicationContext(), CheckoutLogin.class);
                    inn.putExtra("subtotal", pricetotal);
                    inn.putExtra("id", id);
                    inn.putExtra("qty", "1");
                    inn.putExtra("shipping", "");
                    inn.putExtra("naam", Description);
                    inn.putExtra("price", pricee);
                    inn.putExtra("a_id", a_id);
                    inn.putExtra("a_price", a_price);
                    finish();
                    startActivity(inn);
                }
            });

            // The popup fills the whole window in both directions.
            popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popup.setOutsideTouchable(true);


            // Closes the popup window when touch outside of it
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With outside-touchable set, taps beyond the popup arrive as ACTION_OUTSIDE
                    // and are consumed here. Other touches return false and reach the popup's own
                    // views.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popup.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        } catch (Exception e) {
            // Any failure while building the popup is printed, and no popup is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }

            popup = null;
        } else {
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the menu each time the screen returns to the front, so the badge reflects cart
        // changes made on other screens.
        invalidateOptionsMenu();

    }

}
