/*
 * Wraps the podcast endpoints as static helpers: each one fills a JSON parameter object and then
 * builds an HttpTaskBuilder request for one path. Create, update, delete and detail pass the raw
 * HttpTask to the caller's listener. Play reporting and liking send the result through private
 * dispatchers to small callback interfaces. Share reporting, hiding and user shielding set no
 * listener, so their results are not handled here.
 */
package cn.obvalia.moments.operation;

import android.content.Context;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说操作类
 */
public class PodcastOperation {

    public interface OnSetMomentLike {
        public void onLikeSucceeded(boolean isLike);

        public void onLikeFailed(String msg);
    }

    public interface OnReportPlay {
        public void onPlaySucceeded();

        public void onPlayFailed();
    }


    /**
     * Updates an existing podcast, identified by lid. Title and text are trimmed and sent as empty
     * strings when null. Audio with its length, pictures, and video with its cover are only added
     * when present.
     */
    public static void updatePodcast(Context context, long lid, String title, String text,
                                     String url, int duration, JSONArray pictures, String video, String cover, Long activity, HttpTask.Listener listener) {
        JSONObject param = new JSONObject();

        try {
            // activity is a Long compared with 0, so 0 means no activity and the key is left out.
            if (activity != 0) {
                param.put("activity", activity);
            }
            param.put("lid", lid);
            param.put("title", title == null ? "" : title.trim());
            param.put("text", text == null ? "" : text.trim());
            param.put("source", BaseApp.getAppType());
            // A null or empty url sends no audio fields, and duration is then ignored.
            if (url != null && url.length() > 0) {
                param.put("audio", url);
                param.put("audiolen", duration);
            }
            if (pictures != null && pictures.length() > 0) {
                param.put("pictures", pictures);
            }
            if (video != null && video.length() > 0) {
                param.put("video", video);
                param.put("cover", cover);
            }
        } catch (JSONException e) {
        }

        // A JSONException above is ignored, so the request is built with whatever fields were put
        // before it; the lifecycle owner comes from the context.
        new HttpTaskBuilder("/ugc/live/change")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .build();
    }

    /**
     * Follows the same field rules as updatePodcast, but sends busType as "busstype" and sends no
     * lid.
     */
    public static void addPodcast(Context context, String title,
                                  String text,
                                  String url, int duration, JSONArray pictures, String video, String cover, int busType, Long activity, HttpTask.Listener listener) {
        JSONObject param = new JSONObject();

        try {
            if (activity != 0) {
                param.put("activity", activity);
            }
            param.put("busstype", busType);
            param.put("title", title == null ? "" : title.trim());
            param.put("text", text == null ? "" : text.trim());
            param.put("source", BaseApp.getAppType());
            if (url != null && url.length() > 0) {
                param.put("audio", url);
                param.put("audiolen", duration);
            }
            if (pictures != null && pictures.length() > 0) {
                param.put("pictures", pictures);
            }
            if (video != null && video.length() > 0) {
                param.put("video", video);
                param.put("cover", cover);
            }
        } catch (JSONException e) {
        }

        new HttpTaskBuilder("/ugc/live/add")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .build();
    }

    /**
     * Sends only the lid, and the caller's listener receives the task directly.
     */
    public static void deletePodcast(Context context, long lid, HttpTask.Listener listener) {
        JSONObject param = new JSONObject();

        try {
            param.put("lid", lid);
        } catch (JSONException e) {

        }

        new HttpTaskBuilder("/ugc/live/del")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .build();
    }

    /**
     * Uses the same single-lid body as deletePodcast, against the detail path.
     */
    public static void queryPodcastDetail(Context context, long lid, HttpTask.Listener listener) {
        JSONObject param = new JSONObject();

        try {
            param.put("lid", lid);
        } catch (JSONException e) {

        }

        new HttpTaskBuilder("/ugc/live/detail")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .build();
    }

    /**
     * Passes the task result to one of the two callbacks; a null listener makes the call do
     * nothing.
     */
    private static void dispatchPlayReportResult(OnReportPlay onReportPlay, HttpTask task) {
        if (task.result.success) {
            if (onReportPlay != null) {
                onReportPlay.onPlaySucceeded();
            }
        } else {
            if (onReportPlay != null) {
                onReportPlay.onPlayFailed();
            }
        }
    }

    /**
     * On success the requested isLike is passed back, so the caller learns which state was
     * applied. On failure the result's error message is passed on.
     */
    private static void dispatchMomentLikeResult(OnSetMomentLike onSetMomentLike, boolean isLike, HttpTask task) {
        if (task.result.success) {
            if (onSetMomentLike != null) {
                onSetMomentLike.onLikeSucceeded(isLike);
            }
        } else {
            if (onSetMomentLike != null) {
                onSetMomentLike.onLikeFailed(task.result.getErrorMessage());
            }
        }
    }

    /**
     * 上报播放
     *
     * @param context 上下文
     * @param momentsId 说说ID
     * @param onReportPlay 上报状态监听
     */
    public static void reportPlay(Context context,
                                  long momentsId,
                                  final OnReportPlay onReportPlay) {
        JSONObject param = new JSONObject();
        try {
            param.put("lid", momentsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The lambda captures onReportPlay, and a null callback is handled inside
        // dispatchPlayReportResult.
        new HttpTaskBuilder("/ugc/live/play")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> dispatchPlayReportResult(onReportPlay, httpTask))
                .build();
    }

    /**
     * 设置分享了哪些说说
     *
     * @param context  上下文
     * @param momentsId 说说ID
     */
    public static void setShareInfo(Context context,
                                    long momentsId) {
        JSONObject param = new JSONObject();
        try {
            param.put("lid", momentsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No listener is set, so the result of the share report is ignored.
        new HttpTaskBuilder("/ugc/live/shareinfo/set")
                .putParams(param)
                .setListener(null)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .build();
    }

    /**
     * 说说点赞
     *
     * @param context     上下文
     * @param momentsId    说说ID
     * @param isLike      是否点赞
     * @param onSetMomentLike 返回监听
     */
    public static void setMomentLike(Context context,
                                     long momentsId,
                                     final boolean isLike,
                                     final OnSetMomentLike onSetMomentLike) {
        JSONObject param = new JSONObject();
        try {
            param.put("lid", momentsId);
            // The like state goes in "ok": true to like, false to unlike.
            param.put("ok", isLike);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/ugc/live/like")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> dispatchMomentLikeResult(onSetMomentLike, isLike, httpTask))
                .build();
    }

    // Intentionally does nothing.
    public static void ignoreMoment(Long momentsId) {
    }

    // Intentionally does nothing.
    public static void ignoreMomentUpdate(Long momentsId) {
    }

    /**
     * Hides a podcast from the user's recommended moments. The caller drops it from its list
     * itself, so the reply is not awaited.
     */
    public static void hidePodcast(long lid) {
        // Unlike most calls here, no lifecycle owner or listener is set.
        new HttpTaskBuilder("/ugc/live/hide")
                .putParam("lid", lid)
                .build();
    }

    /**
     * Stops showing the user's moments in the recommended list. The caller drops them from its
     * list itself, so the reply is not awaited.
     */
    public static void shieldUser(long uid) {
        // Has the same shape as hidePodcast, keyed by uid instead of lid.
        new HttpTaskBuilder("/ugc/live/shield/user")
                .putParam("uid", uid)
                .build();
    }
}
