package cn.obvalia.badge.operation;

import android.app.Activity;
import android.text.TextUtils;

import cn.weldalor.im.picture.PictureMessageContent;

import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.network.HttpEngine;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Badge requests of the badge screens: fetches a badge's share picture and opens the share sheet
 * with it.
 */
public class BadgeOperation {

    public interface OnGetBadgeShareImage {
        void onSuccess(String originPath, String tinyPath, PictureMessageContent content);

        void onFailure(String message);
    }

    /**
     * Asks the server for the share picture of the badge {@code badgeKey} ("img" holds the
     * picture's JSON) and shows the share sheet for it. The listener hears the picture on success
     * and the server's message on failure.
     */
    public static void shareBadge(final Activity activity, String badgeKey, final OnGetBadgeShareImage listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("key", badgeKey);
        } catch (JSONException e) {
        }
        HttpTaskBuilder httpTask = new HttpTaskBuilder("/honour/badge/info/share/img/v2");
        httpTask.putParams(params);
        httpTask.setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity));
        httpTask.setListener(task -> {
            HttpEngine.Result result = task.result;
            JSONObject ent = result.success && result.data != null ? result.data.optJSONObject("ent") : null;
            String img = ent == null ? null : ent.optString("img");
            if (TextUtils.isEmpty(img)) {
                if (listener != null) {
                    listener.onFailure(result.getErrorMessage());
                }
                return;
            }
            PictureMessageContent content = new PictureMessageContent().fromJson(img);
            if (activity != null && !activity.isFinishing()) {
                ViewModuleShare share = new ViewModuleShare(activity);
                share.setShareInfo(null, ent.optString("desc"), content.getOriginUrl(), null,
                        content.getOriginUrl(), false);
                share.showShareDialog(null, false);
            }
            if (listener != null) {
                listener.onSuccess(content.getOriginPath(), content.getTinyPath(), content);
            }
        });
        httpTask.build();
    }
}
