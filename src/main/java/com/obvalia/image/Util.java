/*
 * Gives several shared image helpers names in this package, most of them as one-line delegates,
 * and adds its own uri handling. toUri turns a path into a Uri. decodeScaled decodes a uri at a
 * reduced size: a file uri goes to decodeFile, and any other uri is read through the content
 * resolver in two passes, one for the size and one for the pixels.
 */
package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.utils.LogEx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers of the picture layer: decoding files and content uris to a target size, round
 * avatars, and the shared helpers of cn.cydevex.util.image.Util.
 */
public class Util {

    /**
     * Refers to the same option object as the shared default, not a copy.
     */
    public static final cn.cydevex.util.image.Util.CompressOption DEFAULT_OPTION =
            cn.cydevex.util.image.Util.DEFAULT_OPTION;

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options) {
        return cn.cydevex.util.image.Util.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int maxSide) {
        return cn.cydevex.util.image.Util.decodeBitmap(path, maxSide);
    }

    /**
     * Decodes a file so that its longest side is about size pixels (0: full size).
     */
    public static Bitmap decodeFile(String path, int size) {
        // This makes the same shared call as decodeBitmap(String, int), so the two methods give
        // the same result for the same arguments.
        return cn.cydevex.util.image.Util.decodeBitmap(path, size);
    }

    public static boolean compressImage(File src, File dst, cn.cydevex.util.image.Util.CompressOption option) {
        return cn.cydevex.util.image.Util.compressImage(src, dst, option);
    }

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        return cn.cydevex.util.image.Util.blur(source, radius, canReuseInBitmap);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return cn.cydevex.util.image.Util.tintDrawable(drawable, color);
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        return cn.cydevex.util.image.Util.saveBitmap(bitmap, file, format, quality);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return cn.cydevex.util.image.Util.getDrawable(context, resId);
    }

    public static Bitmap rotateAndScale(Bitmap bitmap, int degrees, int size, boolean recycle) {
        return cn.cydevex.util.image.Util.createScaledBitmap(bitmap, degrees, size, recycle);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, boolean recycle) {
        return cn.cydevex.util.image.Util.processBitmap(bitmap, recycle);
    }

    /**
     * Bytes the bitmap holds; 0 for null. BitmapLruCache counts its size in these units.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /**
     * A path with a scheme ("content://", "file://", "http...") is parsed as it is; a plain file
     * path becomes a file uri.
     */
    public static Uri toUri(Context context, String path) {
        // A null or empty path gives null, and decodeScaled then returns null for it.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The check finds "://" anywhere in the string, not only at the start.
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        // Uri.fromFile gives a file uri, which decodeScaled sends back to decodeFile.
        return Uri.fromFile(new File(path));
    }

    public static Uri pathToUri(Context context, String path) {
        return toUri(context, path);
    }

    public static Uri resolveImageSource(Context context, String path) {
        return toUri(context, path);
    }

    /**
     * Decodes an image uri through the content resolver so its longest side is about size.
     */
    public static Bitmap decodeScaled(Context context, Uri uri, int size) {
        if (context == null || uri == null) {
            return null;
        }
        // File uris skip the content resolver and use the path decoder instead.
        if ("file".equals(uri.getScheme())) {
            return decodeFile(uri.getPath(), size);
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first decode used up this stream, so it is closed and a new one is opened for
            // the pixel pass.
            closeQuietly(in);
            int sample = 1;
            if (size > 0) {
                // The sample doubles while the halved longest side still reaches size. For a
                // longest side of 4000 and a size of 1000: 4000/2 is at least 1000, so sample
                // becomes 2; 4000/4 is at least 1000, so it becomes 4; 4000/8 is below 1000, so
                // the loop stops at 4, which gives about 1000 pixels. A size of 0 or less keeps a
                // sample of 1.
                while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            return bitmap;
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            // OutOfMemoryError is caught together with I/O and permission failures, so an image
            // that is too large returns null instead of ending the process.
            LogEx.error("decodeScaled fail: " + e);
            return null;
        } finally {
            // Closes a stream that an exception left open partway through.
            closeQuietly(in);
        }
    }

    /**
     * Ignores close failures so they never replace the decode result.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
