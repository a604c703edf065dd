/*
 * Loads the server's checkout page for one order in a WebView and keeps the user there until they
 * confirm leaving. onCreate reads orderid from the Intent, shows a progress dialog, turns on
 * JavaScript, popups and zoom, and loads the checkout URL with the order id in its query.
 * myWebClient keeps every link inside the WebView, shows the progress dialog again on each
 * navigation and dismisses it when a page finishes. Back opens a warning whose Yes closes the
 * task's activities and starts MainActivity.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class Payment_gatway extends AppCompatActivity {
    WebView webView;
    String orderid;
    /**
     * Shared by onCreate, which first shows it, and myWebClient, which shows and dismisses it
     * around page loads.
     */
    ProgressDialog pd;
    ProgressBar bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gatway);
        getSupportActionBar().setTitle("Payment");
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        Log.e("orderid", "get" + orderid);
        webView = findViewById(R.id.webhdfc);
        WebSettings webSettings = webView.getSettings();
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.show();


        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null orderid is appended as the text "null", because string concatenation turns null
        // into "null".
        webView.loadUrl("https://shop.example/store_app/api/checkout.php?order_id=" + orderid);
        webView.setWebViewClient(new myWebClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit warning and goes no further; only the warning's "Yes" leaves the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showalert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showalert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setMessage(
                "Are you sure you want to exit your cart will be empty.?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("splash", "other");
                                // finishAffinity closes this screen and the activities below it in
                                // the task, and then MainActivity starts fresh with splash set to
                                // "other".
                                finishAffinity();
                                startActivity(intent);
                            }
                        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Warning");
        alertDialog.show();
    }

    /**
     * Keeps navigation inside this WebView and ties the progress dialog to page loads.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (pd.isShowing()) {
            } else
                pd.show();

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
