/*
 * Asks the contract-list router endpoint for data, posting an empty JSON body through an
 * HttpTaskBuilder bound to the lifecycle owner derived from the given context. Both requests hit
 * the same endpoint and differ only in which field of the "ent" object they pass on: "route" for
 * the contract route, "banner_text" for the tip. On failure neither listener is called. When "ent"
 * is absent the listener gets "", and a missing field also yields "" through optString.
 */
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
     * The listener may be null; the request still runs and its result is dropped.
     */
    public static void requestCurriculumContractRoute(Context context, final OnGetMyCurriculumContract listener) {
        new HttpTaskBuilder("/ugc/curriculum/contract/list/router/get")
                .putParams(new JSONObject())
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> onCurriculumContractResponse(listener, httpTask))
                .build();
    }

    public interface OnGetBannerText {
        void onBannerText(String text);
    }

    /**
     * Fetches the tip shown on the "my contracts" item, from the same answer as the contract route
     * ("banner_text" in "ent"). The listener hears "" when there is no tip and nothing on failure.
     */
    public static void fetchBannerText(Context context, final OnGetBannerText listener) {
        new HttpTaskBuilder("/ugc/curriculum/contract/list/router/get")
                .putParams(new JSONObject())
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> onBannerTextResponse(listener, httpTask))
                .build();
    }

    private static void onBannerTextResponse(OnGetBannerText listener, HttpTask httpTask) {
        if (httpTask.result.success && listener != null) {
            JSONObject jsonObject = httpTask.result.data.optJSONObject("ent");
            listener.onBannerText(jsonObject == null ? "" : jsonObject.optString("banner_text"));
        }
    }

    /**
     * A null "ent" and a missing "route" both end as "", so callers cannot tell them apart from an
     * empty route.
     */
    private static void onCurriculumContractResponse(OnGetMyCurriculumContract listener, HttpTask httpTask) {
        if (httpTask.result.success) {
            JSONObject jsonObject = httpTask.result.data.optJSONObject("ent");
            if (listener != null) {
                listener.onRouteReceived(jsonObject == null ? "" : jsonObject.optString("route"));
            }
        }
    }
}
