/*
 * Clips a PictureView's drawing to a rounded rectangle covering the whole view, rebuilt from eight
 * radius values on every draw.
 */
package cn.obvalia.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.cydevex.ui.widget.PictureView;

/**
 * A PictureView whose four corners are clipped round, each with its own radius in pixels.
 */
public class CornerPictureView extends PictureView {

    /**
     * Holds x and y radius pairs per corner in the order top left, top right, bottom right, bottom
     * left, the layout Path.addRoundRect takes. All zero until set, which gives square corners.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public CornerPictureView(Context context) {
        this(context, null);
    }

    public CornerPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Radii in pixels, clockwise from the top left corner.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner gets the same x and y radius, so its arc is circular.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    /**
     * Same as setCornerRadius.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so size changes apply without extra hooks.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting drawing after this view's own.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
