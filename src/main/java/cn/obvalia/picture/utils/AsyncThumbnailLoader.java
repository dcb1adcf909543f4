package cn.obvalia.picture.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads MediaStore thumbnails (images or videos, by media id) one at a time on a worker thread and
 * hands each to its listener on the main thread. A request is keyed by its tag; cancel(tag) drops a
 * request that has not finished yet.
 */
public class AsyncThumbnailLoader {

    public interface AsyncThumbnailLoaderListener {
        void onThumbnailLoaded(Object tag, Bitmap bitmap);
    }

    private final ContentResolver contentResolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, AsyncThumbnailLoaderListener> pending = new HashMap<>();
    private HandlerThread thread;
    private Handler workHandler;

    public AsyncThumbnailLoader(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("thumbnail-loader");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public synchronized void stopLoading() {
        pending.clear();
        if (thread != null) {
            thread.quit();
            thread = null;
            workHandler = null;
        }
    }

    public synchronized void cancel(Object tag) {
        if (tag != null) {
            pending.remove(tag);
        }
    }

    /**
     * Queues a thumbnail for the media with the given id. Does nothing before start() or after
     * stopLoading().
     */
    public synchronized void loadThumbnail(final Object tag, final boolean isImage, final int mediaId,
                                           final String path, AsyncThumbnailLoaderListener listener) {
        if (workHandler == null || tag == null) {
            return;
        }
        pending.put(tag, listener);
        workHandler.post(() -> {
            if (!isPending(tag)) {
                return;
            }
            Bitmap bitmap = null;
            try {
                if (isImage) {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, mediaId,
                            MediaStore.Images.Thumbnails.MINI_KIND, null);
                } else {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId,
                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
            } catch (Exception ignored) {
                // Media gone or unreadable: the listener gets null.
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                AsyncThumbnailLoaderListener l;
                synchronized (AsyncThumbnailLoader.this) {
                    l = pending.remove(tag);
                }
                if (l != null) {
                    l.onThumbnailLoaded(tag, result);
                }
            });
        });
    }

    private synchronized boolean isPending(Object tag) {
        return pending.containsKey(tag);
    }
}
