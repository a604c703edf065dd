/*
 * Keeps one static progress dialog for the whole app. showLoadingDialog creates and shows a
 * non-cancelable dialog only when none is visible, and cancelLoading closes it.
 */
package com.pritetix.android.rashiratanbhagya.CCAvenue.utility;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    static ProgressDialog progressDialog;

     public static void showLoadingDialog(Context context, String message) {
        // A second call while a dialog is showing does nothing. For example, "Loading" followed by
        // "Paying" still shows "Loading".
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
           progressDialog.cancel();
        }
    }
}
