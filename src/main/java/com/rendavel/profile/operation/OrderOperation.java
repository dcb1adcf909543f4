/*
 * Fetches three figures for one teacher and reports them through OnGetTeacherEnjoySet. A
 * successful response with an ent object yields the teacher figure, the average figure and a
 * number. A successful response without ent reports a failure with an empty message, and a failed
 * request reports the server's error text. Each callback is skipped when the listener is null.
 */
package com.rendavel.profile.operation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderOperation {
    public interface OnGetTeacherEnjoySet {
        void onEnjoySetLoaded(double teacherCn, double avgTeacherCn, int number);
        void onEnjoySetFailed(String errMsg);
    }

    public static void loadTeacherEnjoySet(@Nullable Context context, long teacherUid,
                                           OnGetTeacherEnjoySet listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tuid", teacherUid);
        } catch (JSONException e) {
            // put with a non-null key and a long value does not throw, so this toast is not
            // expected to show.
            RendavelToastUtils.instance.showLongToast(e.getMessage());
        }
        HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/wechat/enjoynote/comment/get");
        httpTaskBuilder.putParams(jsonObject);
        // A null context is passed straight to toLifecycleOwner.
        httpTaskBuilder.setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context));
        httpTaskBuilder.setListener((HttpTask task) -> {
            HttpEngine.Result result = task.result;
            if (result.success) {
                JSONObject ent = result.data.optJSONObject("ent");
                if (ent != null) {
                    if(listener!=null) {
                        // optDouble gives NaN and optInt gives 0 for missing fields, so absent
                        // values reach the listener as NaN or 0.
                        listener.onEnjoySetLoaded(ent.optDouble("teacher_cn"),
                                ent.optDouble("avgteacher_cn"),
                                ent.optInt("number"));
                    }
                }
                else if (listener != null) {
                    listener.onEnjoySetFailed("");
                }
            } else {
                if(listener!=null) {
                    listener.onEnjoySetFailed(result.getErrorMessage());
                }
            }
        });
        httpTaskBuilder.build();
    }
}
