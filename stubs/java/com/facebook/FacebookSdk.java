// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK), a sign-in service.
// The app uses no Facebook sign-in of its own, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
