/*
 * Reads and writes the courseware list of a class through two server calls that keep no state
 * between them. getCourseWare posts ids and turns the "courseware" array under "ent"."info" into
 * InnerContent objects. setCourseWare posts a caller-built JSON array as given. Each result goes
 * through a private handler that calls the matching callback when it is non-null, and passes the
 * server's error message on failure.
 */
package com.obvalia.course.operation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseWareOperation {

    public interface OnGetOfficialCourseWare {
        void onGetCourseWareFailed(String errMsg);

        void onCourseWareLoaded(ArrayList<InnerContent> contents, boolean otherDevice);
    }

    public interface OnSetOfficialCourseWare {
        void onSetCourseWareSucceeded();

        void onSetCourseWareFailed(String errMsg);
    }

    public static void getCourseWare(@Nullable Context context,
                                     long organizationId,
                                     long classId,
                                     long lessonId,
                                     OnGetOfficialCourseWare listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("kid", organizationId);
            body.put("clid", classId);
            // A lessonId of zero or less leaves "lessonid" out of the body.
            if (lessonId > 0) {
                body.put("lessonid", lessonId);
            }
        } catch (JSONException ignored) {
        }

        new HttpTaskBuilder("/ugc/curriculum/courseware/get")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleGetCourseWareResult(listener, task))
                .execute();
    }

    /**
     * courseware is put into the body unchanged, and nothing here checks its entries.
     */
    public static void setCourseWare(@Nullable Context context,
                                     long organizationId,
                                     long classId,
                                     JSONArray courseware,
                                     OnSetOfficialCourseWare listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("kid", organizationId);
            body.put("clid", classId);
            body.put("courseware", courseware);
        } catch (JSONException ignored) {
        }

        new HttpTaskBuilder("/ugc/curriculum/courseware/set")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleSetCourseWareResult(listener, task))
                .execute();
    }

    private static void handleSetCourseWareResult(OnSetOfficialCourseWare listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                listener.onSetCourseWareSucceeded();
            }
        } else {
            if (null != listener) {
                listener.onSetCourseWareFailed(result.getErrorMessage());
            }
        }
    }

    private static void handleGetCourseWareResult(OnGetOfficialCourseWare listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject ent = result.data.optJSONObject("ent");
            // A missing "ent" or "info" gives an empty list rather than a failure, so every
            // successful response reaches onCourseWareLoaded.
            JSONObject entData = ent != null ? ent.optJSONObject("info") : null;
            ArrayList<InnerContent> contents = new ArrayList<>();
            if (entData != null) {
                JSONArray items = entData.optJSONArray("courseware");
                if (null != items) {
                    for (int i = 0; i < items.length(); ++i) {
                        // Entries are parsed in array order; an entry that is not an object
                        // reaches InnerContent.parse as null.
                        JSONObject item = items.optJSONObject(i);
                        contents.add(InnerContent.parse(item));
                    }
                }
            }

            if (null != listener) {
                // otherDevice is passed as false on this path.
                listener.onCourseWareLoaded(contents, false);
            }
        } else {
            if (null != listener) {
                listener.onGetCourseWareFailed(result.getErrorMessage());
            }
        }
    }
}
