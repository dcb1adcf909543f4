/*
 * Clips an image view's drawing to a rounded rectangle whose four corner radii are set through
 * setCornerRadius. That call allocates the path, radii and rectangle and requests a redraw. On
 * each draw, onDraw rebuilds the path at the current size and clips the canvas before the normal
 * image drawing. Until setCornerRadius is called, the view draws as a plain image view.
 */
package com.obvalia.utils.dialog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 带圆角功能的ImageView
 */
public class BYCornerImageView extends AppCompatImageView {

    private float[] radii;
    private RectF rect;
    private Path path;

    public BYCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * 设置view的圆角 默认为0
     *
     * @param left_top     左上角 设置成0就不会为圆角
     * @param right_top    右上角
     * @param right_bottom 右下角
     * @param left_bottom  左下角
     */
    public void setCornerRadius(int left_top, int right_top, int right_bottom, int left_bottom) {
        path = new Path();
        // Path.addRoundRect takes eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Each corner uses one value for both, so
        // setCornerRadius(8, 8, 0, 0) rounds only the top two corners.
        radii = new float[]{left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom};
        rect = new RectF();
        invalidate();
        /**
         * 判断SDK<=18才执行
         */
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            /**
             * 把layer type设置为Software
             */
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // path is null until setCornerRadius runs, and rect and radii are unset too, so the view
        // draws unclipped.
        if (path == null) {
            super.onDraw(canvas);
            return;
        }


        // The rectangle is taken from the current size on every draw, so the rounding follows
        // later size changes without another setCornerRadius call.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CCW);
        try {
            canvas.clipPath(path);
        } catch (UnsupportedOperationException e) {
            //不支持裁剪时直接按原图绘制
        }
        super.onDraw(canvas);
    }

}
