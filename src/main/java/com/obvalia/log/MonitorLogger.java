/*
 * Builds monitoring log items and either sends them at once through the reporter or appends them
 * to store 0. In both cases the work runs on the inherited executor, so callers return at once.
 * Each item is put together by buildLogItem from device fields, the logger's addition info and
 * optional alert and index data. Crash and ANR files take a separate path: one multipart file plus
 * a JSON parameter block goes to a fixed report path. The cpu and fps thresholds are static, so
 * every instance shares them, and setAdditionInfo can overwrite them.
 */
package com.obvalia.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.github.moduth.blockcanary.BlockCanary;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadCrashTask;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.helper.AppHelper;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash log
 * Performance log
 */
public class MonitorLogger extends Logger {
    /**
     * Shared by all instances; changed only by the setters or by positive "cpu" and "fps" values
     * in setAdditionInfo.
     */
    private static int fpsThreshold = 40;
    private static int cpuThreshold = 70;

    public static void setCpuThreshold(int threshold) {
        cpuThreshold = threshold;
    }
    public static void setFpsThreshold(int threshold) {
        fpsThreshold = threshold;
    }

    public MonitorLogger(Context context, int bizType, LogConfig defaultConf, File logDir, Reporter reporter) {
        super(context, bizType, defaultConf, logDir, reporter);
    }

    /**
     * A RejectedExecutionException from start is only printed, so the upload is dropped and the
     * listener is never called.
     */
    private void executeUpload(HttpEngine httpEngine, String reportPath, Collection<HttpEngine.UploadFile> files, JSONObject params, HttpTask.Listener listener) {
        HttpTask httpTask = new UploadCrashTask(reportPath, httpEngine, files, params, listener);

        try {
            httpTask.start();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when the file is missing. The JSON block carries the HttpEngine header
     * parameters plus device and product fields. A JSONException stops everything before the
     * upload, so the listener hears nothing.
     */
    private void uploadCrashFile(String filePath, int fileType, int isAnr, String vid, CrashUploadListener listener) {
        File zippedData = new File(filePath);

        if (!zippedData.exists()) {
            return;
        }

        String cversion = zippedData.getParentFile().getName();
        HttpEngine httpEngine = HttpEngine.getInstance(appContext);

        HttpEngine.UploadFile dataFile = new HttpEngine.UploadFile(zippedData, "data");
        JSONObject extra = new JSONObject();

        try {
            extra.put("filetype", fileType); // 1 or 2
            JSONObject jsonObject = new JSONObject();
            httpEngine.prepareParams(jsonObject);
            extra.put("header", jsonObject);
            extra.put("vid", vid);
            extra.put("zip", isAnr);
            extra.put("cver", cversion); // name of the file's parent directory
            extra.put("product", ContextUtil.getContext().getPackageName() + "_android");
            extra.put("osver", String.valueOf(Build.VERSION.SDK_INT));
            extra.put("model", Build.MODEL);
            extra.put("fileformat", 1);
            executeUpload(httpEngine, "/upload/base/report/crashfile", Collections.singleton(dataFile), extra,
                    task -> onUploadResult(listener, task));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it works only from its arguments and Logger statics; additionInfo must be
     * non-null because uid, did and localip are read from it. The timestamp is taken when this
     * runs, which on the async paths is on the executor thread rather than when the caller queued
     * the work.
     */
    private static LogItem buildLogItem(Context appContext, int bisType, int logType, String content, String alertKey, int alertType, Map<String, Object> additionInfo, IndexParam indexParam) {
        LogItem logItem = new LogItem();

        logItem.setId(String.valueOf(Logger.nextId()));
        logItem.setTime(System.currentTimeMillis());

        logItem.put("uid", additionInfo.get("uid"));
        logItem.put("did", additionInfo.get("did"));
        logItem.put("localip", additionInfo.get("localip"));
        logItem.put("appver", Logger.appVersion);
        logItem.put("buildver", Logger.appVersion);
        logItem.put("pf", 0);
        logItem.put("osver", Logger.osVersion);
        logItem.put("model", Build.MODEL);

        logItem.put("logtype", bisType);
        logItem.put("subtype", logType);
        logItem.put("nettype", getNetworkType(appContext));

        logItem.put("content", content);
        logItem.put("source", AppHelper.appType);

        Logger.addMemoryInfo(appContext, logItem);

        // Optional fields: alertKey only when non-empty, alertType only when not -1, index only
        // when an indexParam is given.
        if (!TextUtils.isEmpty(alertKey)) {
            logItem.put("alertKey", alertKey);
        }
        if (alertType != -1) {
            logItem.put("alertType", alertType);
        }
        if (indexParam != null) {
            logItem.put("index", indexParam.getIndex());
        }

        // Runs for every built item, whether it is later sent or stored.
        ThirdPlatformReport.reportPlatformName(logItem.toString());
        return logItem;
    }

    public static int getCpuThreshold() {
        return cpuThreshold;
    }

    public static int getFpsThreshold() {
        return fpsThreshold;
    }

    private void reportLogItem(int bizType, String content, String alertKey, int alertType, IndexParam indexParam, LogReporter.OnLogReportListener listener) {
        // The logger's mBizId fills "logtype", while this method's bizType argument fills
        // "subtype".
        LogItem logItem = buildLogItem(appContext, this.mBizId, bizType, content, alertKey, alertType, additionInfo, indexParam);
        LogEx.debug("create log: " + logItem.describe());

        // A no-op listener stands in for null so that sendLogItem always gets a listener.
        if (null == listener) {
            sendLogItem(logItem, new LogReporter.OnLogReportListener() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(List<LogConfig> configs, Map<String, Object> netInfo) {

                }
            });
        } else {
            sendLogItem(logItem, listener);
        }
    }

    /**
     * Same as saveLogItemWithAlert but with no alert (null key, type -1) and no debug line.
     */
    private void saveLogItem(int bizType, String content, IndexParam indexParam) {
        LogItem logItem = buildLogItem(appContext, this.mBizId, bizType, content, null, -1, additionInfo, indexParam);
        getStore(0).appendLog(logItem);
    }

    private void saveLogItemWithAlert(int bizType, String content, String alertKey, int alertType, IndexParam indexParam) {
        LogItem logItem = buildLogItem(appContext, this.mBizId, bizType, content, alertKey, alertType, additionInfo, indexParam);
        LogEx.debug("create log: " + logItem.describe());
        getStore(0).appendLog(logItem);
    }

    /**
     * Only a successful task reaches the listener; a failed one calls nothing.
     */
    private static void onUploadResult(CrashUploadListener listener, HttpTask task) {
        if (task.result.success) {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    private void sendLogItem(LogItem logItem, LogReporter.OnLogReportListener listener) {
        // Each item goes out as a one-element batch under this logger's mBizId.
        reporter.reportBatch(this.mBizId, Collections.singletonList(logItem), listener);
    }

    public void reportCrashFile(String filePath, String vid, CrashUploadListener listener) {
        uploadCrashFile(filePath, 2, 0, vid, listener); // filetype=2, zipped=0
    }

    public void reportAnrFile(String filePath, String vid, CrashUploadListener listener) {
        uploadCrashFile(filePath, 1, 1, vid, listener); // filetype=1, zipped=1
    }

    @Override
    public void logWithParam(int bizType, String content, IndexParam indexParam) {
        // Stores rather than sends: the item is built on the executor and appended to store 0.
        executor.execute(() -> saveLogItem(bizType, content, indexParam));
    }

    @Override
    public void setAdditionInfo(Map<String, Object> info) {
        super.setAdditionInfo(info);

        // Values must be boxed Integers, because the cast throws for any other type. Zero or
        // negative values leave the current threshold as it is; for example "cpu" = 0 keeps 70 if
        // nothing else has changed it.
        if (info.containsKey("cpu")) {
            int threshold = (int) info.get("cpu");
            if (threshold > 0) {
                setCpuThreshold(threshold);
            }
        }

        if (info.containsKey("fps")) {
            int threshold = (int) info.get("fps");
            if (threshold > 0) {
                setFpsThreshold(threshold);
            }
        }

        // Only a positive "block" value is passed on to BlockCanary; any other value is ignored.
        if (info.containsKey("block"))
        {
            int threshold = (int) info.get("block");
            if (threshold > 0) {
                BlockCanary.f(threshold);
            }
        }
    }

    /**
     * Sends at once with a no-op listener and no index.
     */
    public void logEvent(int bizType, String content, String alertKey, int alertType) {
        reportLogAsync(bizType, content, alertKey, alertType, null, null);
    }

    public void logEventWithParam(int bizType, String content, String alertKey, int alertType, IndexParam params) {
        reportLogAsync(bizType, content, alertKey, alertType, null, params);
    }

    // Builds the item and reports it right away
    public void reportLogAsync(int bizType, String content, String alertKey, int alertType, LogReporter.OnLogReportListener listener, IndexParam indexParam) {
        executor.execute(() -> reportLogItem(bizType, content, alertKey, alertType, indexParam, listener));
    }

    // Builds the item and keeps it in the store; the listener is not used
    public void saveLogAsync(int bizType, String content, String alertKey, int alertType, LogReporter.OnLogReportListener listener, IndexParam indexParam) {
        executor.execute(() -> saveLogItemWithAlert(bizType, content, alertKey, alertType, indexParam));
    }
}
