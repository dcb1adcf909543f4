/*
 * Clips what this frame's children draw to a rounded rectangle the size of the view, with a radius
 * of cornerSize pixels. setCornerSize clamps negative sizes to 0 and redraws, and dispatchDraw
 * does the clipping.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to a rounded rectangle with the given corner size (px).
 */
public class CornerFrameLayout extends FrameLayout {

    private int cornerSize;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public CornerFrameLayout(Context context) {
        super(context);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = Math.max(0, cornerSize);
        invalidate();
    }

    public int getCornerSize() {
        return cornerSize;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of 0 draws the children unclipped. Only the children are clipped; the frame's
        // own background is drawn before dispatchDraw and keeps square corners.
        if (cornerSize <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The clip is saved and restored around the children so it does not stay on the canvas
        // afterwards. The path is rebuilt from the current size on each draw.
        int save = canvas.save();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerSize, cornerSize, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
