package com.obvalia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: rounded corners, drawing drawables and views into bitmaps, encoding. Inputs are
 * not recycled unless a name says so; null input gives null.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A copy of the bitmap with corners rounded by radius pixels.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        return toRoundCorner(bitmap, (float) radius);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        return toRoundCorner(bitmap, (float) radius);
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        return toRoundCorner(bitmap, (float) radius);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        return toRoundCorner(bitmap, radius);
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        return toRoundCorner(bitmap, radius);
    }

    /**
     * Scales the bitmap down so its longer side is at most maxSide pixels (never up), then rounds
     * the corners.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int radius, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        Bitmap scaled = bitmap;
        if (maxSide > 0 && longer > maxSide) {
            float scale = maxSide / (float) longer;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        return toRoundCorner(scaled, radius);
    }

    /**
     * Fits the bitmap into maxWidth x maxHeight as the scale type says (CENTER_CROP fills and crops,
     * FIT_XY stretches, anything else keeps the whole picture inside), then rounds the corners.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int radius,
                                             ImageView.ScaleType scaleType) {
        if (bitmap == null) {
            return null;
        }
        if (maxWidth <= 0 || maxHeight <= 0) {
            return toRoundCorner(bitmap, radius);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap fitted;
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            fitted = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float scale = Math.max(maxWidth / (float) w, maxHeight / (float) h);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate((maxWidth - w * scale) / 2f, (maxHeight - h * scale) / 2f);
            fitted = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            new Canvas(fitted).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            float scale = Math.min(1f, Math.min(maxWidth / (float) w, maxHeight / (float) h));
            fitted = scale == 1f ? bitmap : Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return toRoundCorner(fitted, radius);
    }

    /**
     * The drawable drawn at its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The view drawn into a bitmap; a view not laid out yet is measured at its wanted size (or the
     * screen width) first.
     */
    public static Bitmap createBitmapFromView(Resources resources, View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(resources.getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * PNG bytes of the bitmap; with recycle the bitmap is recycled afterwards.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
