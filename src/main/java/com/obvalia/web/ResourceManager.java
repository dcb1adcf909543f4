/*
 * Keeps a disk cache of web resources under one root folder and returns them by URL. init builds
 * the single instance and starts a background thread that trims the folder to MAX_SAVE_SIZE,
 * oldest files first; instance() then returns it. downloadResource maps a URL to a cache key and
 * answers from disk if the file exists, otherwise it downloads the file. Waiting requests sit in
 * mDownloadingRequests under their key, and the notify methods remove that entry before running
 * its callbacks.
 */
package com.obvalia.web;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.obvalia.log.TKLog;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ResourceManager {
    private static final String TAG = "ResourceManager";
    private static ResourceManager sInstance;
    private String mRootPath;
    private Context mAppContext;
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, small enough to fit in an int before it widens to
     * long.
     */
    private static final long MAX_SAVE_SIZE = 500 * 1024 * 1024; // 500M

    /**
     * Only the first call has any effect; later calls with another context or root path leave the
     * existing instance as it is.
     */
    public static void init(Context context, String rootPath) {
        if (sInstance == null) {
            sInstance = new ResourceManager(context, rootPath);
        }
    }

    private ResourceManager(Context context, String rootPath) {
        mAppContext = context.getApplicationContext();
        mRootPath = rootPath;

        // A caller-supplied root is used as given and is not created; only the default cache
        // folder is made here, and a failed mkdirs is just logged.
        if (rootPath == null) {
            mRootPath = PathManager.getInstance().getCacheDir();
            mRootPath += "classroom" + File.separator + "webcache";
            if (!new File(mRootPath).exists() && !new File(mRootPath).mkdirs()) {
                logE("resource init mkdir fail: " + mRootPath);
            }
        }
        // Eviction runs on its own thread, so downloads may start before it finishes.
        new Thread(() -> deleteOldestFileIfNecessary(new File(mRootPath))).start();
    }

    /**
     * Sums the direct entries' lengths and, past the cap, deletes the oldest until the excess is
     * used up. Example: 520 MiB on disk gives a 20 MiB excess; deleting a 12 MiB file and then a 9
     * MiB file leaves -1 MiB, which ends the loop.
     */
    private void deleteOldestFileIfNecessary(File cacheFolder) {
        if (!cacheFolder.exists()) {
            return;
        }
        File[] cacheFiles = cacheFolder.listFiles();
        if (cacheFiles == null) return;
        long totalSize = 0;
        for (File file : cacheFiles) {
            totalSize += file.length();
        }
        totalSize -= MAX_SAVE_SIZE;
        if (totalSize > 0) {
            TKLog.reportMessage(TAG, "delete old file size: " + totalSize);
            // 根据修改时间升序排序，旧的在前，新的在后。
            Arrays.sort(cacheFiles, (f1, f2) -> {
                long t1 = f1.lastModified();
                long t2 = f2.lastModified();
                if (t1 > t2) {
                    return 1;
                } else if (t1 == t2) {
                    return 0;
                } else {
                    return -1;
                }
            });
            for (File file : cacheFiles) {
                totalSize -= file.length();
                file.delete();
                if (totalSize < 0) {
                    break;
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until init has been called.
     */
    public static ResourceManager instance() {
        if (sInstance == null) {
            throw new IllegalStateException("should call init first");
        }

        return sInstance;
    }

    private void downloadFilesFromNetwork(String url, String filePath) {
        logD("downloadingFilesFromNetwork url: " + url + " to: " + filePath);
        HttpEngine httpEngine = HttpEngine.getInstance(mAppContext);
        // The callback works out the key again from url, which gives the same key downloadResource
        // registered, so the notify methods find the waiting requests.
        DownloadTask downloadTask = new DownloadTask(url, httpEngine, filePath, task -> {
            if (task.result.success) {
                logD("downloadingFilesFromNetwork success url: " + url + " to: " + filePath);
                notifyDownloadSuccess(false, getCacheKeyForUrl(url), filePath);
            } else {
                logD("downloadingFilesFromNetwork fail url: " + url + " to: " + filePath + " error: " + task.result.getErrorMessage());
                notifyDownloadFail(url, task.result.errorCode, task.result.getErrorMessage());
            }
        });
        downloadTask.start();
    }

    private String getCacheFilePath(String cacheKey) {
        return mRootPath + File.separator + cacheKey;
    }

    private String getCacheKeyForUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() == 0) {
            return url;
        }
        String path = uri.getPath();
        StringBuilder sb = new StringBuilder();
        String md5 = StringUtil.md5Hex(path);
        sb.append(md5.substring(0, Math.min(10, md5.length())));
        int segmentCount = paths.size();
        for (int i = 0; i < segmentCount; i++) {
            sb.append('_').append(paths.get(i));
        }
        return sb.toString();
    }

    HashMap<String, ArrayList<DownloadResourceRequest>> mDownloadingRequests = new HashMap<>();

    private static class DownloadResourceRequest {
        String url;
        OnDownloadResourceCallback callback;

        DownloadResourceRequest(String url, OnDownloadResourceCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * The list is put in the map before the disk check because notifyDownloadSuccess reads and
     * removes it, so on a cache hit the callback runs before this method returns. Later calls for
     * a key that is already in flight only join the list.
     */
    public void downloadResource(String url, OnDownloadResourceCallback callback) {
        logD("downloadResource url: " + url);
        String cacheKey = getCacheKeyForUrl(url);
        ArrayList<DownloadResourceRequest> requests = mDownloadingRequests.get(cacheKey);
        // 下载中，不需要再次下载，放到下载队列中
        if (requests != null) {
            requests.add(new DownloadResourceRequest(url, callback));
            return;
        }
        ArrayList<DownloadResourceRequest> requestArrayList = new ArrayList<>();
        requestArrayList.add(new DownloadResourceRequest(url, callback));
        mDownloadingRequests.put(cacheKey, requestArrayList);
        String filePath = getCacheFilePath(cacheKey);
        if (new File(filePath).exists()) {
            notifyDownloadSuccess(true, cacheKey, filePath);
        } else {
            downloadFilesFromNetwork(url, filePath);
        }
    }

    private void logD(String msg) {
        Log.d(TAG, msg);
    }

    private void notifyDownloadSuccess(boolean fromCache, String cacheKey, String filePath) {
        ArrayList<DownloadResourceRequest> requests = mDownloadingRequests.remove(cacheKey);
        if (requests == null || requests.size() == 0) return;
        String url = Uri.fromFile(new File(filePath)).toString();
        for (DownloadResourceRequest request : requests) {
            if (request.callback != null) {
                request.callback.onSuccess(fromCache, request.url, url);
            }
        }
    }

    private void notifyDownloadFail(String url, int errorCode, String msg) {
        String cachekey = getCacheKeyForUrl(url);
        ArrayList<DownloadResourceRequest> requests = mDownloadingRequests.remove(cachekey);
        if (requests == null || requests.size() == 0) return;
        for (DownloadResourceRequest request : requests) {
            if (request.callback != null) {
                request.callback.onFail(request.url, errorCode, msg);
            }
        }
    }

    private void logE(String msg) {
        TKLog.monitorPair(TAG, msg);
    }

    public interface OnDownloadResourceCallback {
        void onSuccess(boolean fromCache, String url, String filePath);

        void onFail(String url, int errorCode, String msg);
    }

    /**
     * Returns where url's resource would be cached; the file is not checked for existence.
     */
    public File getCachedResource(String url) {
        String cacheKey = getCacheKeyForUrl(url);
        String filePath = getCacheFilePath(cacheKey);
        return new File(filePath);
    }
}
