package com.pritetix.android.rashiratanbhagya.Model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once startAutoScroll() has run, moves to the next page every INTERVAL
 * milliseconds and back to page 0 after the last one.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };


    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts, or restarts, the timer; calling it again does not add a second timer.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the screen goes away, so it does not keep the activity alive.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
