/*
 * Runs the client side of booking a lesson through several request chains that share no state.
 * makeAppointment shows a confirmation, preceded on mainland builds by an approach warning when
 * the lesson is near, and then posts to the hold-time endpoint, reporting through
 * OnAppointOfficialClass. fetchStudentMargin loads the student's fine and alert text, shows a
 * confirm alert, and on confirmation posts to the subscribe endpoint, handing results to an
 * HttpTask.Listener. subscribeCourse and checkRenew each send one request and map the reply onto
 * their own callback. In the course and subscribe chains, failures with certain error codes open a
 * recharge prompt instead of reaching the callback.
 */
package com.obvalia.base.appointment.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.base.appointment.R;
import com.obvalia.base.appointment.dialog.AppointmentConfirmDlg;
import com.obvalia.base.appointment.dialog.AppontmentApproachConfirmDlg;
import com.obvalia.base.appointment.dialog.MakeAppointmentDlg;
import com.obvalia.base.appointment.model.RenewInfo;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.LogEx;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约操作
 */
public class MakeAppointmentOperation {

    /**
     * Result of a hold-time request: onSuccess gets the "hastime" flag read from the reply's "ent"
     * object, and onFailure gets the server's error message.
     */
    public interface OnAppointOfficialClass {
        void onSuccess(boolean hasAloneClassTime);

        void onFailure(String errMsg);
    }

    /**
     * Result of subscribeCourse; failures with error code 2 or 4 never reach this callback because
     * a recharge prompt is shown instead.
     */
    public interface OnAppointOfficialCourse {
        void onSuccess();

        void onFailure(String errMsg);
    }

    /**
     * Result of checkRenew; onFailure receives an empty string when a successful reply has no
     * "ent" object.
     */
    public interface CheckRenew {
        void onSuccess(RenewInfo renewInfo);
        void onFailure(String errMsg);
    }

    /**
     * Shows the progress HUD only when the context is an Activity, then starts the hold request.
     * It returns null so it can serve as the Kotlin Unit-returning body of the confirm dialog's
     * callback.
     */
    private static Unit holdClassTimeWithProgress(Context context, Schedule schedule, long kid,
                                                  OnAppointOfficialClass callback) {
        if (context instanceof Activity) {
            XCProgressHUD.show((Activity) context);
        }

        MakeAppointmentOperation.holdClassTime(schedule, kid, context, callback);
        return null;
    }

    /**
     * A null callback makes both outcomes silent; on success the boolean comes from
     * data.ent.hastime.
     */
    private static void onHoldClassTimeResult(OnAppointOfficialClass callback, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (callback != null) {
                callback.onSuccess(
                        result.data.optJSONObject("ent").optBoolean("hastime"));
            }
        } else {
            if (callback != null) {
                callback.onFailure(result.getErrorMessage());
            }
        }
    }

    /**
     * Same navigation as openRechargePage, but it also reports a tap on the recharge button to
     * analytics first; a declined dialog does nothing.
     */
    private static void rechargeIfConfirmed(Context context, boolean confirmed) {
        if (confirmed) {
            UMAnalyticsHelper.reportEventWithTag(context, "reserve_teacher", "点击立即充值");
            ARouter.getInstance().build("/pay/recharge/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
        }
    }

    /**
     * Three outcomes: success calls onSuccess, error codes 2 and 4 show a recharge prompt without
     * notifying the callback, and any other failure calls onFailure with the server message.
     */
    private static void onCourseSubscribeResult(OnAppointOfficialCourse courseCallback, Activity activity, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (courseCallback != null) {
                courseCallback.onSuccess();
            }
        } else if (result.errorCode == 2 || result.errorCode == 4) {
            SDAlertDlg.showMessage(result.getErrorMessage(), activity, MakeAppointmentOperation::openRechargePage)
                    .setConfirmText(activity.getString(R.string.top_up))
                    .setConfirmTextColor(R.color.main_green);
        } else {
            if (courseCallback != null) {
                courseCallback.onFailure(result.getErrorMessage());
            }
        }
    }

    /**
     * Sends the booking with owner and stamp from the schedule plus the fine fetched earlier; the
     * request is tied to the context's lifecycle and its reply goes through onSubscribeResult.
     */
    private static void subscribeSchedule(Context context, Schedule schedule, long kid, long fine, HttpTask.Listener listener) {
        UMAnalyticsHelper.reportEventWithTag(context, "reserve_teacher", "点击alert的确认预约");
        new HttpTaskBuilder("/reserve/subscribe")
                .putParam("owner", schedule.getUid())
                .putParam("stamp", schedule.getStamp())
                .putParam("fine", fine)
                .putParam("kid", kid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> MakeAppointmentOperation.onSubscribeResult(listener, context, task))
                .build();
    }

    /**
     * Success and most failures are passed on to the listener unchanged. Only error code 2
     * differs: the listener is not notified and a recharge prompt is shown, so the context must be
     * an Activity for the cast to work.
     */
    private static void onSubscribeResult(HttpTask.Listener listener, Context context, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            listener.onTaskFinish(task);
        } else if (result.errorCode == 2) {
            UMAnalyticsHelper.reportEventWithTag(context, "reserve_teacher", "充值alert弹出");
            SDAlertDlg.showMessage(task.result.getErrorMessage(), (Activity) context,
                    (confirmed -> rechargeIfConfirmed(context, confirmed)))
                    .setConfirmText(context.getString(R.string.top_up))
                    .setConfirmTextColor(R.color.main_green);
        } else {
            listener.onTaskFinish(task);
        }
    }

    /**
     * Opens the recharge screen on confirmation with NEW_TASK and CLEAR_TOP flags; it takes only
     * the confirmed flag so it fits as a method reference for SDAlertDlg.
     */
    private static void openRechargePage(boolean confirmed) {
        if (confirmed) {
            ARouter.getInstance().build("/pay/recharge/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
        }
    }

    /**
     * 预约官方课程的某节课
     *
     * @param rsvId
     * @param filter
     * @param rsvType
     * @param patchTime
     * @param callback
     */
    public static void subscribeCourse(Activity activity, long rsvId, int filter, int rsvType,
                                       long patchTime,
                                       OnAppointOfficialCourse callback) {
        // The request body maps rsvId to "kid", rsvType to "rtype" and patchTime to "stamp".
        JSONObject params = new JSONObject();
        try {
            params.put("kid", rsvId);
            params.put("filter", filter);
            params.put("rtype", rsvType);
            params.put("stamp", patchTime);
        } catch (JSONException e) {
            // The exception is only printed, so the request below is still sent with whatever
            // fields were put before it.
            e.printStackTrace();
        }
        new HttpTaskBuilder("/reserve/curriculum/sub")
                .putParams(params)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener(task -> MakeAppointmentOperation.onCourseSubscribeResult(callback, activity, task))
                .build();
    }


    /**
     * 预约官方课程的某节课
     *
     * @param schedule
     * @param courseName
     * @param rsvId
     * @param callback
     */
    public static void makeAppointment(Context context, Schedule schedule, String courseName,
                                       long rsvId,
                                       OnAppointOfficialClass callback, int approachHours) {
        // On mainland builds the approach check runs first and then the shared confirm dialog.
        // Other builds show MakeAppointmentDlg with a two-part tip instead.
        if (BaseApp.isMainlandBuild()) {
            checkApproachThenRun(context, schedule, approachHours,
                    courseName + schedule.getTimeText(),
                    () -> showConfirmDialog(context, courseName, schedule, rsvId, callback));
        } else {
            int officialClassReserveTip = R.string.official_class_reserve_tip;
            String singleTip = context.getString(R.string.appointment_single_appointment_tip);
            // The tip is the formatted course line, a newline, then singleTip; for example a
            // 20-character first line puts singleTip at index 21, and that span is coloured yellow
            // below.
            String tip = context.getString(officialClassReserveTip, courseName + schedule.getTimeText()) + "\n" + singleTip;


            // With a non-Activity context no dialog is shown and the callback is never called.
            if (context instanceof Activity) {
                MakeAppointmentDlg.Companion.showDlg(
                        SpanUtils.colorSpan(tip.indexOf(singleTip), singleTip.length(), tip,
                                ResourcesUtils.getColor(context, R.color.main_yellow)
                        ), (Activity) context, R.color.main_green, R.color.text_color_80,
                        (confirmed, logged) -> onAppointDialogResult(context, schedule, rsvId, callback, confirmed, logged));
            }
        }
    }

    /**
     * Runs successCallback directly unless the lesson starts soon, in which case the approach
     * dialog is shown and gets successCallback to run. An approachHours value of 0 turns the check
     * off.
     */
    public static void checkApproachThenRun(Context context, Schedule schedule, int approachHours, String courseName, Function0 successCallback) {
        // The stamp is compared in seconds with one extra minute of margin. For example, with
        // approachHours 2 the limit is 7260 seconds: a lesson 3 hours away (10800) runs at once,
        // while one 1 hour away (3600) or already past (negative) shows the dialog.
        boolean toBeApproached = approachHours != 0 && (schedule.getStamp() - System.currentTimeMillis() / 1000L) < approachHours * 60 * 60
                + 60;
        if (toBeApproached) {
            new AppontmentApproachConfirmDlg().show(context, approachHours, courseName,
                    successCallback);
        } else {
            successCallback.invoke();
        }
    }

    /**
     * Only a confirmed choice shows the HUD and holds the time; the context is cast to Activity
     * without a check. It returns null for the Kotlin function type.
     */
    private static Unit onAppointDialogResult(Context context, Schedule schedule, long rsvId, OnAppointOfficialClass callback, Boolean confirmed, Boolean logged) {
        if (confirmed) {
           XCProgressHUD.show((Activity) context);
           holdClassTime(schedule, rsvId, context, callback);
        }
        return null;
    }

    /**
     * The reply is parsed into RenewInfo by onCheckRenewResult; the checkRenew callback is called
     * without a null check, so it must not be null.
     */
    public static void checkRenew(Context context, Long kid, Long stuid, CheckRenew checkRenew) {
        new HttpTaskBuilder("/kidapi/ugc/curriculum/student/lessoninfo/withkid")
                .putParam("kid", kid)
                .putParam("stuid", stuid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onCheckRenewResult(checkRenew, task))
                .build();
    }

    private static void onCheckRenewResult(CheckRenew checkRenew, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {

            JSONObject jsonObject = result.data.optJSONObject("ent");
            if (jsonObject != null) {
                checkRenew.onSuccess(RenewInfo.Companion.parse(jsonObject));
            } else {
                checkRenew.onFailure("");
            }

        } else {
            checkRenew.onFailure(result.getErrorMessage());
        }
    }

    /**
     * Returns null so it can be used as the body of a Kotlin Function0; confirming the dialog
     * leads to holdClassTimeWithProgress.
     */
    private static Object showConfirmDialog(Context context, String courseName, Schedule schedule,
                                            long rsvId, OnAppointOfficialClass callback) {
        AppointmentConfirmDlg.INSTANCE.show(context, courseName + schedule.getTimeText(), () ->
                holdClassTimeWithProgress(context, schedule, rsvId, callback));
        return null;
    }

    /**
     * A declined alert ends the margin chain here without notifying the listener.
     */
    private static void subscribeIfConfirmed(Context context, Schedule schedule, long rsvid, long fine, HttpTask.Listener listener, boolean confirmed) {
        if (confirmed) {
            subscribeSchedule(context, schedule, rsvid, fine, listener);
        }
    }

    /**
     * Sends the teacher uid as "teaid" with the lesson stamp and kid. It does not show a HUD
     * itself; holdClassTimeWithProgress and onAppointDialogResult show one before calling it.
     */
    public static void holdClassTime(
            Schedule schedule,
            long kid,
            Context context,
            OnAppointOfficialClass callback) {
        new HttpTaskBuilder("/ugc/curriculum/classroom/hold/time")
                .putParam("teaid", schedule.getUid())
                .putParam("stamp", schedule.getStamp())
                .putParam("kid", kid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> onHoldClassTimeResult(callback, task))
                .build();
    }

    /**
     * If SDAlertDlg.show returns null, nothing is subscribed, as the user never confirmed. The
     * context must be an Activity.
     */
    private static void showSubscribeAlert(Context context, Schedule schedule, long kid, String dlgMsg, long fine, HttpTask.Listener listener) {
        SDAlertDlg dlg = SDAlertDlg.show(
                context.getString(R.string.servicer_reverse_confirm_prompt, schedule.getTimeText()),
                dlgMsg,
                (Activity) context,
                confirmed -> subscribeIfConfirmed(
                        context,
                        schedule,
                        kid,
                        fine,
                        listener,
                        confirmed
                ));

        // The colours are applied only when show returned a dialog.
        if (dlg != null) {
            dlg.setConfirmTextColor(R.color.main_green).setCancelTextColor(R.color.text_color_80);
        }
    }

    /**
     * Starts the margin, alert and subscribe chain; the margin request is sent with an empty JSON
     * body.
     */
    public static void fetchStudentMargin(Context context, Schedule schedule, long kid, HttpTask.Listener listener) {
        new HttpTaskBuilder("/reserve/getstu/margin")
                .putParams(new JSONObject())
                .setLifecycleOwner(
                        HttpTaskBuilder.toLifecycleOwner(context)
                )
                .setListener(task -> onMarginResult(kid, context, schedule, listener, task))
                .build();
    }

    /**
     * On success the "alert" text from "ext" becomes the dialog message and the "fine" from "ent"
     * is passed on to the subscribe request; on failure only a toast is shown and the listener is
     * never called.
     */
    private static void onMarginResult(long kid, Context context, Schedule schedule, HttpTask.Listener listener, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            LogEx.debug("mCourseId = " + kid);
            JSONObject ent = task.result.data.optJSONObject("ent");
            JSONObject ext = task.result.data.optJSONObject("ext");
            String dlgMsg = ext.optString("alert");

            long fine = ent.optLong("fine");
            showSubscribeAlert(context, schedule, kid, dlgMsg, fine, listener);
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }
}
