/*
 * Turns the order fields the caller set into the JSON object sent to the order server. toJson
 * writes each field under its server key, and putString drops empty text, so only fields with a
 * value are sent.
 */
package com.obvalia.fishpay.pays;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order request sent to the server before paying. Unset optional fields (null strings, 0 and
 * the -1 pay type) are left out of the request.
 */
public class PayOrderInput {
    /**
     * The value -1 means no pay type was chosen. Any other value, 0 included, is sent as paytype.
     */
    public int payType = -1;
    public String clientIp;
    public int source;
    public int paySrc;
    public String appId;
    public long feeReceiver;
    public int orderSource;
    public int payChannel;
    public String productCode;
    public String orderId;
    public String ip;
    public String remark;
    public String feeDesc;
    public String subject;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (payType != -1) {
                json.put("paytype", payType);
            }
            // source and paysrc are written every time, so a value of 0 is sent as 0.
            json.put("source", source);
            json.put("paysrc", paySrc);
            putString(json, "client_ip", clientIp);
            putString(json, "appid", appId);
            // Only positive values of payee and order_source are sent, so a negative value is
            // dropped like 0. channel, checked below, is sent for any nonzero value, negatives
            // included.
            if (feeReceiver > 0) {
                json.put("payee", feeReceiver);
            }
            if (orderSource > 0) {
                json.put("order_source", orderSource);
            }
            if (payChannel != 0) {
                json.put("channel", payChannel);
            }
            putString(json, "product_code", productCode);
            putString(json, "order_id", orderId);
            putString(json, "ip", ip);
            putString(json, "remark", remark);
            putString(json, "fee_desc", feeDesc);
            putString(json, "subject", subject);
        } catch (JSONException ignored) {
        }
        // If a JSONException is thrown, the keys already put stay, and the partly filled object is
        // returned.
        return json;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so neither one creates a key.
     */
    private static void putString(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
