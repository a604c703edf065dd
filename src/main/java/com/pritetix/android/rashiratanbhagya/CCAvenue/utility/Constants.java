/*
 * Holds the fixed merchant settings, the gateway endpoints for fetching the RSA key and starting a
 * transaction, the return URLs, the separators for key=value request strings, and a helper that
 * shows a long toast.
 */
package com.pritetix.android.rashiratanbhagya.CCAvenue.utility;

import android.app.Activity;
import android.widget.Toast;

public class Constants {

    public static final String ACCESS_CODE = "YOUR_ACCESS_CODE";
    public static final String MERCHANT_CODE = "YOUR_MERCHANT_ID";
    public static final String LANGUAGE = "EN";
    public static final String CURRENCY = "INR";

    public static final String GetRSA ="https://secure.ccavenue.com/transaction/jsp/GetRSA.jsp";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

    /**
     * Redirect and cancel share one handler URL, so that handler receives both outcomes.
     */
    public static final String REDIRECT_URL ="http://203.0.113.10/merchant/ccavResponseHandler.jsp";
    public static final String CANCEL_URL = "http://203.0.113.10/merchant/ccavResponseHandler.jsp";

    /**
     * Parameters are joined as key=value pairs separated by '&', e.g. amount=100&currency=INR.
     */
    public static final String PARAMETER_SEP = "&";

    public static final String PARAMETER_EQUALS = "=";

    /**
     * Used to show the toast
     *
     * @param activity
     * @param msg
     */
    public static void showToast(Activity activity, String msg) {
        // Every message gets a "Toast: " prefix. As with any Toast, this must run on a thread with
        // a Looper, usually the UI thread.
        Toast.makeText(activity, "Toast: " + msg, Toast.LENGTH_LONG).show();

    }

}
