package com.obvalia.network;

import com.obvalia.log.TKLog;
import com.obvalia.utils.LogEx;

import org.json.JSONObject;

/**
 * Records failed requests of the network layer: every failure is written to the log, and the
 * report* methods also send a monitor error (module = the caller's tag) for the log upload.
 */
public class BoreeUtils {

    private static String describe(HttpEngine.Result result) {
        if (result == null) {
            return "no result";
        }
        return "url: " + result.requestUrl + ", status: " + result.statusCode + ", errorCode: "
                + result.errorCode + ", errMsg: " + result.getErrorMessage();
    }

    public static void logFailure(String tag, HttpEngine.Result result) {
        LogEx.warn(tag + " failed, " + describe(result));
    }

    public static void logFailureWithData(String tag, HttpEngine.Result result, JSONObject data) {
        LogEx.warn(tag + " failed, " + describe(result) + ", data: " + data);
    }

    public static void reportFailure(String tag, HttpEngine.Result result) {
        logFailure(tag, result);
        TKLog.monitorError(tag, describe(result), null);
    }

    public static void reportError(String tag, HttpEngine.Result result) {
        reportFailure(tag, result);
    }

    public static void reportRequestError(String tag, HttpEngine.Result result) {
        reportFailure(tag, result);
    }

    public static void reportRequestError(String tag, HttpEngine.Result result, JSONObject data) {
        logFailureWithData(tag, result, data);
        TKLog.monitorError(tag, describe(result) + ", data: " + data, null);
    }

    public static void reportUploadError(String tag, String filePath, String fileName, String bussType, String message) {
        String msg = "file: " + filePath + ", name: " + fileName + ", busstype: " + bussType + ", error: " + message;
        LogEx.warn(tag + " failed, " + msg);
        TKLog.monitorError(tag, msg, null);
    }
}
