// Stand-in for androidx.core.view.MenuItemCompat (AndroidX Core).
// Hands on to support-v4's android.support.v4.view.MenuItemCompat.
package androidx.core.view;

import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {

    /** Inflates the layout resId as the item's action view. */
    public static MenuItem setActionView(MenuItem item, int resId) {
        return android.support.v4.view.MenuItemCompat.setActionView(item, resId);
    }

    public static View getActionView(MenuItem item) {
        return android.support.v4.view.MenuItemCompat.getActionView(item);
    }
}
