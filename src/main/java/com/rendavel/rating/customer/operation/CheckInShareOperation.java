/*
 * Fetches today's check-in share card in one request and passes its four fields to the listener. A
 * missing body or a missing "ent" object still counts as success, and the listener gets default
 * values instead of a failure.
 */
package com.rendavel.rating.customer.operation;

import com.obvalia.network.HttpEngine;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONObject;

/**
 * The share card of today's check-in: its picture, the award, today's call time and whether the
 * day's task is done.
 */
public class CheckInShareOperation {

    public interface GetCheckInShareInfo {
        /** award in cents, callDuration in seconds. */
        void onGetShareInfo(String pictureURL, int award, int callDuration, boolean isCompleteTask);

        void onFailure(String errMsg);
    }

    public static void getCheckInShareInfo(GetCheckInShareInfo listener) {
        new HttpTaskBuilder("/checkin/share/info/get")
                .setListener(task -> {
                    // With no listener the reply is dropped, but the request has already been
                    // sent.
                    if (listener == null) {
                        return;
                    }
                    HttpEngine.Result result = task.result;
                    if (result.success) {
                        JSONObject ent = result.data == null ? null : result.data.optJSONObject("ent");
                        // An empty object makes org.json's opt readers fall back to their
                        // defaults: "" for img, 0 for award and duration, and false for complete.
                        if (ent == null) {
                            ent = new JSONObject();
                        }
                        listener.onGetShareInfo(ent.optString("img"), ent.optInt("award"), ent.optInt("duration"),
                                ent.optBoolean("complete"));
                    } else {
                        listener.onFailure(result.getErrorMessage());
                    }
                })
                .build();
    }
}
