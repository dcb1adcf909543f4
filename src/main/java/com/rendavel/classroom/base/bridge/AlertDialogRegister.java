/*
 * Registers the alert, toast, loading and hide-loading handlers under "ui", and the star dialog
 * handler under "classroom", all forwarded to one AlertDialogCallback. Most handlers reply at once
 * with no data. alertDialog instead stores the page's callback and answers only when
 * notifyIndexSelected reports which button was chosen. Without a dialog callback, each handler
 * replies with "ui", "callback invalid" and -1. clearCallbacks drops both the dialog callback and
 * any pending alert reply.
 */
package com.rendavel.classroom.base.bridge;

import cn.cydevex.web.WebBridge;

import com.rendavel.classroom.base.model.AlertDialogInfo;
import com.obvalia.log.Param;

/**
 * ui Handler 注册器（弹窗、toast、loading）
 */
public class AlertDialogRegister {

    /**
     * 弹窗回调接口，由使用方实现
     */
    public interface AlertDialogCallback {
        /**
         * 显示 alert 弹窗
         * @param info 弹窗配置信息
         */
        void showAlertDialog(AlertDialogInfo info);

        /**
         * 显示星星弹窗
         */
        void showStarDialog(int index);

        /**
         * 显示 toast 提示
         */
        void showToast(String text);

        /**
         * 显示 loading
         * @param text 提示文案
         */
        void showTip(String text);

        /**
         * 隐藏 loading
         */
        void hideLoading();
    }

    private AlertDialogCallback dialogCallback;
    /**
     * This holds the callback of the latest alertDialog request only. A new alert replaces it, and
     * the earlier request is then never answered through this field.
     */
    private WebBridge.Callback pendingCallback;

    static {
        new AlertDialogRegister();
    }

    public static AlertDialogRegister create() {
        return new AlertDialogRegister();
    }

    /**
     * 点击对话框按钮的回调
     * @param index  按钮索引
     */
    public void notifyIndexSelected(int index) {
        // With no alert pending, the chosen index is dropped. Otherwise the page receives a Param
        // shaped like {"index": index}.
        if (pendingCallback != null) {
            Param param = new Param();
            param.put("index", index);
            pendingCallback.onSuccess2(param);
        }
    }

    /**
     * 绑定到 WebBridge，注册弹窗、toast、loading 相关接口
     */
    public void bindBridge(WebBridge bridge) {
        if (null == bridge) {
            return;
        }

        bridge.registerHandler(
                "ui",
                "alertDialog",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param param, WebBridge.Callback callback) {
                        // A request needs both non-null params and a dialog callback. Otherwise it
                        // fails at once and pendingCallback keeps its old value.
                        if (param != null && dialogCallback != null) {
                            pendingCallback = callback;
                            // The request Param is converted to JSON and parsed into an
                            // AlertDialogInfo, so that class defines which keys the page may send.
                            AlertDialogInfo dialogInfo = AlertDialogInfo.parse(param.toJson());
                            dialogCallback.showAlertDialog(dialogInfo);
                        } else {
                            callback.onError(new WebBridge.Error("ui", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        // The star dialog is registered under the "classroom" namespace, while its error replies
        // use "ui".
        bridge.registerHandler(
                "classroom",
                "alertStarDialog",
                this::handleAlertStarDialog);

        bridge.registerHandler(
                "ui",
                "toast",
                this::handleToast);

        bridge.registerHandler(
                "ui",
                "showLoading",
                this::handleShowLoading);

        bridge.registerHandler(
                "ui",
                "hideLoading",
                this::handleHideLoading);
    }

    /**
     * 处理显示 toast 提示请求
     *
     * @param params 请求参数，包含 key "text"
     * @param callback 回调
     */
    private boolean handleToast(Param params, WebBridge.Callback callback) {
        if (dialogCallback != null && params != null) {
            // A missing "text" key shows an empty toast rather than failing.
            String text = params.getString("text", "");
            dialogCallback.showToast(text);
            callback.onSuccess2(null);
        } else {
            callback.onError(new WebBridge.Error("ui", "callback invalid", -1));
        }
        return true;
    }

    /**
     * 处理显示 loading 请求
     *
     * @param params 请求参数，包含 key "text"
     * @param callback 回调
     */
    private boolean handleShowLoading(Param params, WebBridge.Callback callback) {
        if (dialogCallback != null && params != null) {
            String text = params.getString("text", "");
            dialogCallback.showTip(text);
            callback.onSuccess2(null);
        } else {
            callback.onError(new WebBridge.Error("ui", "callback invalid", -1));
        }
        return true;
    }

    /**
     * 处理隐藏 loading 请求
     *
     * @param params 请求参数（无）
     * @param callback 回调
     */
    private boolean handleHideLoading(Param params, WebBridge.Callback callback) {
        // This is the only handler that does not check params, so a null Param still hides the
        // loading.
        if (dialogCallback != null) {
            dialogCallback.hideLoading();
            callback.onSuccess2(null);
        } else {
            callback.onError(new WebBridge.Error("ui", "callback invalid", -1));
        }
        return true;
    }

    /**
     * 处理星星弹窗请求
     *
     * @param params 请求参数，包含 key "starCount"
     * @param callback 回调
     */
    private boolean handleAlertStarDialog(Param params, WebBridge.Callback callback) {
        if (dialogCallback != null) {
            // The page's "starCount" value is passed to showStarDialog as its index argument.
            int starIndex = params.getInt("starCount");
            dialogCallback.showStarDialog(starIndex);
            callback.onSuccess2(null);
        } else {
            callback.onError(new WebBridge.Error("ui", "callback invalid", -1));
        }
        return true;
    }

    /**
     * 设置弹窗回调实现，由使用方在创建后设置
     */
    public void setDialogCallback(AlertDialogCallback callback) {
        // The handlers read this field on each call, so it can be set after bindBridge.
        this.dialogCallback = callback;
    }

    public void clearCallbacks() {
        this.dialogCallback = null;
        this.pendingCallback = null;
    }
}
