/*
 * Serves the "classroom" downloadBigFile request by downloading through ResourceManager. It
 * replies to the page with the local file details or with an error, and reports each outcome,
 * including elapsed time, to TKLog under a type mapped from the request. While a download runs,
 * its page callback sits in pendingCallbacks. Every progress event from ResourceManager is sent to
 * every pending callback, not only to the one for that URL. A callback is removed before its final
 * reply. clearCallbacks sets the list to null, after which new requests return false and progress
 * events are ignored.
 */
package com.rendavel.classroom.base.bridge;

import android.text.TextUtils;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.ResourceManager;

import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadResourceRegister implements ResourceManager.OnDownloadProgressCallback {

    /**
     * Iteration over a CopyOnWriteArrayList uses a snapshot, so a completion may remove a callback
     * while onProgress is still looping, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<WebBridge.Callback> pendingCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void onProgress(String url, int total, int downloaded) {
        // The list is null after clearCallbacks, and progress is then dropped.
        if (pendingCallbacks != null) {
            for (WebBridge.Callback callback : pendingCallbacks) {
                if (callback != null) {
                    // Each pending callback gets its own Param of {url, total, downloaded}. For
                    // example, a 1000-byte file half done gives total 1000 and downloaded 500.
                    Param param = new Param();
                    param.put("url", url);
                    param.put("total", total);
                    param.put("downloaded", downloaded);
                    callback.onSuccess2(param);
                }
            }
        }
    }

    /**
     * 绑定到 WebBridge，注册 downloadBigFile 接口
     */
    public void bindBridge(WebBridge bridge) {
        if (null == bridge) {
            return;
        }

        bridge.registerHandler(
                "classroom",
                "downloadBigFile",
                this::handleDownloadBigFile);
    }

    public void clearCallbacks() {
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
            // Setting the list to null, not just emptying it, makes later downloadBigFile requests
            // return false without any reply.
            pendingCallbacks = null;
        }
    }

    private boolean handleDownloadBigFile(Param param, WebBridge.Callback callback) {
        // With no callback there is no one to answer, so a null param is simply reported as
        // handled.
        if (param == null || callback == null) {
            if (callback != null) {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }
            return true;
        }

        if (pendingCallbacks == null) {
            // Returning false after clearCallbacks tells the bridge the request was not handled,
            // and no reply is sent.
            return false;
        }

        // Callbacks stay in the list until their request finishes or clearCallbacks runs.
        pendingCallbacks.add(callback);
        String url = param.getString("url");
        // The type is mapped before the URL is checked, so even the empty-URL report uses the
        // mapped type.
        int type = mapDownloadType(param.getInt("type"));

        if (url == null || url.length() == 0) {
            // The callback was added just above, so it is taken out again before the error reply.
            removeCallback(callback);
            callback.onError(new WebBridge.Error("classroom", "empty url", -1));
            Param reportParam = new Param();
            reportParam.put("status", -1);
            reportParam.put("error", "url is empty");
            reportParam.put("url", url);
            TKLog.reportParamAlt(
                    type,
                    NewClassRoomHelper.addClassInfo(reportParam));
            return true;
        }
        // Every success and failure report measures its elapsed time from this start.
        final long startTime = System.currentTimeMillis();
        // This register is passed as the progress listener, which is how onProgress receives the
        // download's events.
        ResourceManager.getInstance().download(url, new ResourceManager.OnDownloadResourceCallback() {
            @Override
            public void onSuccess(boolean fromCache, String key, String localUrl) {
                if (TextUtils.isEmpty(localUrl)) {
                    // An empty local URL counts as a failure, reported with status 200 and the
                    // message "local url is empty".
                    onFail(key, HttpURLConnection.HTTP_OK, "local url is empty");
                    return;
                }
                String newLocalPath = localUrl;
                if (localUrl.startsWith("file://")) {
                    newLocalPath = localUrl.substring(7);
                }
                File file = new File(newLocalPath);
                // The file must exist and have a length above zero. Otherwise the download fails
                // with status 200 and a message that gives the file's existence and size.
                if (file.exists() && file.length() > 0) {
                    Param param = new Param();
                    param.put("url", key);
                    // localUrl keeps its original form, prefix included, while responseSize is the
                    // length of the file on disk.
                    param.put("localUrl", localUrl);
                    param.put("fromCache", fromCache);
                    param.put("responseSize", file.length());
                    // The callback is removed before the reply, so later progress events no longer
                    // reach a request that has already finished.
                    removeCallback(callback);
                    callback.onSuccess2(param);

                    Param reportParam = new Param();
                    reportParam.put("elapsed", System.currentTimeMillis() - startTime);
                    reportParam.put("status", HttpURLConnection.HTTP_OK);
                    reportParam.put("url", key);
                    reportParam.put("fromCache", fromCache);
                    reportParam.put("responseSize", file.length());
                    TKLog.reportParamAlt(
                            type,
                            NewClassRoomHelper.addClassInfo(reportParam));
                } else {
                    onFail(key, HttpURLConnection.HTTP_OK, "file exist : " + file.exists() + ", file size: " + file.length());
                }
            }

            @Override
            public void onFail(String url, int status, String errorMessage) {
                // Every failure path, including the ones called from onSuccess, goes through here,
                // so each request is removed and answered exactly once on failure.
                removeCallback(callback);
                callback.onError(new WebBridge.Error("classroom", errorMessage, status));
                Param reportParam = new Param();
                reportParam.put("elapsed", System.currentTimeMillis() - startTime);
                reportParam.put("status", status);
                reportParam.put("error", errorMessage);
                reportParam.put("url", url);
                TKLog.reportParamAlt(
                        type,
                        NewClassRoomHelper.addClassInfo(reportParam));
            }
        }, this);
        return true;
    }

    private void removeCallback(WebBridge.Callback callback) {
        // The field is copied to a local first, so a clearCallbacks that sets it to null between
        // the check and the remove cannot cause a NullPointerException.
        CopyOnWriteArrayList<WebBridge.Callback> callbacks = pendingCallbacks;
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * 将下载资源的 type 映射为日志上报类型，未知 type 原样返回
     */
    private int mapDownloadType(int type) {
        // Type 0 maps to 9002, 1 to 9003, 2 to 9004 and 10 to 9008. Any other type is returned
        // unchanged, so 5 stays 5.
        if (type == 0) {
            return 9002;
        }
        if (1 == type) {
            return 9003;
        }
        if (2 == type) {
            return 9004;
        }
        if (10 == type) {
            return 9008;
        }
        return type;
    }
}
