/*
 * Sizes an image view from its width when flexibility is turned on. onMeasure scales the width by
 * the drawable's height-to-width ratio. When flexibility is off, or the drawable is missing or has
 * no intrinsic size, ImageView's own measuring is used instead.
 */
package com.obvalia.course.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height, once flexibility is enabled, follows its measured width by the
 * drawable's aspect ratio (a 200x100 picture in a 300px wide view is 150px high).
 */
public class FlexibleHeightImageView extends ImageView {

    private boolean enableFlexibility;

    public FlexibleHeightImageView(Context context) {
        super(context);
    }

    public FlexibleHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableFlexibility(boolean enableFlexibility) {
        this.enableFlexibility = enableFlexibility;
        // The switch changes how onMeasure sizes the view, so a new layout pass is requested right
        // away.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size report -1 and take the normal path, which also keeps
        // the division below from dividing by zero.
        if (enableFlexibility && drawable != null && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0) {
            // The spec's size is used as the width, whatever the spec's mode.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The division is done in float and rounded up: a width of 301 and a 200x100 drawable
            // give ceil(150.5) = 151.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight()
                    / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
