/*
 * A picture whose source is either a local file path or an http url cached on disk under a hashed
 * name. loadBitmap checks the shared memory cache by key, then decodes the local file, shapes it
 * by type and caches the result. download queues a DownloadTask through the picture manager and
 * reports its end to every registered listener. Removing the last listener cancels a download that
 * is still queued.
 */
package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class PictureImpl implements Serializable, Picture {
    PictureImpl(Context context, Type mode, String url, String key) {
        this.context = context.getApplicationContext();
        this.type = mode;
        this.key = key;

        if (url.startsWith("file://")) {
            source = url.substring(7);
        } else {
            source = url;
        }
    }

    public enum Type {
        kOrdinaryUri, kAvatar, kRectAvatar, kRoundRectangle
    }

    private String source;
    private DownloadTask downloadTask;
    private final Type type;
    private final Context context;
    private final HashSet<PictureDownloadListener> listeners = new HashSet<>();
    private long pictureId;
    private final String key;

    private void notifyListeners(boolean success, int errorCode, String errorMsg) {
        // Iterates over a copy so a listener may remove itself during the callback without
        // breaking the loop.
        ArrayList<PictureDownloadListener> listeners = new ArrayList<>(this.listeners);
        for (PictureDownloadListener listener : listeners) {
            listener.onDownloadResult(this, success, errorCode, errorMsg);
        }
    }

    private void cancelDownload() {
        // Only a still-queued task is dropped; a running one stays and still reports through
        // onDownloadFinished.
        if (downloadTask != null && downloadTask.cancelIfQueued()) {
            downloadTask = null;
        }
    }

    @Override
    public boolean isLocal() {
        // True when the picture can be fetched: a positive pictureId or a source starting with
        // "http". A file path gives false, and download relies on this.
        return pictureId > 0 || (!TextUtils.isEmpty(source) && !isLocalPath(source));
    }

    @Override
    public Bitmap getBlurPlaceholder() {
        return PictureManagerImpl.getInstance().getResourceBitmap(context, getBlurDefaultRes());
    }

    @Override
    public void removeListener(PictureDownloadListener listener) {
        this.listeners.remove(listener);
        if (this.listeners.isEmpty()) {
            cancelDownload();
        }
    }

    @Override
    public boolean isDownloaded() {
        String path = getLocalPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public Bitmap loadBitmap() {
        Bitmap bitmap = PictureManagerImpl.getInstance().getCachedBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }

        File file = getLocalFile();
        if (file == null) {
            return null;
        }

        // Files under the app's base directory are decoded straight from their path; any other
        // path first goes through Util.resolveImageSource.
        if (file.getPath().startsWith(PathManager.getInstance().getBaseDir())) {
            bitmap = Util.decodeFile(file.getPath(), getTargetSize());
        } else {
            bitmap = Util.decodeScaled(context, Util.resolveImageSource(context, file.getPath()), getTargetSize());
        }

        // A decode failure on a file under 10 * 1024 = 10240 bytes deletes it, so isDownloaded
        // turns false and a later download can fetch it again.
        if (bitmap == null && file.length() < 10 * 1024) {
            LogEx.error("loadImage fail may be download error file, path: " + file.getPath());
            file.delete();
        }

        // Shaping happens before caching, so the cache holds the shaped bitmap; the
        // round-rectangle radius is 4 dp.
        if (Type.kAvatar == type) {
            bitmap = Util.toRoundBitmap(bitmap, true);
        } else if (Type.kRoundRectangle == type) {
            bitmap = BitmapUtil.toRoundCorner(bitmap, AndroidPlatformUtil.dpToPx(4.0f, context));
        }

        if (bitmap != null) {
            PictureManagerImpl.getInstance().cacheBitmap(key, bitmap);
        }
        return bitmap;
    }

    @Override
    public void addListener(PictureDownloadListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void download(Context context, boolean mainThread) {
        // A pending task makes repeated calls do nothing until onDownloadFinished clears it.
        if (downloadTask == null) {
            if (!isLocal()) {
                // The failure is posted through a Handler so listeners hear of it after download
                // returns; new Handler() needs a thread with a Looper.
                new Handler().post(this::failLocalDownload);
            } else {
                final String path = getLocalPath();
                String downloadUrl = getUrl();
                HttpEngine httpEngine = HttpEngine.getInstance(context.getApplicationContext());
                downloadTask = new DownloadTask(downloadUrl, httpEngine, path, this::onDownloadFinished);
                PictureManagerImpl.getInstance().addDownloadTask(downloadTask, mainThread);
            }
        }
    }

    @Override
    public Bitmap getPlaceholder() {
        return PictureManagerImpl.getInstance().getResourceBitmap(context, getDefaultRes());
    }

    @Override
    public String getLocalPath() {
        if (this.source != null) {
            return resolvePath(this.type, this.source);
        } else {
            return buildCachePath(this.type, Long.toString(this.pictureId));
        }
    }

    @Override
    public String getUrl() {
        if (this.source != null) {
            return this.source;
        } else {
            return null;
        }
    }

    private static String buildCachePath(Type type, String name) {
        switch (type) {
            case kOrdinaryUri:
            case kRoundRectangle:
                return PathManager.getInstance().getPicDir() + "url/" + name;
            case kAvatar:
            case kRectAvatar:
                return PathManager.getInstance().getPicDir() + "avatar/" + name;
        }
        return null;
    }

    private static String resolvePath(Type type, String source) {
        if (isLocalPath(source)) {
            return source;
        }
        // The file name is the first 10 hex digits of the url's MD5, so one url maps to one file
        // per folder, and kAvatar and kRectAvatar of the same url share it.
        return buildCachePath(type, StringUtil.md5Hex(source).substring(0, 10));
    }

    private File getLocalFile() {
        String path = getLocalPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // Each access sets the file's last-modified time to now.
                file.setLastModified(System.currentTimeMillis());
                return file;
            }
        }
        return null;
    }

    private static boolean isLocalPath(String source) {
        return source.indexOf("http") != 0;
    }

    private int getTargetSize() {
        if (type == Type.kAvatar) {
            // Round avatars decode at 200 pixels; every other type at screen width.
            return 200;
        } else {
            return AndroidPlatformUtil.getScreenWidth(context);
        }
    }

    private int getBlurDefaultRes(){
        return R.drawable.pic_default_blur;
    }

    private int getDefaultRes() {
        if (type == Type.kAvatar) {
            return R.drawable.default_avatar;
        } else {
            return R.drawable.pic_default;
        }
    }

    private void failLocalDownload() {
        notifyListeners(false, 1, "不能下载本地图片");
    }

    private void onDownloadFinished(HttpTask task) {
        // The task field is cleared before notifying, so a listener may call download again and
        // start a fresh task.
        downloadTask.setProgressListener(null);
        downloadTask = null;
        HttpEngine.Result result = task.result;
        notifyListeners(result.success,result.errorCode, result.getErrorMessage());
    }

}
