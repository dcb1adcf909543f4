package com.rendavel.profile.operation;

import android.content.Context;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

/**
 * Requests about another user seen on a profile: recording that their voice introduction was
 * played, and setting the remark (alias) the signed-in user gives them. The listener gets the
 * finished task; callers check task.result.success.
 */
public class UserOperation {

    private static void recordPlay(Context context, long uid, HttpTask.Listener listener) {
        new HttpTaskBuilder("/account/play/record")
                .putParam("owner", uid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .build();
    }

    /** A customer's voice introduction was played. */
    public static void reportAudioPlayed(Context context, long uid, HttpTask.Listener listener) {
        recordPlay(context, uid, listener);
    }

    /** A servicer's voice introduction was played. */
    public static void increaseVoicePlayCount(Context context, long uid, HttpTask.Listener listener) {
        recordPlay(context, uid, listener);
    }

    /** A voice introduction was played on the junior teacher profile. */
    public static void reportVoicePlay(Context context, long uid, HttpTask.Listener listener) {
        recordPlay(context, uid, listener);
    }

    public static void setUserRemark(Context context, long uid, String remark, HttpTask.Listener listener) {
        new HttpTaskBuilder("/account/remark/set")
                .putParam("uid", uid)
                .putParam("remark", remark)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .build();
    }
}
