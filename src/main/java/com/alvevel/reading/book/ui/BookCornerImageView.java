/*
 * Draws an image with rounded corners. It renders the normal image into an offscreen layer, then
 * keeps only the pixels under a rounded-rectangle mask bitmap by blending with DST_IN.
 * setCornerRadii builds the mask shape, and until it is called onDraw draws like a plain image
 * view. Each mask bitmap is rendered once for a given size and set of radii, then reused from a
 * static cache.
 */
package com.alvevel.reading.book.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvalia.utils.BitmapUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BookCornerImageView extends androidx.appcompat.widget.AppCompatImageView {

    public BookCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private ShapeDrawable maskDrawable;
    /**
     * DST_IN keeps the image already drawn only where the mask is opaque, so the transparent
     * corners of the mask cut the image away.
     */
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint = new Paint();
    private Rect bitmapRect = new Rect();
    /**
     * Eight values, an x radius and a y radius for each corner, clockwise from top-left, in the
     * layout RoundRectShape expects.
     */
    private float[] cornerRadii;


    // Mask bitmaps cached by width, height and corner radii
    private static Map<String, Bitmap> maskCache = new HashMap<>();

    /**
     * Masks are kept in a static map shared by all instances and keyed by width, height and
     * corner radii.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // For example, a 100 by 115 view with radius 12 gives the key "100x115:[12.0, 12.0, 12.0,
        // 12.0, 12.0, 12.0, 12.0, 12.0]". Nothing here removes entries, so each distinct key keeps
        // its bitmap.
        String key = drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + ":" + Arrays.toString(cornerRadii);
        if (maskCache.get(key) != null) {
            return maskCache.get(key);
        }
        // Renders only on a cache miss, using the intrinsic size that onDraw set just before the
        // call.
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
        maskCache.put(key, bitmap);
        return bitmap;
    }

    private void init() {
        paint.setXfermode(xfermode);
    }

    public void setCornerRadii(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        // Each radius is repeated for x and y, so every corner is a circular arc.
        cornerRadii = new float[]{
                leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom
        };
        // The shape gets its own copy, so it does not share the array that the cache keys are
        // built from.
        RoundRectShape shape = new RoundRectShape(cornerRadii.clone(), null, null);
        maskDrawable = new ShapeDrawable();
        maskDrawable.setShape(shape);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (maskDrawable == null) {
            super.onDraw(canvas);
        } else {
            // With alpha 0 this fill leaves the pixels already on the canvas unchanged.
            canvas.drawARGB(0, 255, 255, 255);
            // The layer isolates the image so that the DST_IN mask clips only the image and not
            // what lies beneath it. restoreToCount then composites the result back.
            int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            // The intrinsic size must match the canvas before the lookup, because the cache key is
            // built from it.
            maskDrawable.setIntrinsicWidth(canvas.getWidth());
            maskDrawable.setIntrinsicHeight(canvas.getHeight());
            maskDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            Bitmap bitmap = drawableToBitmap(maskDrawable);

            if (bitmap != null) {
                bitmapRect.top = 0;
                bitmapRect.left = 0;
                bitmapRect.right = canvas.getWidth();
                bitmapRect.bottom = canvas.getHeight();
                canvas.drawBitmap(bitmap, bitmapRect, bitmapRect, paint);
            }
            canvas.restoreToCount(count);
        }
    }


}
