/*
 * Image view that clips its drawing to a rounded rectangle with separate corner radii once
 * setCornerRadius or setRadius has been called. Until then it draws as a plain image view.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CornerImageView extends AppCompatImageView {

    private Path clipPath;
    private RectF bounds;
    private float[] radii;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {

        clipPath = new Path();
        // addRoundRect takes an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; equal pairs give circular corners.
        radii = new float[8];
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        bounds = new RectF();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null path means no radius was ever set.
        if (clipPath == null) {
            super.onDraw(canvas);
        } else {
            // The path is rebuilt from the current size on each draw, so it follows resizes.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radii, Path.Direction.CCW);
            try {
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e) {
                // some canvases do not support clipPath; draw without clipping
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Same effect as setCornerRadius.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
    }
}
