/*
 * Starts payments from an activity in two ways. requestDepositOrder posts a deposit order, and
 * onDepositOrderResult opens the returned approval_url and reports to an OnGetSheetResultListener.
 * startPayment, called directly or through payByOrder, fills a PayOrderInput, builds a WeChat or
 * Alipay request and hands it to FishPay, reporting to an OnCheckSheetStatus. Each path shows a
 * transparent progress HUD before the async work and dismisses it in its result callback.
 */
package com.obvalia.pay.pay.operation;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.social.wechat.OpenWeChatApp;
import com.obvalia.fishpay.FishPay;
import com.obvalia.fishpay.PayResult;
import com.obvalia.fishpay.PayResultCallback;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayRequest;
import com.obvalia.fishpay.pays.alipay.AliPayRequest;
import com.obvalia.fishpay.pays.wxpay.WXPayRequest;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.pay.pay.model.PayOrderSheet;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.utils.AndroidPlatformUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOperation {
    /**
     * The message is empty on success and carries the server's error text on failure.
     */
    public interface OnGetSheetResultListener {
        void onResult(boolean success, String message);
    }

    /**
     * startPayment calls onPayFinished(true, "") on success and onPayFailed with the payment
     * library's message on error.
     */
    public interface OnCheckSheetStatus {
        void onPayFinished(boolean success, String message);
        void onPayFailed(String message);
    }

    /**
     * 充值
     */
    public static void requestDepositOrder(final Activity activity, long feePayer, int payChannel, int amount, final OnGetSheetResultListener listener) {
        AndroidPlatformUtil.hideSoftInput(activity);
        JSONObject requestDepositOrder = new JSONObject();
        try {
            requestDepositOrder.put("pay_method", 3);
            requestDepositOrder.put("amount", amount);
            requestDepositOrder.put("paysrc", BaseApp.getInstance().getPaySrc());
            // payee and channel are sent only when positive, so passing 0 leaves the key out of
            // the request entirely.
            if (feePayer > 0) {
                requestDepositOrder.put("payee", feePayer);
            }
            if (payChannel > 0) {
                requestDepositOrder.put("channel", payChannel);
            }
            requestDepositOrder.put("ip", "1.1.1.1");
        } catch (JSONException ignored) {
        }
        // This HUD is dismissed first thing in onDepositOrderResult, on both success and failure.
        XCProgressHUD.showTransparent(activity, true);
        new HttpTaskBuilder("/order/requiredepositorder")
                .putParams(requestDepositOrder)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener(httpTask -> PayOperation.onDepositOrderResult(activity, listener, httpTask))
                .build();
    }

    /**
     * On success, para_str from the reply is itself parsed as JSON and its approval_url is opened
     * through the router. If that string is not valid JSON, the stack trace is printed and the
     * listener is still told true. A missing approval_url is passed to navigateHttp as an empty
     * string.
     */
    private static void onDepositOrderResult(final Activity activity, OnGetSheetResultListener listener, HttpTask httpTask) {
        XCProgressHUD.dismiss(activity);
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            PayOrderSheet sheet = PayOrderSheet.parse(result.data);
            try {
                JSONObject request = new JSONObject(sheet.getRequestString());
                RouterConstants.INSTANCE.navigateHttp(activity, request.optString("approval_url"), new Param());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != listener) {
                listener.onResult(true, "");
            }
        } else {
            // On failure nothing is opened, and the listener gets the error text from the result.
            if (null != listener) {
                listener.onResult(false, result.getErrorMessage());
            }
        }
    }

    /**
     * Holds the order details passed to startPayment. remark is the only mutable field and stays
     * null unless setRemark is called.
     */
    public static class OrderInfo {
        private final long orderId;
        private final String productCode;
        private String remark;

        public OrderInfo(long orderId, String productCode) {
            this.orderId = orderId;
            this.productCode = productCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public static void payByOrder(final Activity activity, int payChannel, int payMethod,
                                  @NonNull OrderInfo orderInfo, int source,
                                  final OnCheckSheetStatus statusCallback) {
        // The caller's payMethod goes in as startPayment's payType, which chooses WeChat or
        // Alipay. Passing -1 as payMethod there makes startPayment use the app's pay source. The
        // empty strings and -1 values leave appId on its fallback and feeDesc, subject,
        // feeReceiver and orderSource unset.
        startPayment(activity, "", -1, payChannel, payMethod, orderInfo, "", "", -1, -1, source, statusCallback);
    }

    public static void startPayment(final Activity activity, String appId, int payMethod, int payChannel, int payType,
                                    @NonNull OrderInfo orderInfo, String feeDesc, String subject, long feeReceiver,
                                    int orderSource, int source, final OnCheckSheetStatus statusCallback) {
        PayOrderInput input = new PayOrderInput();
        input.payType = payType;
        input.source = source;
        // -1 selects the app-wide pay source; any other value, including 0, is used as given.
        input.paySrc = payMethod == -1 ? BaseApp.getInstance().getPaySrc() : payMethod;
        OpenWeChatApp weChatApp = OpenWeChatApp.Companion.getApps();
        // A null or empty appId falls back to the WeChat app id, or to an empty string when
        // getApps returns null.
        if (TextUtils.isEmpty(appId)) {
            appId = weChatApp != null ? weChatApp.getAppId() : "";
        }
        input.appId = appId;

        // feeReceiver and orderSource are copied only when positive; otherwise the input keeps its
        // own defaults.
        if (feeReceiver > 0) {
            input.feeReceiver = feeReceiver;
        }

        if (orderSource > 0) {
            input.orderSource = orderSource;
        }

        // The product code is sent only together with a nonzero channel, so a channel of 0 sends
        // neither.
        if (payChannel != 0) {
            input.payChannel = payChannel;
            input.productCode = orderInfo.productCode;
        }

        // Order ids are sent as decimal strings, for example 1024 becomes "1024"; ids of 0 or
        // below are left unset.
        if (orderInfo.orderId > 0) {
            input.orderId = Long.toString(orderInfo.orderId);
        }

        // WeChat pay types need a client ip
        if (payType == 2 || payType == 5) {
            input.ip = "1.1.1.1";
        }

        // remark, feeDesc and subject are set only when non-empty, so null and "" behave alike.
        if (!TextUtils.isEmpty(orderInfo.remark)) {
            input.remark = orderInfo.remark;
        }

        if (!TextUtils.isEmpty(feeDesc)) {
            input.feeDesc = feeDesc;
        }

        if (!TextUtils.isEmpty(subject)) {
            input.subject = subject;
        }

        // Pay types 2, 5 and 65 build a WXPayRequest with an empty second argument; every other
        // value, for example 1 or -1, builds an AliPayRequest.
        PayRequest request = isWeChatPayType(payType) ? WXPayRequest.create(activity, "", input) : AliPayRequest.create(activity, input);
        XCProgressHUD.showTransparent(activity, true);
        // Both callbacks dismiss the HUD before notifying. A null statusCallback just skips the
        // notification, and the error code i is not forwarded.
        FishPay.getInstance().pay(request, new PayResultCallback() {
            @Override
            public void onSuccess(PayResult result) {
                XCProgressHUD.dismiss(activity);
                if (statusCallback != null) {
                    statusCallback.onPayFinished(true, "");
                }
            }

            @Override
            public void onError(int i, String s) {
                XCProgressHUD.dismiss(activity);
                if (statusCallback != null) {
                    statusCallback.onPayFailed(s);
                }
            }
        });
    }

    private static boolean isWeChatPayType(int payType) {
        return payType == 2 || payType == 5 || payType == 65;
    }

    /**
     * Dismisses the HUD for activity, then forwards success as onPayFinished(true, "") or an error
     * as onPayFailed with its message; a null statusCallback only dismisses.
     */
    private static class DismissAndNotifyCallback implements PayResultCallback {
        Activity activity;
        PayOperation.OnCheckSheetStatus statusCallback;

        @Override
        public void onSuccess(PayResult result) {
            XCProgressHUD.dismiss(this.activity);
            PayOperation.OnCheckSheetStatus onCheckSheetStatus = this.statusCallback;
            if (onCheckSheetStatus != null) {
                onCheckSheetStatus.onPayFinished(true, "");
            }
        }

        @Override
        public void onError(int i, String msg) {
            XCProgressHUD.dismiss(this.activity);
            PayOperation.OnCheckSheetStatus onCheckSheetStatus = this.statusCallback;
            if (onCheckSheetStatus != null) {
                onCheckSheetStatus.onPayFailed(msg);
            }
        }
    }

    /**
     * Behaves the same as DismissAndNotifyCallback: it dismisses the same way, forwards the same
     * way, and also drops the error code.
     */
    private static class DismissAndReportCallback implements PayResultCallback {
        Activity activity;
        PayOperation.OnCheckSheetStatus statusCallback;

        @Override
        public void onSuccess(PayResult result) {
            XCProgressHUD.dismiss(this.activity);
            PayOperation.OnCheckSheetStatus onCheckSheetStatus = this.statusCallback;
            if (onCheckSheetStatus != null) {
                onCheckSheetStatus.onPayFinished(true, "");
            }
        }

        @Override
        public void onError(int i, String msg) {
            XCProgressHUD.dismiss(this.activity);
            PayOperation.OnCheckSheetStatus onCheckSheetStatus = this.statusCallback;
            if (onCheckSheetStatus != null) {
                onCheckSheetStatus.onPayFailed(msg);
            }
        }
    }
}
