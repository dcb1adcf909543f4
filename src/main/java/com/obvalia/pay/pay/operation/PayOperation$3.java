package com.obvalia.pay.pay.operation;

import android.app.Activity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.fishpay.PayResult;
import com.obvalia.fishpay.PayResultCallback;

/**
 * Dismisses the HUD first, then reports. When statusCallback is null, nothing is reported. onError
 * passes only the message on and ignores the code.
 */
class PayOperation$3 implements PayResultCallback {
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
