/*
 * Carries an order input through the Alipay path: create fills defaults on the caller's own input
 * object, buildInput hands that same object back, and createPay runs the payment synchronously on
 * the returned parameter string.
 */
package com.obvalia.fishpay.pays.alipay;

import android.app.Activity;

import com.obvalia.fishpay.pays.IPay;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayOrderOutput;
import com.obvalia.fishpay.pays.PayRequest;

public class AliPayRequest extends PayRequest {
    private Activity activity;
    private PayOrderInput input;

    private AliPayRequest(Activity activity, PayOrderInput input) {
        this.activity = activity;
        this.input = input;
    }

    public static AliPayRequest create(Activity activity, PayOrderInput input){
        // A payType of -1 is replaced by 1; any other value is kept.
        if(input.payType == -1) {
            input.payType = 1;
        }
        input.clientIp = "1.1.1.1";
        return new AliPayRequest(activity, input);
    }

    @Override
    public PayOrderInput buildInput() {
        return input;
    }

    @Override
    public IPay createPay(PayOrderOutput output) {
        AliPay alipay = new AliPay(this.activity, output.paraStr);
        alipay.pay();
        return alipay;
    }
}
