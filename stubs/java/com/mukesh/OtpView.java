// Stand-in for com.mukesh.OtpView (an OTP code-entry view).
// A framework EditText: the user types the code into it and getOTP returns what was typed.
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpView extends EditText {

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The code typed so far ("" when nothing). */
    public String getOTP() {
        return getText().toString();
    }
}
