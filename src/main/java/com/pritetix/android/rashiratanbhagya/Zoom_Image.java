/*
 * Shows the full-size images of one product in a swipeable pager. onCreate reads the product id
 * and main image name from the intent and calls getItemImages, which shows a blocking dialog and
 * sends a GET request for the product's image list. When success is 1, each returned image name is
 * turned into a full URL held by a DataObject appended to data, and a CustomPageAdapter over that
 * list is set on the pager; other known codes and parse errors show a toast. Each page inflates
 * one layout whose NetworkImageView loads its URL through the shared Volley ImageLoader.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Model.DataObject;
import com.pritetix.android.rashiratanbhagya.Model.MyViewPager;
import com.pritetix.android.rashiratanbhagya.Model.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zoom_Image extends AppCompatActivity {
    ProgressDialog pDialog;
    private MyViewPager viewPager;
    private PagerAdapter pagerAdapter;
    String id, mainimage;
    /**
     * One ImageLoader from AppController, read by every page the adapter creates.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    List<TouchImageView> images = new ArrayList<>();
    /**
     * Filled by the response handler; the adapter keeps this same list, not a copy of it.
     */
    List<DataObject> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom__image);
        Intent myIntent = getIntent(); // gets the previously created intent
        id = myIntent.getStringExtra("id");
        mainimage = myIntent.getStringExtra("img");
        viewPager = findViewById(R.id.pager);
        getItemImages();

    }


    private void getItemImages() {
        // Created before the request is sent, and onCreate always calls this method, so onDestroy
        // always finds a dialog to dismiss.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The image name is encoded for the query; a missing extra is sent as the text "null".
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://gemstore.example/gemstore_app_new/api/productimages.php?product_id=" + id + "&image_name=" + Uri.encode(mainimage),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            int success = obj.getInt("success");

                            if (success == 1) {


                                // getJSONArray throws when "image" is missing, which the catch
                                // below reports as an internal error.
                                JSONArray jsonArr = obj.getJSONArray("image");

                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject jsonarrobj = jsonArr.getJSONObject(i);
                                    String imageName = jsonarrobj.getString("product_image_name");
                                    // Each name is appended to a fixed upload path, and the second
                                    // DataObject value is always empty.
                                    data.add(new DataObject("https://gemstore.example/package//upload//product_orignal_image//" + imageName, ""));
                                }
                                // The adapter is built after the loop, so the pager gets every URL
                                // at once; an empty array leaves the pager with no pages.
                                CustomPageAdapter customPageAdapter = new CustomPageAdapter(Zoom_Image.this, data);
                                viewPager.setAdapter(customPageAdapter);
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only dismisses the dialog; the pager stays empty with
                        // no message or retry.
                        pDialog.dismiss();

                    }
                }
        ) {

        };


        // Responses are not cached, so each opening of this screen fetches the image list again.
        strReq.setShouldCache(false);

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    protected void onDestroy() {
        // A request still pending would leave the dialog on this screen's window.
        pDialog.dismiss();
        super.onDestroy();
    }


    public class CustomPageAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        private List<DataObject> dataObjectList;

        public CustomPageAdapter(Context context, List<DataObject> dataObjectList) {
            this.context = context;
            layoutInflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.dataObjectList = dataObjectList;
        }

        @Override
        public int getCount() {
            // Reads the live list size, so it matches data as filled by the response.
            return dataObjectList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so a reference
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.pager_item, container, false);
            NetworkImageView imageView = view.findViewById(R.id.imageView);
            // The full image URL is loaded through the activity's shared ImageLoader.
            imageView.setImageUrl(dataObjectList.get(position).getImageUrl(), imageLoader);
            Log.e("url", "url>>>>" + dataObjectList.get(position).getImageUrl());


            // The page is added to the container here because the pager does not add the returned
            // view itself.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the view instantiateItem added, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }
    }
}
