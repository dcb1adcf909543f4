package com.obvalia.fishpay;

/**
 * Answer of FishPay.pay, on the main thread. onSuccess only when the pay SDK reported the payment
 * done.
 */
public interface PayResultCallback {
    void onSuccess(PayResult result);

    void onError(int errorCode, String message);
}
