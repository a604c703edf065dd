// Stand-in for androidx.drawerlayout.widget.DrawerLayout (AndroidX DrawerLayout).
// Hands on to support-v4's android.support.v4.widget.DrawerLayout: setDrawerListener,
// closeDrawer/openDrawer, isDrawerOpen/isDrawerVisible and setScrimColor are all inherited.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    /** Drawer events; the same four callbacks as support-v4's listener, which it extends. */
    public interface DrawerListener extends android.support.v4.widget.DrawerLayout.DrawerListener {
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
