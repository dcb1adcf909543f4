/*
 * Carries an order input through the WeChat Pay path and keeps the WXPay it created for callback
 * routing. createPay returns only after WeChat's callback arrives, so the Intent must reach
 * handleIntent on a thread other than the one running createPay.
 */
package com.obvalia.fishpay.pays.wxpay;

import android.content.Context;
import android.content.Intent;

import com.obvalia.fishpay.pays.IPay;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayOrderOutput;
import com.obvalia.fishpay.pays.PayRequest;

public class WXPayRequest extends PayRequest {
    private Context context;
    private String appId;
    private PayOrderInput input;

    private WXPay wxPay;

    private WXPayRequest(Context context, String appId, PayOrderInput input) {
        this.context = context;
        this.appId = appId;
        this.input = input;
    }

    public static WXPayRequest create(Context context, String appId, PayOrderInput input){
        // A payType of -1 becomes 2; other values are kept.
        if(input.payType == -1) {
            input.payType = 2;
        }
        input.clientIp = "1.1.1.1";
        return new WXPayRequest(context, appId, input);
    }

    @Override
    public PayOrderInput buildInput() {
        return input;
    }

    @Override
    public IPay createPay(PayOrderOutput output) {
        // The field is set before pay() blocks, which is what lets handleIntent find it in the
        // meantime.
        wxPay = new WXPay(this.context, appId, output.paraStr);
        wxPay.pay();
        return wxPay;
    }

    //send the callback Intent here in the Activity
    public void handleIntent(Intent aIntent){
        if(wxPay != null){
            wxPay.handleIntent(aIntent);
        }
    }
}
