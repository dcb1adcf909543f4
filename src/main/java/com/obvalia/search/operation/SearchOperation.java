/*
 * Runs a combined search for one key and splits the reply into five optional sections for the
 * caller. searchCombine builds a POST request whose finish callback goes to handleSearchResult,
 * which unwraps the "ent" object and keeps each section's "data" only when that section reports
 * ret equal to 1. The listener then gets either all five sections, each possibly null, or an error
 * message.
 */
package com.obvalia.search.operation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchOperation {

    public static PostTask searchCombine(@Nullable Context context, String queryKey, final OnSearchTeacherResult listener) {

        // A null queryKey leaves the body without a "key" field.
        JSONObject body = new JSONObject();
        try {
            body.put("key", queryKey);
        } catch (JSONException jsonException) {
        }

        // The optional context is turned into the lifecycle owner passed to the builder, and the
        // listener is attached before build returns the task.
        return (PostTask) new HttpTaskBuilder("/account/search/combine")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        handleSearchResult(listener, task);
                    }
                })
                .build();
    }

    private static void handleSearchResult(OnSearchTeacherResult listener, HttpTask task) {
        // On failure only onError is called, with the task's error message.
        if (task.result.success) {
            JSONObject data = task.result.data.optJSONObject("ent");
            if (data == null) {
                // A missing "ent" is replaced with an empty object, so every section below reads
                // as null instead of throwing.
                data = new JSONObject();
            }
            JSONObject curriculum = data.optJSONObject("curriculum");
            JSONObject name = data.optJSONObject("name");
            JSONObject sign = data.optJSONObject("sign");
            JSONObject livecast = data.optJSONObject("livecast");
            JSONObject students = data.optJSONObject("students");
            // Each section is kept only when its "ret" is 1; for
            // {"name":{"ret":1,"data":{...}},"sign":{"ret":0}} name becomes its data object, sign
            // becomes null, and the absent sections stay null.
            if (curriculum != null) {
                curriculum = curriculum.optInt("ret") == 1 ? curriculum.optJSONObject("data")
                        : null;
            }

            if (name != null) {
                name = name.optInt("ret") == 1 ? name.optJSONObject("data") : null;
            }

            if (sign != null) {
                sign = sign.optInt("ret") == 1 ? sign.optJSONObject("data") : null;
            }

            if (livecast != null) {
                livecast = livecast.optInt("ret") == 1 ? livecast.optJSONObject("data") : null;
            }

            if (students != null) {
                students = students.optInt("ret") == 1 ? students.optJSONObject("data") : null;
            }
            // A null listener is allowed, and then the parsed result is dropped.
            if (listener != null) {
                listener.onSuccess(curriculum, name, sign, livecast, students);
            }
        } else {
            if (listener != null) {
                listener.onError(task.result.getErrorMessage());
            }
        }
    }

    /**
     * Any argument of onSuccess may be null when that section was absent or did not report ret 1.
     */
    public interface OnSearchTeacherResult {
        void onSuccess(JSONObject curriculum, JSONObject name, JSONObject sign, JSONObject livecast, JSONObject students);

        void onError(String response);
    }

}
