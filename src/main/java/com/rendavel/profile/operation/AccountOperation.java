/*
 * Each public method sends one request through `HttpTaskBuilder`, tied to the lifecycle owner
 * derived from the context. Each one reads the reply's `ent` object inside the task listener. The
 * two line methods share `loadBackground` and differ only in the keys they read, so showing both
 * lines costs two requests to the same endpoint. The certificate and badge methods share
 * `OnGetCertification`, and the caller's `T` is satisfied only by an unchecked cast.
 */
package com.rendavel.profile.operation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile details of a teacher shown on the junior teacher profile: the two lines of background
 * (major and grade, degree and job), the certificates and the badges.
 */
public class AccountOperation {

    /**
     * Both strings are non-null whenever this is called.
     */
    public interface OnGetLineInfo {
        void onLoaded(String first, String second);
    }

    /**
     * Nothing checks `T`. `getCertifications` fills the list with `TeacherCertification` objects
     * and `getBadges` with `Badge` objects.
     */
    public interface OnGetCertification<T> {
        void onFailure(String msg);

        void onSuccess(@NonNull ArrayList<T> list);
    }

    /**
     * Major and grade of the teacher. Called only on success; a missing key reads as "".
     */
    public static void getFirstLineInfo(Context context, long uid, OnGetLineInfo listener) {
        loadBackground(context, uid, listener, "major", "grade");
    }

    /**
     * Degree and job of the teacher. Called only on success; a missing key reads as "".
     */
    public static void getSecondLineInfo(Context context, long uid, OnGetLineInfo listener) {
        loadBackground(context, uid, listener, "degree", "job");
    }

    /**
     * Holds no cache, so each call is a fresh request for the same `uid`.
     */
    private static void loadBackground(Context context, long uid, OnGetLineInfo listener,
                                       String firstKey, String secondKey) {
        new HttpTaskBuilder("/base/account/background/get")
                .putParam("uid", uid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> {
                    HttpEngine.Result result = task.result;
                    // On failure the listener is never called, so a caller waiting on it gets no
                    // signal.
                    if (result.success && listener != null) {
                        JSONObject info = entInfo(result);
                        // When `data`, `ent` or `info` is absent, both strings are "" as well.
                        listener.onLoaded(info == null ? "" : info.optString(firstKey),
                                info == null ? "" : info.optString(secondKey));
                    }
                })
                .build();
    }

    /**
     * The teacher's certificates in the given review status (TeacherCertificationStatus).
     */
    @SuppressWarnings("unchecked")
    public static <T> void getCertifications(Context context, long uid, int status, OnGetCertification<T> listener) {
        new HttpTaskBuilder("/base/account/certificate/list")
                .putParam("uid", uid)
                .putParam("status", status)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> {
                    // The request is still sent with a null listener; its result is just dropped.
                    if (listener == null) {
                        return;
                    }
                    // Failure goes to `onFailure` with the reply's error message, and `onSuccess`
                    // is not called.
                    if (!task.result.success) {
                        listener.onFailure(task.result.getErrorMessage());
                        return;
                    }
                    ArrayList<TeacherCertification> list = new ArrayList<>();
                    JSONArray items = items(task);
                    // A missing `items` array makes the loop run zero times, so success with no
                    // items delivers an empty list.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        // Entries that are not objects are skipped. For example, items `[obj, 5,
                        // obj]` give two certificates.
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            list.add(new TeacherCertification().parse(item));
                        }
                    }
                    // A caller naming a `T` other than `TeacherCertification` gets a
                    // `ClassCastException` when it reads an element as `T`.
                    listener.onSuccess((ArrayList<T>) list);
                })
                .build();
    }

    /**
     * The badges the teacher has won. The list holds Badge objects whatever T the caller names.
     */
    @SuppressWarnings("unchecked")
    public static <T> void getBadges(Context context, long uid, OnGetCertification<T> listener) {
        new HttpTaskBuilder("/honour/badges/for/profile")
                .putParam("owner", uid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> {
                    if (listener == null) {
                        return;
                    }
                    if (!task.result.success) {
                        listener.onFailure(task.result.getErrorMessage());
                        return;
                    }
                    ArrayList<Badge> badges = new ArrayList<>();
                    // Badges come from `ent.badges`, not from `ent.items` as certificates do, so
                    // the `items` helper is not used here.
                    JSONObject ent = task.result.data == null ? null : task.result.data.optJSONObject("ent");
                    JSONArray array = ent == null ? null : ent.optJSONArray("badges");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Skips entries that are not objects, and any for which `fromJson` returns
                        // null.
                        Badge badge = item == null ? null : new Badge().fromJson(item);
                        if (badge != null) {
                            badges.add(badge);
                        }
                    }
                    listener.onSuccess((ArrayList<T>) (ArrayList<?>) badges);
                })
                .build();
    }

    /**
     * Returns null when `data`, `ent` or `info` is missing. The caller then reports "" for both
     * lines.
     */
    private static JSONObject entInfo(HttpEngine.Result result) {
        JSONObject ent = result.data == null ? null : result.data.optJSONObject("ent");
        return ent == null ? null : ent.optJSONObject("info");
    }

    /**
     * Returns null when `data`, `ent` or `items` is missing. The caller treats that as an empty
     * list.
     */
    private static JSONArray items(HttpTask task) {
        JSONObject ent = task.result.data == null ? null : task.result.data.optJSONObject("ent");
        return ent == null ? null : ent.optJSONArray("items");
    }
}
