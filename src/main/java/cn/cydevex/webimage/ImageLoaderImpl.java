/*
 * Implements the app's image loading on one shared instance, with every display call going through
 * display. An empty url shows the placeholder, a memory-cache hit is shown at once, and a miss
 * registers the view in pendingViews, shows the placeholder and loads on the ThreadPool. The
 * worker decodes through decode, shapes through applyShape, caches the shaped bitmap under the url
 * plus the shape key, reports to the ImageLoadUtil callback and posts the result to the main
 * thread. There a view accepts the result only if its pending key still matches.
 */
package cn.cydevex.webimage;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.obvalia.imageloader.ImageLoadEngineCallback;
import com.obvalia.imageloader.ImageLoadUtil;
import com.obvalia.imageloader.ImageLoader;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.ThreadPool;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's image engine. A remote image is downloaded once through HttpEngine into the image
 * cache dir (getCachePath), decoded no larger than the screen, shaped (circle, rounded corners)
 * and kept in a memory cache. Views get the result on the main thread, unless they were given
 * another url meanwhile; until then they show the placeholder. Local images are file paths,
 * file://, content:// and android.resource:// uris.
 */
public class ImageLoaderImpl implements ImageLoader {
    /**
     * Created eagerly when the class loads; getInstance, instance and get all return it.
     */
    private static final ImageLoaderImpl instance = new ImageLoaderImpl();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes at one eighth of the maximum heap, capped at Integer.MAX_VALUE, e.g. 512 MB
     * gives 64 MB; sizeOf charges each bitmap its byte count.
     */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The image each view waits for, so a late result never paints a recycled view. */
    private final Map<ImageView, String> pendingViews = new WeakHashMap<>();

    private ImageLoaderImpl() {
    }

    public static ImageLoaderImpl getInstance() {
        return instance;
    }

    public static ImageLoaderImpl instance() {
        return instance;
    }

    public static ImageLoaderImpl get() {
        return instance;
    }

    /** How a loaded bitmap is shaped before it is shown. */
    private static class Shape {
        final boolean circle;
        final int radius;
        final int borderColor;
        final int borderWidth;

        Shape(boolean circle, int radius, int borderColor, int borderWidth) {
            this.circle = circle;
            this.radius = radius;
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
        }

        /**
         * Appended to the url to form the memory-cache key, so one url is cached once per shape:
         * plain adds nothing, radius 8 adds "#round:8", and a circle adds its border color and
         * width and ignores radius.
         */
        String key() {
            return circle ? "#circle:" + borderColor + ":" + borderWidth : (radius > 0 ? "#round:" + radius : "");
        }
    }

    /**
     * Shared shape for unshaped images; its key is empty, so their cache key is the url itself.
     */
    private static final Shape PLAIN = new Shape(false, 0, 0, 0);

    private Context getContext(ImageView view) {
        // The global context comes first and the view's application context is the fallback;
        // without a view the result may be null.
        Context context = ContextUtil.getContext();
        if (context == null && view != null) {
            context = view.getContext().getApplicationContext();
        }
        return context;
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        display(url, imageView, 0, PLAIN, null);
    }

    public void displayImage(String url, ImageView imageView, int placeholderRes) {
        display(url, imageView, placeholderRes, PLAIN, null);
    }

    public void displayImage(String url, ImageView imageView, OnLoadComplete onLoadComplete) {
        display(url, imageView, 0, PLAIN, onLoadComplete);
    }

    @Override
    public void displayCircleImage(String url, ImageView imageView, int placeholderRes) {
        display(url, imageView, placeholderRes, new Shape(true, 0, 0, 0), null);
    }

    public void displayCircleImage(String url, ImageView imageView, int placeholderRes, int borderColor, int borderWidth) {
        display(url, imageView, placeholderRes, new Shape(true, 0, borderColor, borderWidth), null);
    }

    /**
     * Shows the image with corners rounded by radius pixels.
     */
    public void displayRoundedBitmap(String url, ImageView imageView, int radius) {
        display(url, imageView, 0, new Shape(false, radius, 0, 0), null);
    }

    /**
     * Shows a GIF. This engine shows its first frame.
     */
    public void diplayGifImage(String url, ImageView imageView) {
        display(url, imageView, 0, PLAIN, null);
    }

    public void displayLocalImage(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Dropping the pending entry keeps a remote load still running for this view from
        // overwriting the resource.
        pendingViews.remove(imageView);
        imageView.setImageResource(resId);
    }

    /**
     * Like displayLocalImage, also for vector drawables.
     */
    public void displayCompatLocalImage(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        pendingViews.remove(imageView);
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), resId));
    }

    /**
     * The resource as a bitmap (vector drawables are drawn); null when it cannot be drawn.
     */
    public Bitmap loadLocalCompatImage(Context context, int resId) {
        // The prefix keeps resource entries apart from url entries in the shared memory cache.
        String key = "res:" + resId;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so each side is held to at least 1
            // pixel.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    @Override
    public void loadImage(String url, OnLoadComplete onLoadComplete) {
        // With no view, only the callback receives the result.
        display(url, null, 0, PLAIN, onLoadComplete);
    }

    /**
     * Where a remote image is (or will be) stored once loaded; a local path is returned as it is.
     */
    public String getCachePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!isRemote(url)) {
            return url.startsWith("file://") ? url.substring(7) : url;
        }
        // The file name is the md5 hex of the whole url, so the same url always maps to the same
        // file, whatever its shape.
        return getCacheDir() + StringUtil.md5Hex(url);
    }

    public void clearMemory(Context context) {
        memoryCache.evictAll();
    }

    public void onLowMemory(Context context) {
        memoryCache.evictAll();
    }

    public void onTrimMemory(Context context, int level) {
        // MODERATE and higher levels clear the cache, levels from BACKGROUND up to just below
        // MODERATE halve it, and lower levels keep it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            memoryCache.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private String getCacheDir() {
        String dir = PathManager.getInstance().getCacheDir();
        if (dir == null) {
            Context context = ContextUtil.getContext();
            // Without a PathManager dir the app cache dir is used; with no context either, the
            // prefix is empty.
            dir = context == null ? "" : context.getCacheDir().getAbsolutePath() + "/";
        }
        return dir + "image/";
    }

    private void display(final String url, final ImageView imageView, final int placeholderRes,
                         final Shape shape, final OnLoadComplete onLoadComplete) {
        // An empty url clears the view and answers the callback with failure right away, on the
        // caller's thread.
        if (TextUtils.isEmpty(url)) {
            if (imageView != null) {
                pendingViews.remove(imageView);
                if (placeholderRes != 0) {
                    imageView.setImageResource(placeholderRes);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
            if (onLoadComplete != null) {
                onLoadComplete.onLoadComplete(false, null, url);
            }
            return;
        }

        final String key = url + shape.key();
        Bitmap cached = memoryCache.get(key);
        // A hit is shown and reported synchronously on the caller's thread, and it cancels any
        // earlier pending load for the view.
        if (cached != null) {
            if (imageView != null) {
                pendingViews.remove(imageView);
                imageView.setImageBitmap(cached);
            }
            if (onLoadComplete != null) {
                onLoadComplete.onLoadComplete(true, cached, url);
            }
            return;
        }

        if (imageView != null) {
            // The key is recorded before the load starts, so a later display on the same view
            // replaces it and this result is then dropped.
            pendingViews.put(imageView, key);
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            } else {
                imageView.setImageDrawable(null);
            }
        }

        final Context context = getContext(imageView);
        final long start = System.currentTimeMillis();
        ThreadPool.getExecutor().execute(() -> {
            String error = null;
            Bitmap bitmap = null;
            try {
                bitmap = decode(context, url);
                if (bitmap == null) {
                    error = "decode or download failed";
                } else {
                    bitmap = applyShape(bitmap, shape);
                    // Only the shaped bitmap is cached in memory; other shapes of the same url
                    // decode again from the shared disk file.
                    memoryCache.put(key, bitmap);
                }
            } catch (Throwable e) {
                error = e.toString();
                LogEx.error("load image fail: " + url + ", " + e);
            }
            report(url, bitmap, error, start);
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                // The view is painted only if it still waits for this exact key; on failure it
                // keeps its placeholder and its entry is cleared.
                if (imageView != null && key.equals(pendingViews.get(imageView))) {
                    pendingViews.remove(imageView);
                    if (result != null) {
                        imageView.setImageBitmap(result);
                    }
                }
                // The callback runs on the main thread whether or not the view took the result.
                if (onLoadComplete != null) {
                    onLoadComplete.onLoadComplete(result != null, result, url);
                }
            });
        });
    }

    private void report(String url, Bitmap bitmap, String error, long start) {
        ImageLoadEngineCallback callback = ImageLoadUtil.INSTANCE.getCallback();
        if (callback == null) {
            return;
        }
        int engineType = ImageLoadUtil.INSTANCE.getEngineType();
        if (bitmap != null) {
            // Duration is in whole seconds by integer division, e.g. 1999 ms reports 1.
            callback.onLoadSuccess(engineType, url, bitmap.getByteCount(),
                    (int) ((System.currentTimeMillis() - start) / 1000));
        } else {
            callback.onLoadFailed(engineType, url, error);
        }
    }

    /**
     * Runs off the main thread: downloads a remote image if it is not cached yet, then decodes it
     * no larger than the screen.
     */
    private Bitmap decode(Context context, String url) {
        // The longer side of the screen bounds decoding; without a context it is 0.
        int maxSide = context == null ? 0
                : Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        if (isRemote(url)) {
            String path = getCachePath(url);
            File file = new File(path);
            // A missing or empty file is fetched again; downloading needs a context, so without
            // one the load fails.
            if (!file.exists() || file.length() == 0) {
                if (context == null) {
                    return null;
                }
                HttpEngine.Result result = HttpEngine.getInstance(context)
                        .downloadFile(url, path, null, false, false, false, null, 0);
                // The file must exist after a successful download before it is decoded.
                if (result == null || !result.success || !file.exists()) {
                    return null;
                }
            }
            return cn.cydevex.util.image.Util.decodeBitmap(path, maxSide);
        }
        // Content and resource uris have no file path, so they go to decodeScaled instead.
        if (url.startsWith("content://") || url.startsWith("android.resource://")) {
            return com.obvalia.image.Util.decodeScaled(context, Uri.parse(url), maxSide);
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        // A missing local file fails the load without throwing an exception.
        if (!new File(path).exists()) {
            return null;
        }
        return cn.cydevex.util.image.Util.decodeBitmap(path, maxSide);
    }

    private static Bitmap applyShape(Bitmap source, Shape shape) {
        if (shape.circle) {
            Bitmap round = cn.cydevex.util.image.Util.processBitmap(source, false);
            if (shape.borderWidth > 0 && round != null) {
                // copy with true gives a mutable bitmap, which the Canvas needs in order to draw
                // the border.
                Bitmap bordered = round.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bordered);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(shape.borderColor);
                paint.setStrokeWidth(shape.borderWidth);
                // Insetting the oval by half the stroke width keeps the whole border inside the
                // bitmap, e.g. width 4 insets 2 pixels on each side.
                float half = shape.borderWidth / 2f;
                canvas.drawOval(new RectF(half, half, bordered.getWidth() - half, bordered.getHeight() - half), paint);
                return bordered;
            }
            return round;
        }
        if (shape.radius > 0) {
            // Draws the source through a shader clipped to a rounded rectangle onto a new
            // transparent bitmap, so the corners outside the radius stay clear.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), shape.radius, shape.radius, paint);
            return output;
        }
        // With neither circle nor radius, the decoded bitmap is used unchanged.
        return source;
    }
}
