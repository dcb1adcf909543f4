/*
 * Sends course, class, lesson and trial requests to the server through static calls that share no
 * state. Each call builds parameters or a JSON body, hands them to HttpTaskBuilder with a
 * lifecycle owner taken from the caller's owner or context, and executes the task. Some calls pass
 * the caller's raw HttpTask.Listener straight through. The others route the finished task to a
 * private handler that reads the "ent" object and calls a typed callback interface, skipping that
 * call when the callback is null. A JSON error while building a body is caught, and the request is
 * still sent with the fields put before the failure.
 */
package com.obvalia.course.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.base.Lesson;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课操作类，处理课的请求操作
 */
public class CourseOperation {

    /**
     * Receives ok from "ent" plus the Chinese and English texts from the top-level "ext" object.
     */
    public interface OnCheckOfficialCourseAppointment {
        void onAppointmentChecked(boolean ok, String textCn, String textEn);
        void onAppointmentCheckFailed(String errMsg);
    }

    /**
     * Receives the created class and its lessons; the class is null and the list is empty when the
     * response lacks them.
     */
    public interface OnCreateCourseClass {
        void onCreateCourseClassFailed(String errMsg);
        void onCourseClassCreated(CourseClass courseClass,
                                  ArrayList<Lesson> lessons);
    }

    public interface OnDeleteCourseClass {
        void onDeleteCourseClassSucceeded();
        void onDeleteCourseClassFailed(String errMsg);
    }

    public interface OnSetLessonTime {
        void onSetLessonTimeSucceeded();
        void onSetLessonTimeFailed(String errMsg);
    }

    public interface OnSetClassName {
        void onSetClassNameSucceeded();
        void onSetClassNameFailed(String errMsg);
    }

    public interface OnGetCourseCategory {
    }

    public interface OnGetCourseType {
        void onGetCourseTypeSucceeded(CourseType courseType);
        void onGetCourseTypeFailed(String errMsg);
    }

    /**
     * collectNum, following and orgId come from the "cn", "isfollow" and "uid" fields of "ent".
     */
    public interface OnGetTogetherInfo {
        void onTogetherInfoLoaded(int collectNum, boolean following, long orgId);
        void onTogetherInfoFailed(String errMsg);
    }

    /**
     * Success carries the CoursePurchase parsed from "ent"."info". A failure with error code 4
     * never reaches this callback, because it is turned into a top-up dialog.
     */
    public interface OnExtendCourseValidity {
        void onExtendValiditySucceeded(CoursePurchase purchase);
        void onExtendValidityFailed(String errMsg);
    }

    public interface OnFreeTrialApply {
        void onFreeTrialSucceeded();
        void onFreeTrialFailed(String errMsg);
    }

    /**
     * collect is sent as the boolean "action" field. channel is dereferenced for its value, so it
     * must not be null.
     */
    public static void collectCourse(Context context, long courseId, boolean collect, long referUserId, Channel channel, HttpTask.Listener listener) {
        new HttpTaskBuilder("/ugc/curriculum/collect")
                .putParam("kid", courseId)
                .putParam("action", collect)
                .putParam("refer", referUserId)
                .putParam("channel", channel.getValue())
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(listener)
                .execute();
    }

    public static void topCourse(Context context, Course course, HttpTask.Listener listener) {
        new HttpTaskBuilder("/ugc/curriculum/top")
                .putParam("kid", course.getCourseId())
                .setListener(listener)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .execute();
    }

    public static void setCourseShut(Context context, long courseId, boolean shut, HttpTask.Listener listener) {
        new HttpTaskBuilder("/ugc/curriculum/setshut")
                .putParam("kid", courseId)
                .putParam("shut", shut)
                .setListener(listener)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .execute();
    }

    /**
     * Writes the pricing fields into the caller's course object in place, so the caller's
     * JSONObject has changed after the call.
     */
    public static void changeCourse(@NonNull JSONObject course, Activity activity, ExtendPrice price,
                                    boolean isRecord, JSONArray courseName, HttpTask.Listener listener) {
        try {
            course.put("duration", price.getDuration());
            course.put("price", price.getPrice());
            course.put("maxbuycn", price.getMaxBuyCn());
            if (courseName != null) {
                course.put("lessondesc", courseName);
                // Picks the divisor for the per-lesson duration. A recorded course or an empty
                // name array uses 1; otherwise the number of names is used. For example, duration
                // 600 with 3 names gives 200 per lesson, and the divisor is never 0.
                int size = isRecord ? 1 : (courseName.length() > 0 ? courseName.length() : 1);
                course.put("lessonduration", price.getDuration() / size);
                // ctype 2 is set only when lesson names are given; without them the course object
                // keeps whatever ctype it already had.
                course.put("ctype", 2);
            }
        } catch (JSONException ignored) {
        }
        new HttpTaskBuilder("/ugc/curriculum/change")
                .putParams(course)
                .setListener(listener)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .execute();
    }

    public static void checkOfficialCourseAppointment(@Nullable LifecycleOwner owner,
                                                      long courseId,
                                                      OnCheckOfficialCourseAppointment listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("kid", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/reserve/curriculum/check")
                .putParams(body)
                .setLifecycleOwner(owner)
                .setListener(httpTask -> handleAppointmentCheckResult(listener, httpTask))
                .execute();
    }

    /**
     * Works like changeCourse without the pricing fields. Lesson names and ctype 2 are added only
     * when courseName is non-null, and the caller's object is modified.
     */
    public static void addCourse(@NonNull JSONObject course, Activity activity, JSONArray courseName, HttpTask.Listener listener) {
        if (null != courseName) {
            try {
                course.put("lessondesc", courseName);
                course.put("ctype", 2);
            } catch (JSONException ignored) {
            }
        }
            new HttpTaskBuilder("/ugc/curriculum/add")
                    .putParams(course)
                    .setListener(listener)
                    .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                    .execute();
    }

    public static void deleteCourse(Activity activity, long id, HttpTask.Listener listener) {
        new HttpTaskBuilder("/ugc/curriculum/del")
                .putParam("kid", id)
                .setListener(listener)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .execute();
    }

    /**
     * The result handler hands back the new class and its lessons, both parsed from the response.
     */
    public static void  createCourseClass(@Nullable LifecycleOwner owner,
                                          long courseId,
                                          String className,
                                          long priceId,
                                          long memberMaxSize,
                                          OnCreateCourseClass listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("kid", courseId);
            body.put("name", className);
            body.put("priceid", priceId);
            body.put("maxnum", memberMaxSize);
        } catch (JSONException ignored) {
        }
        new HttpTaskBuilder("/ugc/curriculum/class/set")
                .putParams(body)
                .setLifecycleOwner(owner)
                .setListener(task -> handleCreateClassResult(listener, task))
                .execute();
    }

    public static void deleteCourseClass(@Nullable Context context,
                                         long courseId,
                                         long classId,
                                         OnDeleteCourseClass listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("classid", classId);
            body.put("kid", courseId);
        } catch (JSONException ignored) {
        }
        new HttpTaskBuilder("/ugc/curriculum/del/class")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleDeleteClassResult(listener, task))
                .execute();
    }

    /**
     * Reached only after the dialog from showExtendValidityDialog is confirmed. The context is
     * passed on to the handler, which casts it to Activity for the top-up dialog.
     */
    private static void requestExtendValidity(Context context, long packageId, OnExtendCourseValidity listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("sid", packageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/ugc/curriculum/extend")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleExtendValidityResult(listener, context, task))
                .execute();
    }

    /**
     * context must be an Activity because it is cast for the dialog. buyRenewTime fills the
     * prompt's format argument, and the confirm callback runs confirmExtendValidity.
     */
    public static void showExtendValidityDialog(Context context,
                                                long packageId,
                                                int buyRenewTime,
                                                OnExtendCourseValidity listener) {
        final SDAlertDlg alertDlg = SDAlertDlg.show(context.getString(R.string.my_lesson_title_extend_validity),
                context.getString(R.string.my_lesson_title_extend_validity_prompt, buyRenewTime),
                (Activity) context, show -> confirmExtendValidity(context, packageId, listener, show));
        // Styling is applied only when show returned a dialog.
        if (null != alertDlg) {
            alertDlg.setConfirmTextColor(R.color.main_green)
                    .setCancelTextColor(R.color.text_color_80)
                    .setConfirmText(context.getString(R.string.buy_course_confirm));
        }
    }

    /**
     * version is the fixed value 2; both sid and kid are sent, and classid goes out as "clid".
     */
    public static void getCourseDetail(Activity activity, long sid, Channel channel, long kid, long classid, HttpTask.Listener listener) {
        new HttpTaskBuilder("/ugc/curriculum/detail")
                .putParam("kid", kid)
                .putParam("channel", channel.getValue())
                .putParam("sid", sid)
                .putParam("version", 2)
                .putParam("clid", classid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener(listener)
                .execute();
    }

    /**
     * Sends class id 0 when the caller names no class.
     */
    public static void getCourseDetailDefault(Activity activity, long sid, Channel channel, long kid, HttpTask.Listener listener) {
        getCourseDetail(activity, sid, channel, kid, 0, listener);
    }

    public static void getCourseType(@Nullable Context context,
                                     long courseId,
                                     OnGetCourseType listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("kid", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/ugc/curriculum/ctype")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleCourseTypeResult(listener, task))
                .execute();
    }

    /**
     * The organization id is sent as "owner" next to the lesson id.
     */
    public static void getTogetherInfo(@Nullable Context context,
                                       long lessonId,
                                       long organizationId,
                                       OnGetTogetherInfo listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("owner", organizationId);
            body.put("lessonid", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/ugc/curriculum/section/together/info")
                .putParams(body)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleTogetherInfoResult(listener, task))
                .execute();
    }

    /**
     * applyFreeTrial calls this with a fee of -1, and any negative fee leaves "feeexpect" out of
     * the body. The current account's user id is always added as "uid".
     */
    static void applyFreeTrialWithFee(@Nullable LifecycleOwner owner,
                                      long kid, String countryCode,
                                      String phone,
                                      Channel channel,
                                      int feeExpect, long refer,
                                      OnFreeTrialApply listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("area", countryCode);
            body.put("phone", phone);
            body.put("kid", kid);
            body.put("channel", channel.getValue());
            body.put("refer", refer);
            if (feeExpect >= 0) {
                body.put("feeexpect", feeExpect);
            }
            long uid;
            uid =  AccountImpl.getCurrentInstance().getUserId();
            body.put("uid", uid);
        } catch (JSONException e) {
            RendavelToastUtils.INSTANCE.showLongToast(e.getMessage());
        }
        new HttpTaskBuilder("/teacherapi/audition/official/applyaudition/add")
                .putParams(body)
                .setLifecycleOwner(owner)
                .setListener(task -> handleFreeTrialResult(listener, task))
                .execute();
    }

    public static void  applyFreeTrial(@Nullable LifecycleOwner owner,
                               long kid, String countryCode,
                               String phone,
                               Channel channel,
                               long refer,
                               OnFreeTrialApply listener) {
        applyFreeTrialWithFee(owner, kid, countryCode, phone, channel, -1, refer, listener);
    }

    private static void handleTogetherInfoResult(OnGetTogetherInfo listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject entInfo = result.data.optJSONObject("ent");
            if (null != listener) {
                listener.onTogetherInfoLoaded(entInfo.optInt("cn"),
                        entInfo.optBoolean("isfollow"), entInfo.optLong("uid"));
            }
        } else {
            if (null != listener) {
                listener.onTogetherInfoFailed(result.getErrorMessage());
            }
        }
    }

    /**
     * Parses the response only when a listener exists, and converts the ctype integer through
     * CourseType.fromValue before calling back.
     */
    private static void handleCourseTypeResult(OnGetCourseType listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                JSONObject entInfo = result.data.optJSONObject("ent");
                CourseType type = CourseType.fromValue(entInfo.optInt("ctype"));
                listener.onGetCourseTypeSucceeded(type);
            }
        } else {
            if (null != listener) {
                listener.onGetCourseTypeFailed(result.getErrorMessage());
            }
        }
    }

    private static void handleFreeTrialResult(OnFreeTrialApply listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                listener.onFreeTrialSucceeded();
            }
        } else {
            if (null != listener) {
                listener.onFreeTrialFailed(result.getErrorMessage());
            }
        }
    }

    public static void setLessonTime(@Nullable LifecycleOwner owner,
                                     long kid,
                                     long lessonId,
                                     long beginTime,
                                     OnSetLessonTime listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kid", kid);
            jsonObject.put("lessonid", lessonId);
            jsonObject.put("begints", beginTime);
        } catch (JSONException ignored) {
        }
        new HttpTaskBuilder("/ugc/curriculum/class/lesson/set/time")
                .putParams(jsonObject)
                .setLifecycleOwner(owner)
                .setListener(task -> handleSetLessonTimeResult(listener, task))
                .execute();
    }

    private static void handleSetLessonTimeResult(OnSetLessonTime listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                listener.onSetLessonTimeSucceeded();
            }
        } else {
            if (null != listener) {
                listener.onSetLessonTimeFailed(result.getErrorMessage());
            }
        }
    }

    public static void setClassName(@Nullable LifecycleOwner owner,
                                    long classId,
                                    String className,
                                    OnSetClassName listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("classid", classId);
            body.put("name", className);
        } catch (JSONException ignored) {
        }
        new HttpTaskBuilder("/ugc/curriculum/class/set/name")
                .putParams(body)
                .setLifecycleOwner(owner)
                .setListener(task -> handleSetClassNameResult(listener, task))
                .execute();
    }

    private static void handleSetClassNameResult(OnSetClassName listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                listener.onSetClassNameSucceeded();
            }
        } else {
            if (null != listener) {
                listener.onSetClassNameFailed(result.getErrorMessage());
            }
        }
    }

    /**
     * Has three outcomes. On success the listener is notified only when "ent"."info" is present,
     * so a success without it calls nothing. Error code 4 shows a top-up dialog and leaves the
     * listener untold. Any other error goes to onExtendValidityFailed.
     */
    private static void handleExtendValidityResult(OnExtendCourseValidity listener, Context context, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject entInfo = result.data.optJSONObject("ent").optJSONObject("info");
            if (null != listener && entInfo != null) {
                listener.onExtendValiditySucceeded(new CoursePurchase().fromJson(entInfo));
            }
        } else {
            // Code 4 shows the server message with a top-up confirm button wired to
            // openRechargePage; the cast requires context to be an Activity.
            if (result.errorCode == 4) {
                SDAlertDlg.showMessage(result.getErrorMessage(), (Activity) context, CourseOperation::openRechargePage)
                        .setConfirmText(context.getString(R.string.top_up))
                        .setConfirmTextColor(R.color.main_green);
            } else {
                if (null != listener) {
                    listener.onExtendValidityFailed(result.getErrorMessage());
                }
            }
        }
    }

    /**
     * Opens the recharge screen only when the dialog reports a confirm click.
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance, and
     * FLAG_ACTIVITY_NEW_TASK allows the start without an activity context.
     */
    private static void openRechargePage(boolean click) {
        if (click) {
            ARouter.getInstance()
                    .build("/pay/recharge/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    /**
     * Sends the extend request only when the dialog callback passes true; any other outcome sends
     * nothing.
     */
    private static void confirmExtendValidity(Context context, long packageId, OnExtendCourseValidity listener, boolean show) {
        if (show) {
            requestExtendValidity(context, packageId, listener);
        }
    }

    /**
     * The class starts as null and the list as empty, so the callback still gets both when "cinfo"
     * or "lessons" is missing. Null array entries are skipped, so list positions can differ from
     * array positions.
     */
    private static void handleCreateClassResult(OnCreateCourseClass listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            CourseClass courseClass = null;
            ArrayList<Lesson> lessons = new ArrayList<>();
            JSONObject entInfo = result.data.optJSONObject("ent");
            JSONArray arrayLessons = entInfo.optJSONArray("lessons");
            JSONObject classInfo = entInfo.optJSONObject("cinfo");
            if (null != classInfo) {
                courseClass = new CourseClass().fromJson(classInfo);
            }
            if (null != arrayLessons) {
                for (int i = 0; i < arrayLessons.length(); ++i) {
                    JSONObject jsonLesson = arrayLessons.optJSONObject(i);
                    if (null != jsonLesson) {
                        Lesson lesson = Lesson.fromJson(jsonLesson);
                        lessons.add(lesson);
                    }
                }
            }
            if (null != listener) {
                listener.onCourseClassCreated(courseClass, lessons);
            }
        } else {
            if (null != listener) {
                listener.onCreateCourseClassFailed(result.getErrorMessage());
            }
        }
    }

    /**
     * ok comes from "ent" and the texts from the top-level "ext"; optString yields an empty string
     * for a missing text key.
     */
    private static void handleAppointmentCheckResult(OnCheckOfficialCourseAppointment listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                JSONObject entInfo = result.data.optJSONObject("ent");
                boolean ok = entInfo.optBoolean("ok");

                JSONObject extInfo = task.result.data.optJSONObject("ext");
                String textCn = extInfo.optString("desccn");
                String textEn = extInfo.optString("descen");
                listener.onAppointmentChecked(ok, textCn, textEn);
            }
        } else {
            if (null != listener) {
                listener.onAppointmentCheckFailed(result.getErrorMessage());
            }
        }
    }

    private static void handleDeleteClassResult(OnDeleteCourseClass listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null != listener) {
                listener.onDeleteCourseClassSucceeded();
            }
        } else {
            if (null != listener) {
                listener.onDeleteCourseClassFailed(result.getErrorMessage());
            }
        }
    }
}
