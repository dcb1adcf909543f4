/*
 * Posts one request to the prepare-lesson add path with two ids and ctype in the body. No listener
 * is attached, so the caller learns nothing of the outcome.
 */
package com.obvalia.course.operation;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePrepareOperation {

    public static void addPrepareLesson(@Nullable LifecycleOwner owner,
                                        long organizationId,
                                        long kid,
                                        int ctype) {
        JSONObject body = new JSONObject();

        try {
            body.put("kid", organizationId);
            body.put("clid", kid);
            body.put("ctype", ctype);

        }catch (JSONException e) {
            //empty
        }

        new HttpTaskBuilder("/ugc/preparelesson/add")
                .putParams(body)
                .setLifecycleOwner(owner)
                .setListener(null)
                .execute();
    }
}
