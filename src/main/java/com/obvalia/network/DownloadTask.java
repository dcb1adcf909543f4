/*
 * Downloads a URL to filePath through the HTTP engine on the HttpTask worker and leaves the
 * outcome in result. execute wraps any progress listener so its callbacks reach the main thread.
 * It then builds a backup URL list for the url from the host switcher and starts from that list's
 * first host, or from the url itself. downloadWithBackups retries recursively over backup hosts
 * for as long as downloads fail.
 */
package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvalia.network.hostswitcher.HostSwitcher;
import com.obvalia.network.interfaces.BackupUrlList;

import org.json.JSONObject;

/**
 * 文件下载任务
 */
public class DownloadTask extends HttpTask {
    public final String filePath;
    private boolean allowResume;
    /**
     * One handler on the main looper, shared by all instances, used to post progress callbacks to
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        void onProgress(int position, int total);
    }

    private ProgressListener progressListener;
    /**
     * Passed unchanged to engine.downloadFile; nothing in this class changes it.
     */
    private int timeout = 200;
    private boolean useCache;
    private boolean forceRefresh;

    public DownloadTask(String url, HttpEngine engine, String filePath, Listener listener) {
        super(url, engine, listener);
        this.filePath = filePath;
    }

    public DownloadTask(String url, HttpEngine engine, String filePath, Listener listener, boolean allowResume) {
        super(url, engine, listener);
        this.allowResume = allowResume;
        this.filePath = filePath;
    }

    public DownloadTask(String url, HttpEngine engine, String filePath, JSONObject postData, boolean useCache,
            boolean forceRefresh, Listener listener) {
        super(url, engine, postData, listener);
        this.filePath = filePath;
        this.useCache = useCache;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Each failure is reported to the backup list, which then supplies the next host. Recursion
     * stops when the list is unavailable, hands back an empty host, or hands back the URL just
     * tried; the last failed result is then returned.
     */
    private HttpEngine.Result downloadWithBackups(String url, final BackupUrlList backupUrls,
            ProgressListener listener) {
        HttpEngine.Result result =
                engine.downloadFile(url, filePath, postData, useCache, forceRefresh, allowResume,
                        listener, timeout);

        if (!result.success) {
            BoreeUtils.logFailureWithData("DownloadTask_startDownload",
                    result, this.postData);
            backupUrls.reportError(url, result.getException());
            if (backupUrls.isAvailable()) {
                String nextUrl = backupUrls.getNextHost();
                if (!TextUtils.isEmpty(nextUrl)) {
                    // Stops the recursion when the list hands back the URL that just failed, so
                    // the same host is not retried endlessly.
                    if (!TextUtils.equals(nextUrl, url)) {
                        return downloadWithBackups(nextUrl, backupUrls, listener);
                    }
                }
            }
        } else {
            backupUrls.markUnavailable(url);
        }

        return result;
    }

    @Override
    protected void execute() {
        ProgressListener progressListener = null;
        if (this.progressListener != null) {
            // 进度回调切换到主线程
            progressListener = new ProgressListener() {

                @Override
                public void onProgress(final int position, final int total) {
                    // Progress arrives on the worker thread; posting to mainHandler delivers it on
                    // the main thread.
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The field is read again when the post runs, so a listener set to
                            // null after the post is skipped.
                            if (DownloadTask.this.progressListener != null) {
                                DownloadTask.this.progressListener.onProgress(position, total);
                            }
                        }
                    });
                }
            };
        }

        BackupUrlList backupUrls = HostSwitcher.getInstance().createBackupUrlList(url);
        // When the backup list is unavailable, the original url is downloaded directly.
        String firstHost = backupUrls.isAvailable() ? backupUrls.getNextHost() : url;

        result = downloadWithBackups(firstHost, backupUrls, progressListener);
    }
}
