package com.obvalia.fishpay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obvalia.fishpay.pays.IPay;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayOrderOutput;
import com.obvalia.fishpay.pays.PayRequest;
import com.obvalia.fishpay.pays.wxpay.WXPayRequest;
import com.obvalia.network.HttpEngine;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

/**
 * Runs a payment in two steps: the server makes the order from the request's input, then the pay
 * SDK is called with the order's para_str on a worker thread (the SDK call blocks). The callback
 * hears success only when the SDK says the payment went through.
 */
public class FishPay {
    /** Error code when the server did not make the order. */
    public static final int ERROR_ORDER = 1;

    static final String ORDER_URL = "/order/requirepayorder";

    private static volatile FishPay instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PayRequest currentRequest;

    public static FishPay getInstance() {
        if (instance == null) {
            synchronized (FishPay.class) {
                if (instance == null) {
                    instance = new FishPay();
                }
            }
        }
        return instance;
    }

    public void pay(final PayRequest request, final PayResultCallback callback) {
        currentRequest = request;
        final PayOrderInput input = request.buildInput();
        new HttpTaskBuilder(ORDER_URL)
                .putParams(input.toJson())
                .setListener(httpTask -> {
                    HttpEngine.Result result = httpTask.result;
                    if (result == null || !result.success) {
                        if (callback != null) {
                            callback.onError(result == null ? ERROR_ORDER : result.errorCode,
                                    result == null ? "" : result.getErrorMessage());
                        }
                        return;
                    }
                    PayOrderOutput output = PayOrderOutput.parse(result.data);
                    startSdkPay(request, input, output, callback);
                })
                .build();
    }

    private void startSdkPay(final PayRequest request, final PayOrderInput input, final PayOrderOutput output,
                             final PayResultCallback callback) {
        new Thread(() -> {
            final IPay pay = request.createPay(output);
            mainHandler.post(() -> {
                if (currentRequest == request) {
                    currentRequest = null;
                }
                if (callback == null) {
                    return;
                }
                if (pay != null && pay.isSuccess()) {
                    callback.onSuccess(new PayResult(output.orderId, input.payType, pay.getMessage()));
                } else {
                    callback.onError(pay == null ? ERROR_ORDER : pay.getErrorCode(), pay == null ? "" : pay.getMessage());
                }
            });
        }, "FishPay").start();
    }

    /**
     * The WeChat answer reaches the app as an Intent; it goes to the WeChat payment waiting for it.
     */
    public void handleIntent(Intent intent) {
        PayRequest request = currentRequest;
        if (request instanceof WXPayRequest) {
            ((WXPayRequest) request).handleIntent(intent);
        }
    }
}
