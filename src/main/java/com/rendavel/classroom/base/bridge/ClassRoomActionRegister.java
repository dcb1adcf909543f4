/*
 * Registers eight "classroom" handlers and splits them between two callbacks. ActionCallback
 * covers page navigation, the great-moments video and leave-class info, and AbnormalTipCallback
 * covers app monitoring and the warning, absent and abnormal dialogs. Each handler first needs
 * non-null params and its own callback, and otherwise replies with "callback invalid" and -1. Most
 * handlers reply at once. appmonitor, warningalert and alertAbnormalDialog instead pass a Kotlin
 * Function1 to the native side and reply only when that function is invoked. The two callbacks are
 * set and cleared on their own.
 */
package com.rendavel.classroom.base.bridge;

import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.obvalia.log.Param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * classroom Handler 注册器（课堂动作与异常提示）
 */
public class ClassRoomActionRegister {

    /**
     * action 相关回调接口
     */
    public interface ActionCallback {
        void openUrl(String url);

        void openGreatMomentsVideo(long uid, long roomId, long lessonId, long orderId);

        void setLeaveClassInfo(Param leaveInfo);
    }

    /**
     * 上课过程中异常提示相关回调接口
     */
    public interface AbnormalTipCallback {
        /**
         * The function receives a Boolean that is sent back to the page as "isManualClose".
         */
        void showWarningAlert(Param alertInfo, Function1<Boolean, Unit> callback);

        void showAbsentAlert(Param alertInfo);

        void closeAbnormalDialog();

        /**
         * The function's Param is sent back to the page unchanged as the result of the dialog.
         */
        void showAlertAbnormalDialog(Param alertInfo, Function1<Param, Unit> callback);

        /**
         * The page's appmonitor request is answered with each Param passed to this function.
         */
        void observeAppMonitor(Function1<Param, Unit> callback);
    }

    /**
     * These two fields are independent, so clearing one leaves the handlers that use the other
     * still working.
     */
    private ActionCallback actionCallback;
    private AbnormalTipCallback abnormalTipCallback;

    /**
     * Instances are built only through create.
     */
    private ClassRoomActionRegister() {
    }

    public static ClassRoomActionRegister create() {
        return new ClassRoomActionRegister();
    }

    /**
     * 绑定到 WebBridge，注册课堂动作与异常提示相关接口
     */
    public void bindBridge(WebBridge bridge) {
        // A null bridge leaves every handler unregistered.
        if (null == bridge) {
            return;
        }

        // closeThenOpenUrl - 关闭当前页面，然后打开指定 URL
        bridge.registerHandler(
                "classroom",
                "closeThenOpenUrl",
                this::handleCloseThenOpenUrl);

        // openGreatMomentsVideo - 打开精彩时刻视频
        bridge.registerHandler(
                "classroom",
                "openGreatMomentsVideo",
                this::handleOpenGreatMomentsVideo);

        // setLeaveClassInfo - 设置离开课程信息
        bridge.registerHandler(
                "classroom",
                "setLeaveClassInfo",
                this::handleSetLeaveClassInfo);

        // appmonitor - 开始异常检测
        bridge.registerHandler(
                "classroom",
                "appmonitor",
                this::handleAppMonitor);

        // warningalert - 显示警告提示
        bridge.registerHandler(
                "classroom",
                "warningalert",
                this::handleWarningAlert);

        // absentalert - 显示缺席提示
        bridge.registerHandler(
                "classroom",
                "absentalert",
                this::handleAbsentAlert);

        // alertAbnormalDialog - 显示异常提示
        bridge.registerHandler(
                "classroom",
                "alertAbnormalDialog",
                this::handleAlertAbnormalDialog);

        // closeAbnormalDialog - 关闭异常提示
        bridge.registerHandler(
                "classroom",
                "closeAbnormalDialog",
                this::handleCloseAbnormalDialog);
    }

    /**
     * 关闭当前页面，然后打开指定 URL
     */
    private boolean handleCloseThenOpenUrl(Param params, WebBridge.Callback callback) {
        // After an error reply the handler still returns true, so the bridge counts the request as
        // handled.
        if (params == null || actionCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        String url = params.getString("url");
        // TextUtils.isEmpty covers both a null URL and an empty one, and either case gets the
        // error "Url is empty".
        if (!TextUtils.isEmpty(url)) {
            actionCallback.openUrl(url);
            callback.onSuccess2(null);
        } else {
            callback.onError(new WebBridge.Error("classroom", "Url is empty", -1));
        }
        return true;
    }

    /**
     * 打开精彩时刻视频
     */
    private boolean handleOpenGreatMomentsVideo(Param params, WebBridge.Callback callback) {
        if (params == null || actionCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        // The page's keys are all lowercase: "uid", "roomid", "lessonid" and "orderid". "uid"
        // becomes the first argument.
        long partnerId = params.getLong("uid");
        long roomId = params.getLong("roomid");
        long lessonId = params.getLong("lessonid");
        long orderId = params.getLong("orderid");
        actionCallback.openGreatMomentsVideo(partnerId, roomId, lessonId, orderId);
        callback.onSuccess2(null);
        return true;
    }

    /**
     * 设置离开班级信息
     */
    private boolean handleSetLeaveClassInfo(Param params, WebBridge.Callback callback) {
        if (params == null || actionCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        // The whole request Param is passed on unchanged as the leave-class info.
        actionCallback.setLeaveClassInfo(params);
        callback.onSuccess2(null);
        return true;
    }

    /**
     * 开始异常检测
     */
    private boolean handleAppMonitor(Param params, WebBridge.Callback callback) {
        // Params must be non-null here even though the monitor never reads them.
        if (params == null || abnormalTipCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        // The page is answered each time the native side invokes this function with a Param.
        abnormalTipCallback.observeAppMonitor(p -> {
            callback.onSuccess2(p);
            // Returning null from Java is how the lambda meets the function's Unit return type.
            return null;
        });
        return true;
    }

    /**
     * 显示警告提示
     */
    private boolean handleWarningAlert(Param params, WebBridge.Callback callback) {
        if (params == null || abnormalTipCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        abnormalTipCallback.showWarningAlert(params, p -> {
            Param result = new Param();
            // The Boolean from the dialog is wrapped in a Param, for example {"isManualClose":
            // true}.
            result.put("isManualClose", p);
            callback.onSuccess2(result);
            return null;
        });
        return true;
    }

    /**
     * 显示缺席提示
     */
    private boolean handleAbsentAlert(Param params, WebBridge.Callback callback) {
        if (params == null || abnormalTipCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        // The absent alert is fire-and-forget: the page gets success as soon as the alert is
        // requested.
        abnormalTipCallback.showAbsentAlert(params);
        callback.onSuccess2(null);
        return true;
    }

    /**
     * 显示异常提示
     */
    private boolean handleAlertAbnormalDialog(Param params, WebBridge.Callback callback) {
        if (params == null || abnormalTipCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        abnormalTipCallback.showAlertAbnormalDialog(params, p -> {
            callback.onSuccess2(p);
            return null;
        });
        return true;
    }

    /**
     * 关闭异常提示
     */
    private boolean handleCloseAbnormalDialog(Param params, WebBridge.Callback callback) {
        // Params must be non-null here even though closing the dialog does not use them.
        if (params == null || abnormalTipCallback == null) {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            return true;
        }
        abnormalTipCallback.closeAbnormalDialog();
        callback.onSuccess2(null);
        return true;
    }

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setAbnormalTipCallback(AbnormalTipCallback callback) {
        this.abnormalTipCallback = callback;
    }

    /**
     * This clears only the action callback. The abnormal-tip handlers keep working.
     */
    public void clearActionCallback() {
        this.actionCallback = null;
    }

    /**
     * This clears only the abnormal-tip callback. The action handlers keep working.
     */
    public void clearAbnormalTipCallback() {
        this.abnormalTipCallback = null;
    }
}
