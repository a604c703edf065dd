// Stand-in for androidx.viewpager.widget.PagerAdapter (AndroidX ViewPager).
// Hands on to support-v4's android.support.v4.view.PagerAdapter (getCount, isViewFromObject,
// instantiateItem/destroyItem in their View and ViewGroup forms, saveState, notifyDataSetChanged).
package androidx.viewpager.widget;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
