/*
 * Wraps three order-related backend calls and turns each response into a typed callback.
 * checkLessonResidue and getLessonInfo post query parameters and parse the response's "ent" object
 * into a RenewInfo or LessonInfo model. completeOrderStep posts an order id and reports only
 * success or failure. Each request method builds an HttpTask whose listener passes the finished
 * task to a private handler, and each handler splits on task.result.success.
 */
package cn.obvalia.junior.afterclass.operation;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.obvalia.junior.afterclass.model.RenewInfo;
import cn.obvalia.junior.afterclass.order.model.LessonInfo;

import com.obvalia.account.AccountImpl;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderOperation {

    /**
     * lessonState is sent as the "source" parameter; kid and stuId are boxed Longs passed straight
     * to putParam.
     */
    public static void checkLessonResidue(Context context, Long kid, Long stuId,
                                          int lessonState, OnCheckLessonResidue handler) {
        new HttpTaskBuilder("/kidapi/ugc/curriculum/student/lessoninfo/withkid")
                .putParam("kid", kid)
                .putParam("stuid", stuId)
                .putParam("source", lessonState)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleLessonResidueResult(handler, task))
                .build();
    }

    /**
     * The student id is always taken from the current account, so this only ever queries the
     * signed-in user.
     */
    public static void getLessonInfo(@Nullable LifecycleOwner owner, OnGetLessonInfo handler) {
        new HttpTaskBuilder("/kidapi/ugc/curriculum/student/lessoninfo")
                .putParam("stuid", AccountImpl.getCurrentInstance().getUserId())
                .setLifecycleOwner(owner)
                .setListener(task -> handleLessonInfoResult(handler, task))
                .build();
    }

    /**
     * Unlike handleHomeworkResult, this handler calls the handler without a null check, so the
     * handler passed to checkLessonResidue must not be null. A successful response without "ent"
     * is reported as a failure with an empty reason.
     */
    private static void handleLessonResidueResult(OnCheckLessonResidue handler, HttpTask task) {
        if (task.result.success) {
            JSONObject jsonEnt = task.result.data.optJSONObject("ent");
            if (null != jsonEnt) {
                handler.onSuccess(RenewInfo.Companion.parse(jsonEnt));
            } else {
                handler.onFailure("");
            }
        } else {
            handler.onFailure(task.result.getErrorMessage());
        }
    }

    /**
     * Same shape as handleLessonResidueResult: handler must be non-null, and a missing "ent"
     * becomes onFailure with an empty string.
     */
    private static void handleLessonInfoResult(OnGetLessonInfo handler, HttpTask task) {
        if (task.result.success) {
            JSONObject jsonEnt = task.result.data.optJSONObject("ent");
            if (null != jsonEnt) {
                handler.onSuccess(LessonInfo.Companion.parse(jsonEnt));
            } else {
                handler.onFailure("");
            }
        } else {
            handler.onFailure(task.result.getErrorMessage());
        }
    }

    /**
     * 处理作业的回调
     */
    private static void handleHomeworkResult(@Nullable OnTreatHomework listener, HttpTask task) {
        if (task.result.success) {
            if (null != listener) {
                listener.onSuccess();
            }
        } else {
            if (null != listener) {
                listener.onFailure(task.result.getErrorMessage());
            }
        }
    }

    public static void completeOrderStep(@Nullable Context context, long orderId, @Nullable final OnTreatHomework listener) {
        JSONObject param = new JSONObject();
        // On a JSON error the message is shown as a long toast, and the request below is still
        // built.
        try {
            param.put("order_id", orderId);
        } catch (JSONException ex) {
            RendavelToastUtils.instance.showLongToast(ex.getMessage());
        }

        // The step-completion result carries no data; only success or the error message reaches
        // the listener.
        new HttpTaskBuilder("/order/task/step/ok")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleHomeworkResult(listener, task))
                .build();
    }

    public interface OnCheckLessonResidue {
        void onSuccess(RenewInfo info);

        void onFailure(String reason);
    }

    public interface OnTreatHomework {
        void onSuccess();

        void onFailure(String reason);
    }

    public interface OnGetLessonInfo {

        void onSuccess(LessonInfo kidInfo);

        void onFailure(String reason);
    }
}
