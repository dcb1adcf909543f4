/*
 * Static helpers that send group-management requests through HttpTaskBuilder, keyed by the group's
 * dialog id. These cover asking to join, renaming, changing the sign, creating, removing a member,
 * dismissing, leaving, fetching the latest lucky bag, answering an apply, and toggling the fast
 * and quiet flags. Some take a raw HttpTask.Listener and leave the result to the caller. Others
 * route the task through a private handler that maps success or failure to a small callback
 * interface and tolerates a null callback. The lifecycle owner is derived from the Context, which
 * the @Nullable methods accept as null.
 */
package com.rendavel.chat.operation;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupApplyMessage;

import com.obvalia.image.InnerPhoto;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupOperation {
    /**
     * Sends only the dialog id; the caller's listener receives the raw task.
     */
    public static void askAddGroup(Context context, long dialogId, HttpTask.Listener listener) {
        String url = "/im/group/askadd";
        new HttpTaskBuilder(url)
                .putParam("dialogid", dialogId)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener).build();
    }

    public static void changeGroupName(Context context,String name, long dialogId, HttpTask.Listener listener) {
        String url = "/im/group/chgname";

        new HttpTaskBuilder(url)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .putParam("dialogid", dialogId)
                .putParam("name", name)
                .setListener(listener).build();
    }

    public static void changeGroupSign(Context context, String sign, long dialogId, final HttpTask.Listener listener) {
        String url = "/im/group/chgsign";

        new HttpTaskBuilder(url)
                .putParam("dialogid", dialogId)
                .putParam("sign", sign)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener).build();
    }

    /**
     * A null name or sign becomes an empty string and both are trimmed, so "  Team " is sent as
     * "Team". photo must be non-null because its tiny and original URLs are both read. "fast" is
     * always sent as true, and classify goes out as "ctype".
     */
    public static void createGroup(Context context, String name, String sign, int classify, InnerPhoto photo, final HttpTask.Listener listener) {
        final String url = "/im/group/create";
        new HttpTaskBuilder(url)
                .putParam("name", name == null ? "" : name.trim())
                .putParam("sign", sign == null ? "" : sign.trim())
                .putParam("ctype", classify)
                .putParam("avatar", photo.getTinyUrl())
                .putParam("origavatar", photo.getOriginUrl())
                .putParam("fast", Boolean.TRUE)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener).build();
    }

    /**
     * Removes one member: the single uid is wrapped in a one-element "opuids" array, so uid 42 is
     * sent as [42] next to "dialogid".
     */
    public static void deleteGroupMember(@Nullable Context context, long dialogId, long uid, final OnDeleteGroupMember callback) {
        final String url = "/im/group/del";

        JSONArray uids = new JSONArray();
        uids.put(uid);

        JSONObject param = new JSONObject();

        try {
            param.put("dialogid", dialogId);
            param.put("opuids", uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder(url)
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onDeleteGroupMemberResult(callback, task))
                .build();
    }

    /**
     * Maps the task result to onSuccess, or to onFailure with the engine's error message. The
     * dismiss, exit, fast and quiet handlers below follow the same pattern.
     */
    private static void onDeleteGroupMemberResult(OnDeleteGroupMember callback, HttpTask task) {
        HttpEngine.Result r = task.result;

        if (r.success) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    /**
     * group must be non-null; only its dialog id is sent. Success and failure are reported through
     * the same OnQuitGroup interface that exitGroup uses.
     */
    public static void dismissGroup(@Nullable Context context, Group group, final OnQuitGroup callback) {
        final String url = "/im/group/dismiss";

        JSONObject param = new JSONObject();
        try {
            param.put("dialogid", group.getDialogId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder(url)
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onDismissGroupResult(callback, task))
                .build();
    }

    private static void onDismissGroupResult(OnQuitGroup callback, HttpTask task) {
        HttpEngine.Result r = task.result;

        if (r.success) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    public static void getLatestRedPackage(@Nullable Context context, long dialogId, final OnGetLatestRedPackage callback) {
        final String url = "/im/recent/luckybag";

        JSONObject param = new JSONObject();

        try {
            param.put("dialogid", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder(url)
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onLatestRedPackageResult(callback, task))
                .build();
    }

    /**
     * On success, onSuccess gets the "ent" object's id and title; optLong and optString give 0 and
     * an empty string when those keys are absent. If "ent" is missing or not an object, no
     * callback runs.
     */
    private static void onLatestRedPackageResult(OnGetLatestRedPackage callback, HttpTask task) {
        HttpEngine.Result r = task.result;

        if (r.success) {

            JSONObject obj = r.data.optJSONObject("ent");
            if (obj != null && callback != null) {
                callback.onSuccess(
                        obj.optLong("id"),
                        obj.optString("title"));
            }
        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    /**
     * The applicant's uid goes out as a one-element "opuids" array, with the caller's operation
     * code as "op". The result goes to the raw listener.
     */
    public static void replyGroupApply(Context context, GroupApplyMessage data, int operation, HttpTask.Listener callback) {
        final String url = "/im/group/askop";
        JSONObject param = new JSONObject();
        JSONArray uids = new JSONArray();
        uids.put(data.getMember().getUid());

        new HttpTaskBuilder(url)
                .putParam("dialogid", data.getGroup().getDialogId())
                .putParam("op", operation)
                .putParam("opuids", uids)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(callback)
                .build();
    }

    private static void onSetFastResult(OnSwitchStatus callback, HttpTask task) {
        HttpEngine.Result r = task.result;

        if (r.success) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    private static void onSetQuietResult(OnSwitchStatus callback, HttpTask task) {
        HttpEngine.Result r = task.result;
        if (r.success) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    private static void onExitGroupResult(OnQuitGroup callback, HttpTask task) {
        HttpEngine.Result r = task.result;
        if (r.success) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    public static void exitGroup(@Nullable Context context, Group group, final OnQuitGroup callback) {
        final String url = "/im/group/exit";

        JSONObject param = new JSONObject();
        try {
            param.put("dialogid", group.getDialogId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder(url)
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onExitGroupResult(callback, task))
                .build();
    }

    /**
     * Sends the opposite of the group's current fast flag, so a group whose isFast is true is
     * asked to set fast to false. The Group object is not changed here; callers learn the outcome
     * only from the callback.
     */
    public  static void setGroupFast(@Nullable Context context, Group group, final OnSwitchStatus callback) {
        final String url = "/im/group/setfast";
        JSONObject param = new JSONObject();
        try {
            param.put("dialogid", group.getDialogId());
            param.put("fast", !group.isFast());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder(url)
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onSetFastResult(callback, task))
                .build();
    }

    /**
     * The same toggle for the quiet flag: when isQuiet is false, quiet is sent as true.
     */
    public static void setGroupQuiet(@Nullable Context context, Group group, final OnSwitchStatus callback) {
        final String url = "/im/group/setquiet";
        JSONObject param = new JSONObject();
        try {
            param.put("dialogid", group.getDialogId());
            param.put("quiet", !group.isQuiet());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder(url)
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onSetQuietResult(callback, task))
                .build();
    }

    /**
     * Result shape shared by the fast and quiet toggles; onFailure carries the engine's error
     * message.
     */
    public interface OnSwitchStatus {
        void onSuccess();

        void onFailure(String msg);
    }

    public interface OnQuitGroup {
        void onSuccess();

        void onFailure(String msg);
    }

    public interface OnDeleteGroupMember {
        void onSuccess();
        void onFailure(String msg);
    }

    public interface OnGetLatestRedPackage {
        void onSuccess(long id, String title);

        void onFailure(String msg);
    }
}
