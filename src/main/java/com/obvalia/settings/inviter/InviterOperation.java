/*
 * Reads and sets the inviter of the current user through two HTTP requests, and hands the inviter
 * back as a MemberInfo. fetchInviter sends an empty parameter object to the refer query path.
 * submitInviter sends the invite code under "code" to the set path. Each registers a lambda that
 * passes the finished HttpTask, with the caller's listener, to a matching handler. Both handlers
 * read the same response shape: an "ent" object holding the inviter's uid and an "ext" object
 * holding a "users" array. From that array they pick the user whose id matches the uid.
 */
package com.obvalia.settings.inviter;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.LogEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviterOperation {


    /**
     * On success, reports the user from ext.users whose id equals ent.uid. It reports null instead
     * when uid is 0 or absent, or when no listed user matches. On failure it reports the result's
     * error message. A null listener makes both outcomes silent. A successful response must carry
     * an "ent" object, and also an "ext" object whenever uid is non-zero, since both are read
     * without null checks.
     */
    private static void handleFetchInviterResult(OnGetInviterListener listener, HttpTask task) {
        if (task.result.success) {
            MemberInfo member = null;
            LongSparseArray<MemberInfo> usersMap = new LongSparseArray<>();
            JSONObject ent = task.result.data.optJSONObject("ent");
            JSONObject ext = task.result.data.optJSONObject("ext");
            long uid = ent.optLong("uid");
            if (uid != 0) {
                JSONArray users = ext.optJSONArray("users");
                if (null != users) {
                    if (users.length() > 0) {

                        for (int i = 0; i < users.length(); i++) {
                            LogEx.info("user" + users.optJSONObject(i));
                            MemberInfo tmpUser = new MemberInfo().fromJson(users.optJSONObject(i));
                            // The map is keyed by user id, so a later entry with the same id
                            // replaces an earlier one. Example: users with ids 5 and 9 and ent.uid
                            // 9 yield the member with id 9; ent.uid 7 yields null.
                            usersMap.put(tmpUser.getUserId(), tmpUser);
                        }
                    }
                }
                member = usersMap.get(uid);
            }

            if (null != listener) {
                listener.onSuccess(member);
            }
        } else {
            if (null != listener) {
                listener.onFailure(task.result.getErrorMessage());
            }
        }
    }

    /**
     * lifecycleOwner may be null and is passed straight to the builder. The result only reaches
     * the listener through handleFetchInviterResult.
     */
    public static void fetchInviter(@Nullable LifecycleOwner lifecycleOwner, final OnGetInviterListener listener) {
        JSONObject params = new JSONObject();
        new HttpTaskBuilder("/specialoffer/user/refer")
                .putParams(params)
                .setLifecycleOwner(lifecycleOwner)
                .setListener(task -> InviterOperation.handleFetchInviterResult(listener, task))
                .build();
    }


    /**
     * Same parsing and outcomes as handleFetchInviterResult, applied to the response of the set
     * request, so the caller receives the inviter the code resolved to.
     */
    private static void handleSetInviterResult(OnSetInviterListener listener, HttpTask task) {
        if (task.result.success) {
            MemberInfo member = null;
            LongSparseArray<MemberInfo> usersMap = new LongSparseArray<>();
            JSONObject ent = task.result.data.optJSONObject("ent");
            JSONObject ext = task.result.data.optJSONObject("ext");
            long uid = ent.optLong("uid");
            if (uid != 0) {
                JSONArray users = ext.optJSONArray("users");
                if (null != users) {
                    if (users.length() > 0) {

                        for (int i = 0; i < users.length(); i++) {
                            LogEx.info("user" + users.optJSONObject(i));
                            MemberInfo tmpUser = new MemberInfo().fromJson(users.optJSONObject(i));
                            usersMap.put(tmpUser.getUserId(), tmpUser);
                        }
                    }
                }
                member = usersMap.get(uid);
            }

            if (null != listener) {
                listener.onSuccess(member);
            }
        } else {
            if (null != listener) {
                listener.onFailure(task.result.getErrorMessage());
            }
        }
    }

    public static void submitInviter(@Nullable LifecycleOwner lifecycleOwner, String inviteCode
            , final OnSetInviterListener listener) {
        JSONObject params = new JSONObject();
        try {
            // The catch only prints the stack trace, so the request is still built even if this
            // put fails.
            params.put("code", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/specialoffer/set/refer")
                .putParams(params)
                .setLifecycleOwner(lifecycleOwner)
                .setListener(task -> InviterOperation.handleSetInviterResult(listener, task))
                .build();

    }


    /**
     * Callback for fetchInviter; onSuccess may receive null when the response names no inviter or
     * no matching user.
     */
    public interface OnGetInviterListener {
        void onSuccess(MemberInfo member);

        void onFailure(String error);
    }

    /**
     * Callback for submitInviter; onSuccess may likewise receive null.
     */
    public interface OnSetInviterListener {
        void onSuccess(MemberInfo member);

        void onFailure(String error);
    }


}
