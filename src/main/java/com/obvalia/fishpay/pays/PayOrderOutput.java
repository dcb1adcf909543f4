package com.obvalia.fishpay.pays;

import org.json.JSONObject;

/**
 * The server's answer to an order request: paraStr is what the pay SDK is called with.
 */
public class PayOrderOutput {
    public String paraStr;
    public long orderId;

    public static PayOrderOutput parse(JSONObject data) {
        PayOrderOutput output = new PayOrderOutput();
        if (data != null) {
            output.paraStr = data.optString("para_str");
            output.orderId = data.optLong("order_id");
        }
        return output;
    }
}
