/*
 * Posts the old classroom's requests through ClassServerHelper and passes each answer to a
 * listener; it also sends a named log report when a download fails. Each request builds its JSON
 * body from key/value pairs with params and reads the answer from the "ent" object of the result
 * data with ent. A listener's onSuccess runs only when the result is marked successful and that
 * object is present; otherwise onFailure gets the result's error message.
 */
package com.rendavel.classroom.old.operation;

import android.app.Activity;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.HttpTask;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.onlineclass.helper.ClassServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old classroom's requests to the server: members' levels and remarks, and a member's course
 * level for the lesson.
 */
public class ClassroomOperation {
    public interface OnGetUserLevelListener {
        void onFailure(String error);

        void onSuccess(String level);
    }

    public interface OnGetUserRemarkListener {
        void onFailure(String errorMsg);

        void onSuccess(String userRemark);
    }

    public interface OnChangeClassCourseLevel {
        void onFailure(String error);

        void onSuccess(Lesson lesson);
    }

    /**
     * Reads keyValues as key, value pairs: a trailing key without a value is dropped, so
     * params("level", 3, "stuid") yields only {"level":3}.
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject json = new JSONObject();
        // If put throws a JSONException, it is swallowed and the pairs put up to that point are
        // still returned.
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static JSONObject ent(HttpTask task) {
        // optJSONObject returns null when "ent" is missing or is not an object, so callers treat
        // that case as a failure, the same as null data.
        return task.result.data == null ? null : task.result.data.optJSONObject("ent");
    }

    public static void getUserLevel(Activity activity, long uid, OnGetUserLevelListener listener) {
        ClassServerHelper.postRequest("/userinfo/level/get/v2", params("uid", uid), task -> {
            JSONObject ent = ent(task);
            if (task.result.success && ent != null) {
                listener.onSuccess(ent.optString("level"));
            } else {
                listener.onFailure(task.result.getErrorMessage());
            }
        });
    }

    public static void getUserRemark(Activity activity, long lessonId, OnGetUserRemarkListener listener) {
        ClassServerHelper.postRequest("/ugc/curriculum/classroom/lesson/remark", params("lessonid", lessonId), task -> {
            JSONObject ent = ent(task);
            if (task.result.success && ent != null) {
                listener.onSuccess(ent.optString("remark"));
            } else {
                listener.onFailure(task.result.getErrorMessage());
            }
        });
    }

    /**
     * The server answers with the lesson as changed.
     */
    public static void changeClassCourseLevel(Activity activity, long lessonId, long uid, int level,
                                              OnChangeClassCourseLevel listener) {
        // Sends the level, the student id and the lesson id; on success the "ent" object is parsed
        // with Lesson.fromJson.
        ClassServerHelper.postRequest("/ugc/curriculum/classroom/lesson/chg",
                params("level", level, "stuid", uid, "lessonid", lessonId), task -> {
                    JSONObject ent = ent(task);
                    if (task.result.success && ent != null) {
                        listener.onSuccess(Lesson.fromJson(ent));
                    } else {
                        listener.onFailure(task.result.getErrorMessage());
                    }
                });
    }

    public static void reportDownloadFailed(long roomId) {
        // The event carries only the room id, under the key "roomid".
        Param param = new Param();
        param.put("roomid", roomId);
        TKLog.reportNamed("classroom_download_failed", param);
    }
}
