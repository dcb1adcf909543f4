/*
 * Runs one Alipay payment for a prepared order string and exposes its outcome through IPay. pay()
 * calls the SDK's payV2, wraps the returned map in PayResult and keeps its memo as the message.
 * isSuccess and getErrorCode then read the stored result status, so pay() has to run before either
 * of them, since payResult is only set there.
 */
package com.obvalia.fishpay.pays.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvalia.fishpay.pays.IPay;

import java.util.Map;

class AliPay implements IPay {

    private Activity activity;
    private String orderInfo;
    private String message = "";
    private PayResult payResult;

    public AliPay(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        // Success means exactly the status string "9000"; a null status, as when the SDK map was
        // null, counts as failure.
        return TextUtils.equals(payResult.getResultStatus(), "9000");
    }

    public void pay() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        payResult = new PayResult(result);
        message = payResult.memo;
    }

    /**
     * 返回支付宝结果状态码，无法解析时返回3
     */
    @Override
    public int getErrorCode(){
        try{
            // A status of "6001" gives 6001; a null or non-numeric status throws, the exception
            // text replaces the memo message, and 3 is returned.
            return Integer.parseInt(payResult.getResultStatus());
        } catch (Exception e){
            message = e.getMessage();
        }
        return 3;
    }

    /**
     * 支付宝支付业务返回码
     */
    public static class PayResult {

        private String resultStatus;

        private String result;

        private String memo;

        /**
         * A null map leaves all three fields null; keys other than resultStatus, result and memo
         * are not kept.
         */
        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                } else if (TextUtils.equals(key, "extendInfo")){
                    String extendInfo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }
    }
}
