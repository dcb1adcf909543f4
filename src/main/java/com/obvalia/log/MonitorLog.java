/*
 * Static helpers that wrap metric, alert, module and crash events into small JSON payloads. Each
 * payload is passed to one of the metric, crash or module MonitorLogger instances that LogManager
 * provides. Every method returns silently when its input fails validation or its logger is null,
 * and it prints or logs JSON errors instead of throwing. Event codes and a type of 1 or 2 go with
 * each payload.
 */
package com.obvalia.log;

import android.text.TextUtils;

import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.helper.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorLog {

    /**
     * Same as logDurationWithParam with no index.
     */
    public static void logDuration(long duration, String target) {
        logDurationWithParam(duration, target, null);
    }

    /**
     * An empty target or a duration of zero or below is dropped. Valid durations are sent to the
     * metric logger as alertvalue under event 9003 with type 1.
     */
    public static void logDurationWithParam(long duration, String target, IndexParam indexParam) {
        // Only positive durations are logged.
        if (TextUtils.isEmpty(target) || duration <= 0) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getMetricLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("alertvalue", duration);
            String message = mainObject.toString();
            logger.logEventWithParam(9003, message, target, 1,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as logPercentWithParam with no index.
     */
    public static void logPercent(int percent, String target) {
        logPercentWithParam(percent,target,null);
    }


    /**
     * Only values from 0 to 100 inclusive are accepted. They are sent to the metric logger as
     * alertvalue under event 9002 with type 1.
     */
    public static void logPercentWithParam(int percent, String target, IndexParam indexParam) {
        if(TextUtils.isEmpty(target) || percent < 0 || percent > 100) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getMetricLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("alertvalue", percent);
            String message = mainObject.toString();
            logger.logEventWithParam(9002, message, target, 1,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统、服务等异常数上报闪退监控平台
     * @param crashType    crashType 崩溃类型
     * @param errorType     errorType 异常类型
     * @param errorMessage  errorMessage 错误信息
     * @param errorStack     errorStack错误堆栈
     */
    static void reportCrash(int crashType, String errorType, String errorMessage,
                                            String errorStack, LogReporter.OnLogReportListener listener, IndexParam indexParam) {
        // Uses saveLogAsync with event 9102 and type 2, and passes the listener on. reportAppCrash
        // sends the same fields under 9101.
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("crashType", crashType);
            object.put("errorType", errorType);
            object.put("errorMessage", errorMessage);
            object.put("errorStack", errorStack);
            object.put("source", "other");
            object.put("product", ContextUtil.getContext().getPackageName() + "_android");
            logger.saveLogAsync(9102, object.toString(), "", 2,listener,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the crash logger, not the metric logger, with an empty target under event 9102 and
     * type 2.
     */
    public static void logAlert(String alert, IndexParam indexParam) {
        if (TextUtils.isEmpty(alert)) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("alertvalue", alert);
            String message = mainObject.toString();
            logger.logEventWithParam(9102, message, "", 2,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as logValueAlertWithParam with no index.
     */
    public static void logValueAlert(int value, String target) {
        logValueAlertWithParam(value, target, null);
    }

    /**
     * Negative values and empty targets are dropped. Zero is accepted and sent under event 9001
     * with type 1.
     */
    public static void logValueAlertWithParam(int value, String target, IndexParam indexParam) {
        if (TextUtils.isEmpty(target) || value < 0) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getMetricLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("alertvalue", value);
            String message = mainObject.toString();
            logger.logEventWithParam(9001, message, target, 1,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as logKeyedMessage with no key, so the module name becomes the target.
     */
    public static void logMessage(String module, String message) {
        logKeyedMessage(module, message, null);
    }

    public static void logKeyedMessage(String module, String message, String alterKey) {
        logModuleMessage(module, message, alterKey, null);
    }

    /**
     * Null module or message is rejected, but empty strings pass.
     */
    public static void logModuleMessage(String module, String message, String target, IndexParam indexParam) {
        if (module == null || message == null) {
            LogEx.debug("module and msg should not be null");
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getModuleLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("m", module);
            msgObject.put("msg", message);
            // An empty target falls back to the module name.
            logger.logEventWithParam(0, msgObject.toString(), TextUtils.isEmpty(target) ? module : target, 1, indexParam);
            JSONObject otherObject = new JSONObject();
            otherObject.put("msg", message);
            if (!TextUtils.isEmpty(target)) {
                otherObject.put("alterkey", target);
            }
            // The message also goes to the third-party reporter, with alterkey only when a target
            // was given. Because this runs after the local log call, a JSON error in between
            // leaves only the local entry.
            ThirdPlatformReport.reportPlatform(module,otherObject.toString(),indexParam != null ? indexParam.getIndex() : null);
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
    }

    /**
     * All four inputs are required, including a non-null listener. This payload uses
     * reportLogAsync instead of saveLogAsync and adds version and app-type fields under event
     * 9101.
     */
    public static void reportOtherInfo(String alertvalue, JSONArray fileInfoJson,String appName,
                                       LogReporter.OnLogReportListener listener, IndexParam indexParam) {
        if (TextUtils.isEmpty(alertvalue) || listener == null || fileInfoJson == null || TextUtils.isEmpty(appName)) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if(logger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("alertvalue", alertvalue);
            object.put("otherinfo", fileInfoJson);
            object.put("reportId", appName);
            object.put("vid", AppHelper.getAppTypeName());
            object.put("source", "exampleapp");
            object.put("product", ContextUtil.getContext().getPackageName() + "_android");
            object.put("cver", com.obvalia.utils.Util.getVersionName(ContextUtil.getContext()));
            logger.reportLogAsync(9101, object.toString(), "", 2,listener,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the file to the crash logger's reportCrashFile together with the app type name; any
     * exception is printed.
     */
    public static void uploadCrashReport(String filePath, CrashUploadListener crashUploadListener) {
        if(TextUtils.isEmpty(filePath)) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if(logger == null) {
            return;
        }
        try {
            String appType = AppHelper.getAppTypeName();
            logger.reportCrashFile(filePath,appType,crashUploadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the file to reportAnrFile, whereas uploadCrashReport uses reportCrashFile.
     */
    public static void uploadCrashLogs(String filePath, CrashUploadListener crashUploadListener) {
        if(TextUtils.isEmpty(filePath)) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if(logger == null) {
            return;
        }
        try {
            String appType = AppHelper.getAppTypeName();
            logger.reportAnrFile(filePath,appType,crashUploadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as reportCrash but files it under event 9101 instead of 9102.
     */
    static void reportAppCrash(int crashType, String errorType, String errorMessage,
                               String errorStack, LogReporter.OnLogReportListener listener, IndexParam indexParam) {
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("crashType", crashType);
            object.put("errorType", errorType);
            object.put("errorMessage", errorMessage);
            object.put("errorStack", errorStack);
            object.put("source", "other");
            object.put("product", ContextUtil.getContext().getPackageName() + "_android");
            logger.saveLogAsync(9101,
                    object.toString(), "", 2,listener,indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty alertvalue and uses the event id as the target, on the crash logger under
     * event 9104 with type 1.
     */
    static void reportSimpleEvent(String eventId, IndexParam indexParam) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        MonitorLogger logger = (MonitorLogger) LogManager.getCrashLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("alertvalue", "");
            String message = mainObject.toString();
            logger.logEventWithParam(9104, message, eventId, 1, indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
