/*
 * Shows one content page from the store. onCreate reads the "tag" and "id" extras, titles the
 * action bar with the tag and calls get_page. get_page shows a non-cancelable progress dialog and
 * queues a Volley POST carrying page_id in the query string. Both listeners dismiss that dialog;
 * success 1 puts the page content into content_txt and success 0 toasts the server's "text".
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content page. The title arrives in "tag" and is shown in the action bar; the page whose id
 * arrives in "id" is fetched from the store and its content shown.
 */
public class Terms_Condition extends AppCompatActivity {
    TextView content_txt;
    String tag, page_id;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        tag = getIntent().getStringExtra("tag");
        page_id = getIntent().getStringExtra("id");
        getSupportActionBar().setTitle(tag);
        content_txt = findViewById(R.id.page_content);
        // Runs last because the response listener writes into content_txt and the URL embeds
        // page_id, both set just above.
        get_page();
    }

    private void get_page() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // With cancel off, back press cannot close the dialog; only the two listeners below
        // dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://gemstore.example/store_app/api/cms_page.php?page_id=" + page_id,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int success = object.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArr = object.getJSONArray("page");
                                // Each element overwrites the text, so with several elements only
                                // the last one's content stays, and an empty array leaves the view
                                // as it was.
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject jsonarrobj = jsonArr.getJSONObject(i);
                                    content_txt.setText(jsonarrobj.getString("content"));
                                }
                            } else if (success == 0) {
                                // A success value other than 1 or 0 matches neither branch and
                                // shows nothing.
                                Toast.makeText(getApplicationContext(), object.getString("text"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks a key lands here; the dialog is
                            // already dismissed and the view keeps its text.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Log.e("Error.Response", error.toString());
                    }
                });
        // With caching off, every opening asks the store again.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
