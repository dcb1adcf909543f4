/*
 * Sends teacher-review requests and reports each outcome through a small callback interface. Each
 * public static method packs its arguments into a JSONObject under fixed keys and hands it to an
 * HttpTaskBuilder for one endpoint. It also registers a listener that routes the finished HttpTask
 * to a matching private handler. The handlers read the task's HttpEngine.Result and call onSuccess
 * or onFailure, skipping the call when the callback is null. No state is shared between calls,
 * since every method is static.
 */
package com.rendavel.rating.teacher.operation;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderOperation {

    /**
     * 提交点评
     *
     * @param lifecycleOwner 生命控制对象同(LifecycleOwner 或 AppCompatActivity, Fragment)
     * @param orderId        订单orderID
     * @param comments       点评的具体内容
     * @param score          评分结果
     * @param roomId         房间Id
     * @param tuid           老师Id
     * @param onRemark       提交点评结果回调
     */
    public static void submitRemark(@Nullable LifecycleOwner lifecycleOwner,
                                    long orderId,
                                    String comments,
                                    int score,
                                    long roomId,
                                    long tuid,
                                    OnRemark onRemark) {
        // The JSON keys differ from the parameter names: comments is sent as remark, score as
        // starcn and tuid as owner.
        JSONObject param = new JSONObject();
        try {
            param.put("orderid", orderId);
            param.put("remark", comments);
            param.put("starcn", score);
            param.put("owner", tuid);
            param.put("roomid", roomId);
        } catch (JSONException ignored) {
        }

        // The lifecycle owner may be null and is passed through unchanged; the listener is the
        // only route by which the outcome reaches onRemark.
        new HttpTaskBuilder("/comment/teacher/remark")
                .putParams(param)
                .setLifecycleOwner(lifecycleOwner)
                .setListener(httpTask -> handleRemarkResult(onRemark, httpTask)).build();
    }

    /**
     * On failure the callback gets the result's own error message; a null onRemark means the
     * outcome is dropped in both branches.
     */
    private static void handleRemarkResult(OnRemark onRemark, HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            if (null != onRemark) {
                onRemark.onSuccess();
            }
        } else {
            if (null != onRemark) {
                onRemark.onFailure(result.getErrorMessage());
            }
        }
    }

    public interface OnRemark {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * 回复
     * @param lifecycleOwner 生命控制对象同(LifecycleOwner 或 AppCompatActivity, Fragment)
     * @param orderId 订单orderID
     * @param comments 回复具体内容
     */

    public static void submitReply(@Nullable LifecycleOwner lifecycleOwner, long orderId, String comments, OnReply onReply) {
        // comments is sent under replycont; unlike submitRemark, no score, room or teacher id is
        // included.
        JSONObject param = new JSONObject();
        try {
            param.put("orderid", orderId);
            param.put("replycont", comments);
        } catch (JSONException ignored) {
        }

        new HttpTaskBuilder("/comment/reply")
                .putParams(param)
                .setLifecycleOwner(lifecycleOwner)
                .setListener(httpTask -> handleReplyResult(onReply, httpTask)).build();
    }

    private static void handleReplyResult(OnReply onReply, HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            if (null != onReply) {
                onReply.onSuccess();
            }
        } else {
            if (null != onReply) {
                onReply.onFailure(result.getErrorMessage());
            }
        }
    }

    public interface OnReply {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * 获取老师评分集合
     *
     * @param context           上下文
     * @param tuid              老师ID
     * @param onGetTeacherEnjoySet 回调
     */
    public static void fetchTeacherEnjoySet(@Nullable Context context, long tuid, OnGetTeacherEnjoySet onGetTeacherEnjoySet) {
        JSONObject param = new JSONObject();
        try {
            param.put("tuid", tuid);
        } catch (JSONException e) {
            // Unlike the other requests, a JSON failure here is shown to the user as a long toast;
            // execution then goes on to build the task with param as it stands.
            RendavelToastUtils.instance.showLongToast(e.getMessage());
        }

        // The Context is turned into a lifecycle owner by HttpTaskBuilder.toLifecycleOwner, so
        // callers holding only a Context can use this method.
        new HttpTaskBuilder("/wechat/enjoynote/comment/get")
                .putParams(param)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> handleEnjoySetResult(onGetTeacherEnjoySet, httpTask)).build();
    }

    private static void handleEnjoySetResult(OnGetTeacherEnjoySet onGetTeacherEnjoySet, HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            // A successful response counts only if its data has an ent object; otherwise onFailure
            // gets an empty message. Fields missing inside ent fall back to NaN from optDouble and
            // 0 from optInt.
            JSONObject jsonObject = result.data.optJSONObject("ent");
            if (jsonObject != null) {
                if (null != onGetTeacherEnjoySet) {
                    onGetTeacherEnjoySet.onSuccess(
                            jsonObject.optDouble("teacher_cn"),
                            jsonObject.optDouble("avgteacher_cn"),
                            jsonObject.optInt("number")
                    );
                }
            } else if (null != onGetTeacherEnjoySet) {
                onGetTeacherEnjoySet.onFailure("");
            }
        } else {
            if (null != onGetTeacherEnjoySet) {
                onGetTeacherEnjoySet.onFailure(result.getErrorMessage());
            }
        }
    }

    /**
     * 回调老师的评论评分
     */
    public interface OnGetTeacherEnjoySet {
        /**
         * The arguments are filled from ent's teacher_cn, avgteacher_cn and number, in that order.
         */
        void onSuccess(double averageScore, double avgStarCn, int number);

        void onFailure(String errorMessage);
    }

}
