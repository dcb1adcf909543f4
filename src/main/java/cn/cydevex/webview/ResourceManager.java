/*
 * An init-created, process-wide instance maps each url to a cache file name. A non-empty file
 * answers at once. Otherwise the caller is queued in pending under that name, and only the first
 * caller starts a DownloadTask. The task writes to a .tmp file and renames it into place; finish
 * then takes the whole waiting list under the lock and calls back outside it.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.log.TKLog;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads resources that web pages and the classroom ask for (audio, images, packages) into one
 * cache folder, and answers later requests for the same url from the cache. Requests for a url
 * that is being downloaded wait for that download. Results come as file:// urls.
 */
public class ResourceManager {

    private static final String TAG = "WebResourceManager";
    /**
     * It is volatile so that getInstance, which is not synchronized, sees the instance that init
     * publishes.
     */
    private static volatile ResourceManager instance;

    private final Context appContext;
    private final String rootPath;
    /**
     * Maps a cache key to the requests waiting on its download; a key is present from the first
     * request until finish removes it.
     */
    private final HashMap<String, ArrayList<Request>> pending = new HashMap<>();

    public interface OnDownloadResourceCallback {
        void onSuccess(boolean fromCache, String url, String localUrl);

        void onFail(String url, int errorCode, String msg);
    }

    public interface OnDownloadProgressCallback {
        void onProgress(String url, int total, int downloaded);
    }

    private static class Request {
        final String url;
        final OnDownloadResourceCallback callback;

        Request(String url, OnDownloadResourceCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * Only the first call takes effect. A null rootPath uses "webresource" in the app cache dir.
     */
    public static synchronized void init(Context context, String rootPath) {
        if (instance == null) {
            instance = new ResourceManager(context, rootPath);
        }
    }

    /**
     * Null until init has been called.
     */
    public static ResourceManager getInstance() {
        return instance;
    }

    public static ResourceManager instance() {
        if (instance == null) {
            throw new IllegalStateException("ResourceManager.init must be called first");
        }
        return instance;
    }

    private ResourceManager(Context context, String rootPath) {
        // The application context is kept so the singleton holds no Activity; if it is null, the
        // given context is used instead.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (TextUtils.isEmpty(rootPath)) {
            // The cache dir string is joined without a separator, so it must already end with one
            // for the webresource folder to land inside it.
            rootPath = PathManager.getInstance().getCacheDir() + "webresource";
        }
        this.rootPath = rootPath;
        File root = new File(rootPath);
        if (!root.exists() && !root.mkdirs()) {
            LogEx.error(TAG + " cannot create " + rootPath);
        }
    }

    /**
     * Where the resource of url is (or would be) cached; the file may not exist yet.
     */
    public File getResourceFile(String url) {
        return new File(rootPath, cacheKey(url));
    }

    public void download(String url, OnDownloadResourceCallback callback) {
        downloadResource(url, callback, null);
    }

    /**
     * As downloadResource; progress hears how far the download of url has got.
     */
    public void download(String url, OnDownloadResourceCallback callback, OnDownloadProgressCallback progress) {
        downloadResource(url, callback, progress);
    }

    public void downloadResource(String url, OnDownloadResourceCallback callback) {
        downloadResource(url, callback, null);
    }

    private void downloadResource(final String url, OnDownloadResourceCallback callback,
                                  final OnDownloadProgressCallback progress) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail(url, -1, "empty url");
            }
            return;
        }
        final String key = cacheKey(url);
        final File file = new File(rootPath, key);
        // A zero-length file is treated as missing and downloaded again.
        if (file.exists() && file.length() > 0) {
            if (callback != null) {
                callback.onSuccess(true, url, Uri.fromFile(file).toString());
            }
            return;
        }
        synchronized (pending) {
            ArrayList<Request> waiting = pending.get(key);
            if (waiting != null) {
                waiting.add(new Request(url, callback));
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(new Request(url, callback));
            pending.put(key, waiting);
        }
        // Downloading into a .tmp file and renaming it only after success keeps a partial file
        // from passing the length check above.
        final String tempPath = file.getAbsolutePath() + ".tmp";
        DownloadTask task = new DownloadTask(url, HttpEngine.getInstance(appContext), tempPath, httpTask -> {
            File temp = new File(tempPath);
            // A failed rename counts as a download failure: the temp file is deleted, and the
            // waiters get the HTTP result's error code.
            if (httpTask.result.success && temp.exists() && temp.renameTo(file)) {
                finish(key, true, 0, Uri.fromFile(file).toString());
            } else {
                temp.delete();
                String msg = httpTask.result.getErrorMessage();
                TKLog.monitorPair(TAG, "download failed " + url + " " + msg);
                finish(key, false, httpTask.result.errorCode, msg);
            }
        });
        if (progress != null) {
            // The listener's first argument is passed on as downloaded and its second as total.
            task.setProgressListener((position, total) -> progress.onProgress(url, total, position));
        }
        task.start();
    }

    /**
     * The list is removed under the lock before any callback, so a request arriving meanwhile
     * starts afresh and finds the now-cached file.
     */
    private void finish(String key, boolean success, int errorCode, String result) {
        ArrayList<Request> waiting;
        synchronized (pending) {
            waiting = pending.remove(key);
        }
        if (waiting == null) {
            return;
        }
        for (Request request : waiting) {
            if (request.callback == null) {
                // A null callback still shares the download but is told nothing.
                continue;
            }
            if (success) {
                request.callback.onSuccess(false, request.url, result);
            } else {
                request.callback.onFail(request.url, errorCode, result);
            }
        }
    }

    /**
     * md5 of the url without query, followed by the url's file name so the extension is kept.
     */
    private static String cacheKey(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // With no path, the whole url string is hashed instead.
        String base = (uri.getHost() == null ? "" : uri.getHost()) + (path == null ? url : path);
        String name = uri.getLastPathSegment();
        String key = StringUtil.md5Hex(base);
        if (!TextUtils.isEmpty(name)) {
            key = key + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        return key;
    }
}
