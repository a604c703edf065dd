/*
 * Renders a page-dot row for a ViewPager and keeps it in step. setViewPager takes the pager's
 * page-change listener slot and records the current page. onPageSelected and setCurrentItem update
 * mCurrentPage and redraw. Any listener given through setOnPageChangeListener still receives all
 * three page events, forwarded. onMeasure and onDraw both size the row from the adapter count read
 * at that moment.
 */
package com.pritetix.android.rashiratanbhagya.Model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one dot per page of the bound ViewPager, in a centred row; the current page's dot is
 * filled and the others are outlined. The page count is read from the pager's adapter at each
 * draw, so binding the same pager again after a new adapter just redraws.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Four density-independent pixels in screen pixels; at density 2 this is 8 px.
     */
    private final float mRadius;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * The outside listener gets the pager's events passed on to it, because this view occupies the
     * pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Changed only by setViewPager, setCurrentItem and onPageSelected, and used by onDraw to pick
     * the filled dot.
     */
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(Color.DKGRAY);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        // The outline is 1 dp wide.
        mPaintStroke.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaintStroke.setColor(Color.GRAY);
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // With no pager, no adapter or no pages, nothing is drawn.
        if (count == 0) {
            return;
        }
        // Dots are one diameter wide with one radius between them.
        float step = 3 * mRadius;
        // For example, 3 dots at radius 8 give 3*16 + 2*8 = 64 px.
        float rowWidth = count * 2 * mRadius + (count - 1) * mRadius;
        // Centres the row in the padded width and moves to the first dot's centre. At width 200,
        // no padding and the row above: (200 - 64)/2 + 8 = 76, so the centres are 76, 100 and 124.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mPaintPageFill);
            } else {
                // The radius is cut by half the stroke width so the outline's outer edge lines up
                // with a filled dot of mRadius.
                canvas.drawCircle(cx, cy, mRadius - mPaintStroke.getStrokeWidth() / 2, mPaintStroke);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Math.max keeps count 0 from adding a negative gap. The +1 covers the int cast dropping
        // fractions, and resolveSize then applies the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again skips the listener swap. A different pager's old binding is
        // cleared so it no longer drives this view.
        if (mViewPager != view) {
            if (mViewPager != null) {
                mViewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
            }
            mViewPager = view;
            mViewPager.setOnPageChangeListener(this);
        }
        // A new adapter puts the pager back on its first page without a selection event.
        mCurrentPage = mViewPager.getCurrentItem();
        // Layout is requested because the dot count, and so the measured width, may have changed.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setCurrentItem moves the pager as well as the dot.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Kept even with no pager bound, so the right dot is filled once a pager is set.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Call this after the adapter's page count changes so the width is measured again and the
        // dots are redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot is updated before the outside listener hears of the change.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
