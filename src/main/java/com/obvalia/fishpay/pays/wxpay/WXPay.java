/*
 * Sends a WeChat Pay request built from a JSON order string and blocks the calling thread until
 * the WeChat callback delivers a response. The SDK handle is static and created once for all
 * instances. The response comes back through handleIntent, which passes this object as the
 * handler, so onResp stores the response and releases the latch that pay() waits on. Outcomes end
 * up in errorCode: 0 for success, 11 when registering or sending fails, 3 for unparsable JSON,
 * -100 when no response was stored, otherwise the response's own code.
 */
package com.obvalia.fishpay.pays.wxpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvalia.fishpay.pays.IPay;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

class WXPay implements IPay, IWXAPIEventHandler {

    private static IWXAPI api;

    private final String orderInfo;
    private final Context context;
    private CountDownLatch latch;
    private BaseResp resp;

    private int errorCode = 0;
    private String errorMsg = "";
    private String appId;

    public WXPay(Context context, String appId, String orderInfo) {
        this.context = context;
        this.appId = appId;
        this.orderInfo = orderInfo;
    }

    /**
     * Only the first call across all instances creates and registers the handle; a registration
     * failure marks this instance with code 11, which makes pay() stop before sending.
     */
    private synchronized void initApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            //微信支付APP ID验证
            if (!api.registerApp(appId)) {
                errorCode = 11;
                errorMsg = "WeChat registerApp failed.";
            }
        }
    }

    @Override
    public String getMessage() {
        return errorMsg;
    }

    @Override
    public boolean isSuccess() {
        return errorCode == 0;
    }

    //send the callback Intent here
    public void handleIntent(Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    public void pay() {
        try {
            PayReq payReq = new PayReq();
            JSONObject json = new JSONObject(orderInfo);
            payReq.appId = json.optString("appid", "");
            // The app id from the order JSON fills in a missing constructor app id, and this has
            // to happen before initApi, which registers with it.
            if (TextUtils.isEmpty(appId)) {
                appId = payReq.appId;
            }
            payReq.partnerId = json.optString("partnerid", "");
            payReq.prepayId = json.optString("prepayid", "");
            payReq.packageValue = json.optString("packagvalue", "");
            payReq.nonceStr = json.optString("noncestr", "");
            payReq.timeStamp = json.optString("timestamp", "");
            payReq.sign = json.optString("sign", "");

            if (api == null) {
                initApi();
            }

            if (errorCode != 0) {
                return;
            }

            boolean result = api.sendReq(payReq);
            if (result) {
                try {
                    // The latch is created before waiting so that onResp, reached via handleIntent
                    // on another thread, has something to count down.
                    latch = new CountDownLatch(1);
                    //wait for wxapi callback
                    latch.await();
                    if (resp != null) {
                        errorCode = resp.errCode;
                        errorMsg = resp.errStr;
                    } else {
                        errorCode = -100;
                        errorMsg = "";
                    }
                } catch (InterruptedException ignored) {
                }
            } else {
                errorCode = 11;
                errorMsg = "WeChat send request failed.";
            }
        } catch (JSONException e) {
            errorCode = 3;
        }
    }

    @Override
    public int getErrorCode(){
        return errorCode;
    }

    /**
     * 微信相关回调
     */
    @Override
    public void onReq(BaseReq baseReq) {
        //do not care about this

    }

    @Override
    public void onResp(BaseResp baseResp) {
        resp = baseResp;
        latch.countDown();
    }
}
