/*
 * Reports a user to the server. reportUser puts the user id and reason into JSON params and builds
 * an HTTP task for the report path, bound to an optional lifecycle owner. The task's listener
 * passes the finished task to onReportResult, which picks onSuccess or onError from the result's
 * success flag.
 */
package com.obvalia.report.operation;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOperation {
    public interface OnReportUserResult {
        void onSuccess();
        void onError(String errorMessage);
    }

    public static void reportUser(@Nullable LifecycleOwner owner, long reportUserId, String reason, OnReportUserResult callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", reportUserId);
            params.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/base/doorkeeper/user/report")
                .putParams(params)
                .setLifecycleOwner(owner)
                .setListener(httpTask -> onReportResult(callback, httpTask))
                .build();
    }

    private static void onReportResult(OnReportUserResult callback, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            // The callback may be null, and the result is then ignored in both branches.
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onError(result.getErrorMessage());
        }
    }
}
