package com.obvalia.account.utils;

import com.obvalia.network.HttpTask;

/**
 * Records failed account requests: logFailure only writes the log, the report* methods also send a
 * monitor error for the log upload (see com.obvalia.network.BoreeUtils). Post data is left
 * out, as it can hold passwords and codes.
 */
public class BoreeUtils {

    public static void logFailure(String tag, HttpTask task) {
        com.obvalia.network.BoreeUtils.logFailure(tag, task == null ? null : task.result);
    }

    public static void reportFailure(String tag, HttpTask task) {
        com.obvalia.network.BoreeUtils.reportFailure(tag, task == null ? null : task.result);
    }

    public static void reportTaskFailure(String tag, HttpTask task) {
        reportFailure(tag, task);
    }
}
