/*
 * Provides an ImageView that, when flexibility is enabled, measures itself to keep an aspect
 * ratio. When sourceWidth is non-zero, the ratio comes from sourceWidth and sourceHeight.
 * Otherwise it comes from the drawable's intrinsic size, and flexibleStrategy picks which side is
 * taken from the measure spec. With flexibility off, or with neither source available, ImageView's
 * own measuring is used.
 */
package com.obvalia.preview.widgets;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class FlexibleImageView extends ImageView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        int widthSize;
        Drawable drawable = getDrawable();
        if (this.flexibilityEnabled) {
            if (this.sourceWidth != 0) {
                widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                // Width is taken from the spec and height is scaled, then rounded up. For example,
                // a width of 300 with a 400x200 source gives ceil(300*200/400) = 150.
                setMeasuredDimension(widthSize, (int) Math.ceil((float) widthSize * this.sourceHeight / this.sourceWidth));
            } else if (drawable != null) {
                // strategy 1: height follows width; otherwise width follows height
                if (this.flexibleStrategy == 1) {
                    widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(widthSize, (int) Math.ceil((float) widthSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
                    return;
                }
                // Any strategy other than 1 keeps the spec's height and scales the width. For
                // example, a height of 100 with a 300x200 drawable gives ceil(100*300/200) = 150.
                heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension((int) Math.ceil((float) heightSize * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()), heightSize);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setEnableFlexibility(boolean flexibilityEnabled) {
        this.flexibilityEnabled = flexibilityEnabled;
        // requestLayout makes onMeasure run again so the new mode takes effect.
        requestLayout();
    }

    public void setFlexibleStrategy(int flexibleStrategy) {
        // Unlike setEnableFlexibility, this does not request layout, so the new strategy applies
        // only at the next measure pass.
        this.flexibleStrategy = flexibleStrategy;
    }

    protected FlexibleImageView() {
        super(null);
    }

    private int flexibleStrategy;
    private boolean flexibilityEnabled;
    private int sourceHeight;
    /**
     * This ratio source is used in preference to the drawable whenever it is non-zero; only
     * sourceWidth is tested.
     */
    private int sourceWidth;
}
