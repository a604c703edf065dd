package com.pritetix.android.rashiratanbhagya.Model;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that the user can pinch to zoom, between 1x and 3x. While zoomed it draws
 * through an image matrix; back at 1x it returns to the scale type it was given.
 */
public class TouchImageView extends NetworkImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private ScaleType baseScaleType;
    private float saveScale = MIN_SCALE;

    public TouchImageView(Context context) {
        super(context);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
    }

    private void sharedConstructing(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (mScaleDetector.isInProgress()) {
            // A pinch is not a click.
            setPressed(false);
            cancelLongPress();
            return true;
        }
        super.onTouchEvent(event);
        // Keeps the gesture even without a click listener, so a pinch's second finger comes here.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (getParent() != null) {
                // Keep the pager from taking the pinch as a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * detector.getScaleFactor()));
            float factor = newScale / saveScale;
            saveScale = newScale;
            if (saveScale <= MIN_SCALE) {
                if (baseScaleType != null) {
                    setScaleType(baseScaleType);
                    baseScaleType = null;
                }
            } else {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Start from what the given scale type shows.
                    baseScaleType = getScaleType();
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
            }
            return true;
        }
    }
}
