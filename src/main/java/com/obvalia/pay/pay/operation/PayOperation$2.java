package com.obvalia.pay.pay.operation;

import android.app.Activity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.fishpay.PayResult;
import com.obvalia.fishpay.PayResultCallback;

/**
 * Dismisses the HUD before notifying. A null statusCallback only dismisses. The error code i is
 * dropped, and only the message reaches onPayFailed.
 */
class PayOperation$2 implements PayResultCallback {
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
