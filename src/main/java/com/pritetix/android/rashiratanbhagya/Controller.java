package com.pritetix.android.rashiratanbhagya;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.DBAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The application object named in the manifest. GCMIntentService casts the application to it to
 * show push messages and to send the device registration to the store.
 */
public class Controller extends AppController {

    @Override
    public void onCreate() {
        super.onCreate();
        // DBAdapter must be initialised before any other call, so that a received push message
        // can be stored.
        DBAdapter.init(this);
    }

    /**
     * Sends the GCM registration id with the device IMEI to the store, so that it can push.
     */
    public void register(Context context, String regId, String imei) {
        sendRegistration("https://gemstore.example/store_app/api/register_device.php?", regId, imei);
    }

    /**
     * Tells the store that the device no longer takes push messages.
     */
    public void unregister(Context context, String regId, String imei) {
        sendRegistration("https://gemstore.example/store_app/api/unregister_device.php?", regId, imei);
    }

    private void sendRegistration(String url, final String regId, final String imei) {
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("regId", regId);
                // Volley cannot encode a null value; GCMIntentService may pass a null imei.
                params.put("imei", imei != null ? imei : "");
                return params;
            }

        };

        strReq.setShouldCache(false);
        addToRequestQueue(strReq);
    }

    /**
     * Shows a registration status text. GCM calls this from its worker thread, so the Toast is
     * posted to the main thread.
     */
    public void displayRegistrationMessageOnScreen(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a received push message with its title. The last argument (the IMEI) is not shown.
     */
    public void displayMessageOnScreen(final Context context, final String title, final String message, String imei) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
