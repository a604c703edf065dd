/*
 * Checks the three password fields on the device, then posts the user id with the old and new
 * passwords to the store through the shared Volley queue. onCreate reads the user id once from the
 * locally stored user row. onClick copies the field texts into the str_ fields, which getParams
 * reads when Volley builds the body. On success 1 the store's text is shown and the screen closes;
 * otherwise the text is shown and the user can try again.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password. The user gives the old password and the new one twice;
 * the store changes it when the old one matches and the screen shows the store's answer.
 */
public class Change_Password extends AppCompatActivity implements View.OnClickListener {
    EditText old_edt, new_edt, confirm_edt;
    Button change_btn;
    String str_user_id = "", str_old = "", str_new = "", str_confirm = "";
    /**
     * Created with this activity as its context and first queried in onCreate.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setTitle("Change Password");
        old_edt = findViewById(R.id.old_password);
        new_edt = findViewById(R.id.new_password);
        confirm_edt = findViewById(R.id.confirm_password);
        change_btn = findViewById(R.id.change_password_btn);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        change_btn.setOnClickListener(this);
        // Column 0 of the stored user row is the user id.
        Cursor cursor = db.getDetail();
        // With no stored row, moveToFirst returns false and str_user_id stays "". That empty id is
        // still posted, and the store's answer decides the outcome.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                str_user_id = cursor.getString(0);
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == change_btn) {
            // Unlike the question form, these texts are not trimmed. Leading and trailing spaces
            // count as part of the password, and a field holding only spaces passes the empty
            // check.
            str_old = old_edt.getText().toString();
            str_new = new_edt.getText().toString();
            str_confirm = confirm_edt.getText().toString();
            if (TextUtils.isEmpty(str_old)) {
                Toast.makeText(this, "Please enter old password", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(str_new)) {
                Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(str_confirm)) {
                Toast.makeText(this, "Please confirm new password", Toast.LENGTH_SHORT).show();
            } else if (!str_new.equals(str_confirm)) {
                Toast.makeText(this, "New password and confirm password do not match", Toast.LENGTH_SHORT).show();
            } else {
                change_password();
            }
        }
    }

    private void change_password() {
        if (!this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://gemshop.example/shop_app_new/api/change_password.php?",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Only the length of the reply is logged, not its body.
                        Log.e("response", "received, length " + response.length());
                        try {
                            // The reply must carry an int "success" and a string "text". A missing
                            // key or a body that isn't JSON goes to the catch, which only logs, so
                            // the dialog closes with no message.
                            JSONObject jsonRootObject = new JSONObject(response);
                            int success = jsonRootObject.getInt("success");
                            String text = jsonRootObject.getString("text");
                            if (success == 1) {
                                // The application context lets the toast outlive the activity that
                                // finish() closes next.
                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(Change_Password.this, text, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("error", "err" + e.toString());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts are only logged. The fields keep their
                        // texts, so the user can tap the button again.
                        pDialog.dismiss();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // These are the three keys posted; str_confirm is not among them.
                params.put("user_id", str_user_id);
                params.put("old_password", str_old);
                params.put("new_password", str_new);
                return params;
            }
        };
        // Allows 5000 ms for the first attempt instead of Volley's 2500 ms default, with the
        // default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each change goes to the store instead of being answered from Volley's response cache.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
