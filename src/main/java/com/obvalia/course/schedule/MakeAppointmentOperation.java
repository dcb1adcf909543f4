/*
 * Sends a request to hold one timetable slot and reports the outcome to a callback. bookSection
 * packs the course group id, filter, slot stamp and auto-schedule flag into JSON, builds an
 * HttpTaskBuilder task bound to the context's lifecycle, and routes the finished task to
 * onBookResult, which calls either onBookSucceeded or onBookFailed.
 */
package com.obvalia.course.schedule;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeAppointmentOperation {

    public static void bookSection(@Nullable Context context, long courseGroupId, int filter, boolean autoSchedule, long stamp, final OnAppointOfficialClass onAppointmentListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("kid", courseGroupId);
            params.put("filt", filter);
            params.put("stamp", stamp);
            // The auto-schedule flag travels as an int: 1 when on, 0 when off.
            params.put("roll", autoSchedule ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/ugc/curriculum/section/hold/time")
                .putParams(params)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onBookResult(onAppointmentListener, task))
                .build();
    }

    private static void onBookResult(OnAppointOfficialClass onAppointmentListener, HttpTask task) {
        if (task.result.success) {
            if (null != onAppointmentListener) {
                // hasTime is read from the hastime flag inside the ent object of the response
                // data; with a null listener the result is simply dropped.
                onAppointmentListener.onBookSucceeded(task.result.data.optJSONObject("ent")
                        .optBoolean("hastime"));
            }
        } else {
            if (null != onAppointmentListener) {
                onAppointmentListener.onBookFailed(task.result.getErrorMessage());
            }
        }
    }

    public interface OnAppointOfficialClass {
        void onBookSucceeded(boolean hasTime);

        void onBookFailed(String message);
    }
}
