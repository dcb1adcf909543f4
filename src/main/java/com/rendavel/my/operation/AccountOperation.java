package com.rendavel.my.operation;

import android.content.Context;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONObject;

public class AccountOperation {
    public interface OnGetMyCurriculumContract {
        void onRouteReceived(String route);
    }

    /**
     * Fetches the route of the curriculum contract list page. The listener is called only on
     * success, with an empty string when "ent" has no "route".
     */
    public static void requestCurriculumContractRoute(Context context, final OnGetMyCurriculumContract listener) {
        new HttpTaskBuilder("/ugc/curriculum/contract/list/router/get")
                .putParams(new JSONObject())
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> onCurriculumContractResponse(listener, httpTask))
                .build();
    }

    private static void onCurriculumContractResponse(OnGetMyCurriculumContract listener, HttpTask httpTask) {
        // On failure the listener is never called, so callers get no error callback.
        if (httpTask.result.success) {
            JSONObject jsonObject = httpTask.result.data.optJSONObject("ent");
            if (listener != null) {
                listener.onRouteReceived(jsonObject.optString("route"));
            }
        }
    }
}
