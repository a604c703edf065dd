/*
 * Collects a name, a contact and a question, checks that none is blank, and posts them with the
 * subject to the store through the shared Volley queue from AppController. onCreate fixes the
 * subject and wires the button. onClick copies the trimmed texts into the str_ fields, and
 * getParams reads those fields when Volley builds the request body, so they must be set before
 * send_question runs. A reply with success 1 shows the store's text and closes the screen. Any
 * other success value shows the text and leaves the form open for another try.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.ProgressDialog;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Question form: name, e-mail or mobile, and the question, sent to the store with the screen's
 * title as subject. The title comes in "tag" ("Ask Question"); without it the screen is
 * "Any Query" (Any_Query).
 */
public class Ask_qes extends AppCompatActivity implements View.OnClickListener {
    EditText name_edt, contact_edt, question_edt;
    Button submit_btn;
    /**
     * onClick fills these just before sending, and getParams reads them back when Volley encodes
     * the body. The empty defaults are never posted, because send_question is only reached after
     * all three are assigned and found non-blank.
     */
    String subject, str_name = "", str_contact = "", str_question = "";
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_qes);
        // A null extra means the screen was started without "tag", as Any_Query is. The fallback
        // keeps both the title and the posted "subject" parameter from ever being null.
        subject = getIntent().getStringExtra("tag");
        if (subject == null) {
            subject = "Any Query";
        }
        getSupportActionBar().setTitle(subject);
        name_edt = findViewById(R.id.ask_name);
        contact_edt = findViewById(R.id.ask_contact);
        question_edt = findViewById(R.id.ask_question);
        submit_btn = findViewById(R.id.ask_submit);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancellable, so the form can't be resubmitted while a request is pending. Both the
        // success and the error listener dismiss it.
        pDialog.setCancelable(false);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submit_btn) {
            str_name = name_edt.getText().toString().trim();
            str_contact = contact_edt.getText().toString().trim();
            str_question = question_edt.getText().toString().trim();
            // The checks run in form order and stop at the first blank field, so each tap shows
            // one message. Because of the trim above, a field holding only spaces counts as blank:
            // "   " becomes "" and fails here.
            if (TextUtils.isEmpty(str_name)) {
                Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(str_contact)) {
                Toast.makeText(this, "Please enter your e-mail or mobile", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(str_question)) {
                Toast.makeText(this, "Please enter your question", Toast.LENGTH_SHORT).show();
            } else {
                send_question();
            }
        }
    }

    private void send_question() {
        // Calling show() on an activity that is finishing would try to attach a window to a dying
        // screen. The isShowing check keeps a second tap from showing the dialog again.
        if (!this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://gemstore.example/store_app/api/enquiry.php?",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            // The reply must be a JSON object with an int "success" and a string
                            // "text". A missing key or a body that isn't JSON lands in the catch,
                            // which only logs, so the dialog closes but the user sees no message.
                            JSONObject jsonRootObject = new JSONObject(response);
                            int success = jsonRootObject.getInt("success");
                            String text = jsonRootObject.getString("text");
                            if (success == 1) {
                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                                // The toast uses the application context because finish() follows
                                // at once and the toast has to outlive this activity.
                                finish();
                            } else {
                                Toast.makeText(Ask_qes.this, text, Toast.LENGTH_SHORT).show();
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
                        // Timeouts and network failures are only logged. The form keeps its texts,
                        // so the user can tap submit again.
                        pDialog.dismiss();
                        Log.e("Error.Response", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subject", subject);
                params.put("name", str_name);
                params.put("contact", str_contact);
                params.put("question", str_question);
                return params;
            }
        };
        // Allows 5000 ms for the first attempt instead of Volley's 2500 ms default, and keeps
        // Volley's default retry count and backoff multiplier, so a slow store gets longer before
        // the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
