/*
 * Wraps two badge HTTP requests in static helpers. Each helper builds a JSON body, sends it
 * through HttpTaskBuilder bound to a lifecycle owner, and reports back through one of the nested
 * callback interfaces. The share-image request opens the share flow itself before it notifies its
 * listener. The profile request parses a badge list out of the response's ent object. Both swallow
 * JSONException while building the body, since put with a fixed non-null key and a string or long
 * value does not throw.
 */
package com.rendavel.profile.operation;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.weldalor.im.picture.PictureMessageContent;

import com.rendavel.profile.utils.InitShareView;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeOperation {
    /**
     * The count comes from the separate badgecn field, so it can differ from the size of the
     * parsed list.
     */
    public interface OnGetProfileBadge {
        void onBadgesLoaded(int gotBadgeCount, ArrayList<Badge> badges);
    }

    public interface OnGetBadgeShareImage {
        void onShareImageLoaded(String qrCode, String desc, PictureMessageContent shareImage);
        void onShareImageFailed(String errMsg);
    }

    /**
     * On success with a non-empty img field, the share runs first, then onShareImageLoaded gets
     * the QR code, the picture's origin URL in the desc position, and the parsed picture.
     */
    public static void loadBadgeShareImage(Activity activity, String badgeId, final OnGetBadgeShareImage listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", badgeId);
        } catch (JSONException e) {
        }

        HttpTaskBuilder httpTask = new HttpTaskBuilder("/honour/badge/info/share/img/v2");
        httpTask.putParams(jsonObject);
        // Binds the request to the activity's lifecycle through the builder's conversion helper.
        httpTask.setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity));
        httpTask.setListener(task -> {
            HttpEngine.Result result = task.result;
            if (result.success) {
                JSONObject ent = result.data.optJSONObject("ent");
                // A missing ent object leaves both values empty. The check below then skips
                // sharing, and no callback runs at all, success or failure.
                String shareImageDesc = ent != null ? ent.optString("img") : "";
                String qrCode = ent != null ? ent.optString("qrcode") : "";
                if (!TextUtils.isEmpty(shareImageDesc)) {
                    PictureMessageContent shareImage = new PictureMessageContent().fromJson(shareImageDesc);
                    // The origin URL serves as the share argument and is also what the listener
                    // receives as desc.
                    String shareArgs = shareImage.getOriginUrl();
                    // The share call runs whether or not a listener was given.
                    InitShareView.sharePicture(activity, shareImage, shareArgs);
                    if (listener != null) {
                        listener.onShareImageLoaded(qrCode, shareArgs, shareImage);
                    }
                }
            } else {
                // The server's error message is passed through unchanged.
                if (listener != null) {
                    listener.onShareImageFailed(result.getErrorMessage());
                }
            }
        });
        httpTask.build();
    }

    /**
     * owner may be null. The listener runs only on success with a non-null ent object; a failed
     * request produces no callback.
     */
    public static void loadProfileBadges(@Nullable LifecycleOwner owner, long uid, final OnGetProfileBadge listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("owner", uid);
        } catch (JSONException e) {
        }
        HttpTaskBuilder httpTask = new HttpTaskBuilder("/honour/badges/for/profile");
        httpTask.putParams(jsonObject);
        httpTask.setLifecycleOwner(owner);
        httpTask.setListener((HttpTask task) -> {
            HttpEngine.Result result = task.result;
            if (result.success) {
                JSONObject ent = result.data.optJSONObject("ent");
                if (ent != null && listener != null) {
                    ArrayList<Badge> badges = new ArrayList<>();
                    JSONArray badgesJa = ent.optJSONArray("badges");
                    if (badgesJa != null) {
                        for (int i = 0; i < badgesJa.length(); i++) {
                            // Entries that are not objects, or for which Badge.fromJson returns
                            // null, are skipped without changing the badgecn total.
                            JSONObject jsonBadge = badgesJa.optJSONObject(i);
                            if (jsonBadge != null) {
                                Badge badge = new Badge().fromJson(jsonBadge);
                                if (badge != null) {
                                    badges.add(badge);
                                }
                            }
                        }
                    }
                    // optInt gives 0 when badgecn is absent. The list is empty when the badges
                    // array is missing.
                    listener.onBadgesLoaded(ent.optInt("badgecn"), badges);
                }
            }
        });
        httpTask.build();
    }
}
