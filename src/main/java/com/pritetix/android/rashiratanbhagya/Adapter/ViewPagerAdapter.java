/*
 * Supplies ViewPager pages built from an array of drawable resource IDs, one page per entry. Each
 * page is a new ImageView of 200 by 200 pixels with the drawable set as its background. The same
 * view is returned as the page key, removed again in destroyItem and matched in isViewFromObject.
 * saveState returns null, so the adapter keeps no page state of its own.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerAdapter extends PagerAdapter {

    int[] imageArray;
    Activity activity;

    public ViewPagerAdapter(Activity activity, int[] imageArray) {
        this.imageArray = imageArray;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return imageArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own view, so identity comparison is enough.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(imageArray[position]);

        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
