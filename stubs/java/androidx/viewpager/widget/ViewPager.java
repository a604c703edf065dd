// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager).
// Hands on to support-v4's android.support.v4.view.ViewPager: setAdapter, getCurrentItem,
// setCurrentItem and setOnPageChangeListener (one listener) are inherited.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    /** Page events; the same callbacks as support-v4's listener, which it extends. */
    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
