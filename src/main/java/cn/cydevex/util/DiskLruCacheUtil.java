/*
 * Downloads URLs into a 10 MB DiskLruCache on a three-thread pool, keys each entry by the MD5 hex
 * of its URL, and hands cached entries back as copies in temporary files. init must run first: it
 * wipes the temp folder, opens the cache and sets the initialized flag, and prefetch and
 * getCachedFile return early until it succeeds. prefetchWithHandler registers callbacks per URL in
 * a static map and skips URLs that are already pending or cached. Otherwise it submits a task that
 * writes the download through a cache Editor. When the task ends it posts the URL to a main-looper
 * handler, which runs and drops that URL's callbacks and clears its pending mark.
 */
package cn.cydevex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiskLruCacheUtil {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DiskLruCacheUtil instance = null;

    /**
     * Called with the raw URL, not the hashed key, once its entry is committed or aborted, found
     * already cached, or the cache read fails.
     */
    public static interface CacheMessageHandler {
        void onFinished(String key);
    }

    private Context context;

    /**
     * Keyed by raw URL; a handler appears at most once per URL, and the whole list is removed
     * after one notification.
     */
    private static Map<String, ArrayList<CacheMessageHandler>> handlersByKey = new HashMap<>();

    /**
     * Null until init opens the cache; isCached checks this field while other methods check
     * initialized.
     */
    DiskLruCache diskCache = null;

    /**
     * URLs with a download task in flight; this stops a second prefetch of the same URL from
     * starting another download.
     */
    private ArrayList<String> pendingKeys = new ArrayList<>();

    /**
     * Bound to the main looper, so callbacks from finished downloads run on the main thread.
     */
    StaticHandler handler = new StaticHandler(this);
    private HttpEngine httpEngine;

    private DiskLruCacheUtil() {
    }

    /**
     * At most three downloads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    static void dispatchFinished(String key) {
        notifyHandlers(key);
    }

    /**
     * Masks each byte to 0..255 and pads it to two digits, e.g. byte -1 gives "ff" and byte 10
     * gives "0a", so a 16-byte MD5 becomes 32 characters.
     */
    private String toHex(byte[] buffer) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : buffer) {
            String part = Integer.toHexString(b & 0xFF);
            if (part.length() == 1) {
                hexString.append('0');
            }
            hexString.append(part);
        }
        return hexString.toString();
    }

    /**
     * Returns true only when the whole body was read to end of stream without an IOException; a
     * null output stream, a null response stream or a read or write error gives false.
     */
    private boolean downloadToStream(String url, OutputStream outputStream) {
        if (outputStream == null) {
            return false;
        }
        InputStream inputStream = null;
        OutputStream bufferedWriter = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            inputStream = httpEngine.openStream(url);
            if (inputStream == null) {
                return false;
            }
            bufferedInputStream = new BufferedInputStream(inputStream, 8 * 1024);
            // Closing this wrapper in the finally block flushes its buffered bytes into the
            // editor's stream and closes that stream too.
            bufferedWriter = new BufferedOutputStream(outputStream, 8 * 1024);
            int b = -1;
            while ((b = bufferedInputStream.read()) != -1) {
                bufferedWriter.write(b);
            }
            return true;
        } catch (IOException e) {
            LogEx.error("DiskLruCacheUtils downloadUrlToStream exception:" + e.getMessage());
            return false;
        } finally {
            // Handlers are told by prefetch's task once the entry is committed or aborted.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // prefer the cache path of PathManager, else the app's cache dir
    private File getCacheFile(String name) {
        if (PathManager.instance().getCacheDir() != null) {
            return new File(PathManager.instance().getCacheDir() + name);
        }
        return new File(context.getCacheDir(), name);
    }

    /**
     * init must still be called once on the returned instance before the cache works.
     */
    public static DiskLruCacheUtil getInstance() {
        if (instance == null) {
            synchronized (DiskLruCacheUtil.class) {
                if (instance == null) {
                    instance = new DiskLruCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to the decimal String hashCode, which can be negative, if MD5 is unavailable.
     */
    private String md5Key(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Runs the callbacks in registration order, then forgets them, so a later prefetch of the same
     * URL must register again.
     */
    private static void notifyHandlers(String key) {
        ArrayList<CacheMessageHandler> handlers = handlersByKey.get(key);
        if (handlers != null) {
            for (CacheMessageHandler handler : handlers) {
                handler.onFinished(key);
            }
        }
        handlersByKey.remove(key);
    }

    /**
     * Keeps the application context rather than the one passed in. Deleting voiceTmp clears copies
     * made by earlier getCachedFile calls. The cache stores one value per entry, and the app
     * version code is passed as the cache version.
     */
    public void init(Context context, HttpEngine httpEngine) {
        this.context = context.getApplicationContext();
        this.httpEngine = httpEngine;
        FileEx.delete(getCacheFile("voiceTmp"));
        try {
            File cacheDir = getCacheFile("diskCache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            this.diskCache = DiskLruCache.open(cacheDir, Util.getAppVersionCode(context), 1, 10 * 1024 * 1024);
            // Only a successful open enables prefetch and getCachedFile.
            initialized = true;
        } catch (IOException e) {
            LogEx.error("error init disklrucache: " + e.getMessage());
            initialized = false;
        }
    }

    private volatile boolean initialized = false;

    /**
     * True only if a snapshot exists; it is closed at once, and an IOException counts as not
     * cached.
     */
    public boolean isCached(String url) {
        if (diskCache == null || url == null)
            return false;
        try {
            String key = md5Key(url);
            DiskLruCache.Snapshot snapShot = diskCache.get(key);
            if (snapShot != null) {
                snapShot.close();
                return true;
            } else
                return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies value 0 of the entry into a new file in voiceTmp named by the current milliseconds.
     * Returns null when uninitialized, for empty or "file"-prefixed URLs, on a miss, or when the
     * copy fails.
     */
    public File getCachedFile(String url) {
        if (!initialized) {
            LogEx.info("error write cache as cache initialization failed or uninitialized");
            return null;
        }
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return null;
        }
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapShot = null;
        try {
            String key = md5Key(url);
            snapShot = diskCache.get(key);
            if (snapShot == null) {
                return null;
            }
            inputStream = snapShot.getInputStream(0);
            File cacheFile = getCacheFile("voiceTmp");
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            File tmpFile = new File(cacheFile.getAbsolutePath() + File.separator + System.currentTimeMillis());
            if (!tmpFile.exists()) {
                tmpFile.createNewFile();
            }
            if (FileEx.copyStreamToFile(inputStream, tmpFile)) {
                return tmpFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (snapShot != null) {
                snapShot.close();
            }
        }
        return null;
    }

    public void prefetch(String url) {
        this.prefetchWithHandler(url, null);
    }

    /**
     * The handler is registered before the pending and cached checks, so a caller asking for a URL
     * already in flight is still told when the first task finishes.
     */
    public void prefetchWithHandler(final String url, CacheMessageHandler handler) {
        if (!initialized) {
            LogEx.info("error write cache as cache initialization failed or uninitialized");
            return;
        }
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return;
        }
        if (handler != null) {
            if (!handlersByKey.containsKey(url)) {
                handlersByKey.put(url, new ArrayList<CacheMessageHandler>());
            }
            ArrayList<CacheMessageHandler> handlers = handlersByKey.get(url);
            if (handlers != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
        if (pendingKeys.contains(url)) {
            return;
        }
        final String key = md5Key(url);
        try {
            // On a hit, or when reading fails, handlers are told right away on the caller's thread
            // and nothing is downloaded.
            final DiskLruCache.Snapshot snapShot = diskCache.get(key);
            if (snapShot != null) {
                snapShot.close();
                notifyHandlers(url);
                return;
            }
        } catch (IOException e) {
            LogEx.error("read DiskLruCache IOException: " + e.getMessage());
            notifyHandlers(url);
            return;
        }
        // Marked pending before the task is submitted, so an immediate repeat call sees it.
        pendingKeys.add(url);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // edit returns null while another edit of the same key is open; nothing is
                    // written then, but the finally message is still sent.
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        OutputStream outputStream = editor.newOutputStream(0);
                        if (downloadToStream(url, outputStream)) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }
                    // Flushing writes the journal so a commit or abort is recorded on disk.
                    diskCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally so that even after an IOException, handlers are notified and
                    // the URL leaves pendingKeys.
                    Message.obtain(DiskLruCacheUtil.this.handler, 0, url).sendToTarget();
                }
            }
        });
    }

    /**
     * Holds the utility only weakly; if it has been collected, messages are dropped and no
     * callbacks run.
     */
    static class StaticHandler extends Handler {

        private WeakReference<DiskLruCacheUtil> utilRef;

        public StaticHandler(DiskLruCacheUtil util) {
            super(Looper.getMainLooper());
            utilRef = new WeakReference<>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (utilRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    String url = String.valueOf(msg.obj);
                    // Handlers are told before the URL leaves pendingKeys; case 0 then falls into
                    // the default break.
                    dispatchFinished(url);
                    utilRef.get().pendingKeys.remove(url);
                }
                default:
                    break;
            }
        }
    }
}
