/*
 * Uploads files with post data and, on failure, falls back to other hosts according to the upload
 * switcher's strategy. execute builds a backup URL list for the url. When storage is internal, it
 * first copies files that lie outside the app's base directory into the cache directory; it then
 * calls uploadSerially. After a failed attempt, the serial mode walks the backup hosts one at a
 * time, doubling the timeout for each try. Strategy mode 2 instead tries every backup host and
 * keeps the last successful result. A full http: or https: URL turns the fallback off.
 */
package com.obvalia.network;

import android.text.TextUtils;

import com.obvalia.network.hostswitcher.HostStrategy;
import com.obvalia.network.hostswitcher.UploadSwitcher;
import com.obvalia.network.interfaces.BackupUrlList;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class UploadTask extends HttpTask {
    private final Collection<HttpEngine.UploadFile> files;
    private final HostStrategy hostStrategy;
    /**
     * Timeout for the next serial attempt; it starts at the strategy's initial value and doubles
     * each time it is used.
     */
    private int nextTimeout;
    // 传入完整URL（http:或https:开头）时为false，失败后不切换备用地址
    private boolean retryOnFailure = true;
    /**
     * Last successful result of the multi-host pass; it stays null if every host fails, which
     * makes uploadConcurrently return null.
     */
    private HttpEngine.Result lastResult;

    public UploadTask(String url, HttpEngine engine, Collection<HttpEngine.UploadFile> files,
            JSONObject postData, Listener listener) {
        this(url, engine, files, postData, listener, 0);
    }

    public UploadTask(String url, HttpEngine engine, Collection<HttpEngine.UploadFile> files,
            JSONObject postData, Listener listener, int priority) {
        super(url, engine, postData, listener);
        this.files = files;
        this.postData = postData;
        this.hostStrategy = UploadSwitcher.getInstance().getStrategy();
        this.nextTimeout = hostStrategy.getInitialTimeout();
        this.priority = priority;

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                retryOnFailure = false;
            }
        }
    }

    /**
     * Hosts are tried one after another on this thread. The method recurses to the end of the list
     * first and then uploads on the way back, each attempt with a timeout of 60.
     */
    private void uploadConcurrentFrom(int startIndex,
            ArrayList<String> hosts,
            BackupUrlList backupUrls) {
        HttpEngine.Result result;
        String host = hosts.get(startIndex);
        LogEx.debug("  startIndex=" + startIndex);
        // With hosts [a, b, c], uploads run in the order c, b, a, so lastResult ends up holding
        // the lowest-index host that succeeded.
        if (hosts.size() - 1 > startIndex) {
            uploadConcurrentFrom(startIndex + 1, hosts, backupUrls);
        }

        LogEx.debug("concurrentRequest url: " + host);
        result = engine.uploadFilesWithPrepare(host, files, postData, 60);
        if (!result.success) {
            LogEx.debug("concurrentRequest fail url: " + result.requestUrl);
            // Errors are reported under requestUrl, the URL the engine actually used.
            backupUrls.reportError(result.requestUrl, result.getException());
            BoreeUtils.logFailureWithData("UploadTask_concurrentRequest", result, postData);

        } else {
            lastResult = result;
            LogEx.debug("concurrentRequest success url: " + result.requestUrl);
            backupUrls.markUnavailable(result.requestUrl);
        }
    }

    private void moveFilesToLocal() {
        ArrayList<HttpEngine.UploadFile> results //
                = new ArrayList<HttpEngine.UploadFile>();

        String localCacheDir = PathManager.getInstance().getCacheDir();
        for (HttpEngine.UploadFile uploadFile : files) {
            // Files already under the base directory are kept as they are.
            if (uploadFile.file.getAbsolutePath().startsWith(PathManager.getInstance().getBaseDir())) {
                results.add(uploadFile);
            } else {
                // The part of the path after the last slash is appended directly to the cache
                // directory path.
                String destFilePath =
                        localCacheDir + uploadFile.file.getAbsolutePath()
                                .substring(uploadFile.file.getAbsolutePath().lastIndexOf("/") + 1);

                // A file whose copy fails is left out of the upload list.
                if (FileEx.copyMediaToFile(ContextUtil.getContext(), uploadFile.file.getAbsolutePath(),
                        destFilePath,
                        uploadFile.mimeType)) {
                    results.add(new HttpEngine.UploadFile(new File(destFilePath), uploadFile.fieldName,
                            uploadFile.mimeType));
                }
            }
        }

        // The collection passed to the constructor is changed in place, so it must be mutable.
        files.clear();
        files.addAll(results);
    }

    private int nextTimeoutValue() {
        // Returns the current timeout and doubles the stored one; an initial value of 10 gives 10,
        // then 20, then 40.
        int timeout = nextTimeout;
        nextTimeout = nextTimeout * 2;
        return timeout;
    }

    private HttpEngine.Result uploadConcurrently(String url, BackupUrlList backupUrls) {
        LogEx.debug("startConcurrentRequest");
        ArrayList<String> hosts = backupUrls.getHosts();

        // A null or empty host list returns null, so the serial caller falls through and returns
        // its own failed result.
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        uploadConcurrentFrom(0, hosts, backupUrls);
        return lastResult;
    }

     private HttpEngine.Result uploadSerially(String url, BackupUrlList backupUrls) {
        HttpEngine.Result result;

        // Each serial attempt uses the next doubled timeout.
        result = engine.uploadFilesWithPrepare(url, files, postData, nextTimeoutValue());

        if (!result.success) {

            BoreeUtils.logFailureWithData("UploadTask_startUpload", result, postData);
            if (retryOnFailure) {
                LogEx.debug(" error url " + result.requestUrl);
                // The failed URL is passed to markAvailable and then to reportError before a next
                // host is chosen.
                backupUrls.markAvailable(result.requestUrl);
                backupUrls.reportError(result.requestUrl, result.getException());
                // 2: 并发上传模式
                if (hostStrategy.getMode() == 2) {
                    LogEx.debug("start concurrent handle upload request");

                    // A non-null result is the last success of the multi-host pass; if every host
                    // fails, the first serial failure is returned instead.
                    HttpEngine.Result concurrentResult = uploadConcurrently(result.requestUrl, backupUrls);
                    if (concurrentResult != null) {
                        return concurrentResult;
                    } else {
                        LogEx.debug("all concurrent handle upload request fail");
                    }

                } else {
                    LogEx.debug("start serial handle upload request");

                    // The serial fallback stops when the list is unavailable, hands back an empty
                    // host, or repeats the URL that just failed; otherwise it recurses with the
                    // next host.
                    if (backupUrls.isAvailable()) {
                        String nextUrl = backupUrls.getNextHost();
                        LogEx.debug("get backup url =" + nextUrl);
                        if (!TextUtils.isEmpty(nextUrl)) {
                            if (!TextUtils.equals(nextUrl, result.requestUrl)) {
                                return uploadSerially(nextUrl, backupUrls);
                            }
                        }
                    }
                }
            }
        } else {
            LogEx.debug(" success url " + result.requestUrl);
            backupUrls.markUnavailable(result.requestUrl);
        }
        return result;
    }

    @Override
    protected void execute() {
        BackupUrlList backupUrls = UploadSwitcher.getInstance().createBackupUrlList(url);

        // The copy happens before any upload attempt, so every host receives the same local files.
        if (PathManager.getInstance().isInternalStorage()) {
            moveFilesToLocal();
        }
        this.result = uploadSerially(url, backupUrls);
    }
}
