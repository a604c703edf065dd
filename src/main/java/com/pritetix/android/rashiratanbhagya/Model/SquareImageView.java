/*
 * A Volley NetworkImageView that always lays out as a square, with its height forced to equal its
 * measured width.
 */
package com.pritetix.android.rashiratanbhagya.Model;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class SquareImageView extends NetworkImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        // Runs first so that getMeasuredWidth holds this pass's width; the height is then
        // overwritten, so a measured width of 300 gives 300 by 300 whatever height spec was
        // passed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); //Snap to width
    }
}
