package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpTaskManager;

import java.util.HashMap;

/**
 * Process-wide registry of pictures: one PictureImpl per (type, url), the shared bitmap cache
 * (1/8 of the heap, counted in bytes) and a queue that runs at most four picture downloads at a
 * time, those asked for from the main thread first.
 */
public class PictureManagerImpl {
    private static final PictureManagerImpl instance = new PictureManagerImpl();

    private final HashMap<String, PictureImpl> pictures = new HashMap<>();
    private final BitmapLruCache bitmapCache =
            new BitmapLruCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    private final HttpTaskManager downloadManager = new HttpTaskManager(4);

    private PictureManagerImpl() {
    }

    public static PictureManagerImpl getInstance() {
        return instance;
    }

    public static PictureManagerImpl instance() {
        return instance;
    }

    private static String pictureKey(PictureImpl.Type type, String url) {
        return type.name() + ":" + url;
    }

    /**
     * The picture for url (a http(s) url, a file:// url or a local path). The same object is
     * returned for the same type and url, so its listeners and download are shared. A null url
     * gives an empty picture that only shows its placeholder.
     */
    public synchronized PictureImpl getPicture(Context context, PictureImpl.Type type, String url) {
        if (url == null) {
            url = "";
        }
        String key = pictureKey(type, url);
        PictureImpl picture = pictures.get(key);
        if (picture == null) {
            picture = new PictureImpl(context, type, url, key);
            pictures.put(key, picture);
        }
        return picture;
    }

    public PictureImpl createPicture(Context context, PictureImpl.Type type, String url) {
        return getPicture(context, type, url);
    }

    public Bitmap getCachedBitmap(String key) {
        if (key == null) {
            return null;
        }
        return bitmapCache.get(key);
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        bitmapCache.put(key, bitmap);
    }

    /**
     * A drawable resource decoded once and kept in the bitmap cache; null for 0 or a resource
     * that is not a bitmap.
     */
    public Bitmap getResourceBitmap(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        String key = "res:" + resId;
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null) {
                bitmapCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap(Context context, int resId) {
        return getResourceBitmap(context, resId);
    }

    /**
     * Queues a picture download; mainThread marks one the user is waiting for, which goes ahead
     * of the others.
     */
    public void addDownloadTask(DownloadTask task, boolean mainThread) {
        if (task == null) {
            return;
        }
        downloadManager.submit(task, mainThread);
    }

    /**
     * Drops the cached bitmaps and the picture registry (on low memory or at exit).
     */
    public synchronized void release() {
        bitmapCache.evictAll();
        pictures.clear();
    }

}
