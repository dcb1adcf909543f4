/*
 * Builds a request to the enjoy-note endpoint carrying a share id, a user id, teacher and
 * courseware scores, and a remark. The request's completion is reported through an `OnSetEnjoySet`
 * callback.
 */
package com.rendavel.classroom.leave;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONObject;

public class OrderOperation {

    /**
     * A null listener is allowed and the result is then ignored; on failure the listener receives
     * the result's error message.
     */
    private static void handleSetResult(@Nullable OnSetEnjoySet set, HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            if (set != null) {
                set.onSuccess();
            }
        } else {
            if (set != null) {
                set.onFailure(result.getErrorMessage());
            }
        }
    }

    public static void setEnjoyNote(@Nullable Context context,
                                    long shareId,
                                    long tuid,
                                    int teacherScore,
                                    int coursewareScore,
                                    String remark,
                                    OnSetEnjoySet onSetEnjoySet) {
        JSONObject object = new JSONObject();
        // Any exception while filling the JSON or building the task is swallowed, and in that case
        // the listener is never called.
        try {
            object.put("shareid", shareId);
            object.put("tuid", tuid);
            object.put("teacher", teacherScore);
            object.put("courseware", coursewareScore);
            object.put("remark", remark);
            new HttpTaskBuilder("/wechat/enjoynote/set/v2")
                    .putParams(object)
                    .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                    .setListener(httpTask -> handleSetResult(onSetEnjoySet, httpTask))
                    .build();
        } catch (Exception ignored) {
        }
    }

    /**
     * For each completed request, exactly one of these two methods is called.
     */
    public interface OnSetEnjoySet {

        void onSuccess();

        void onFailure(String message);
    }
}
