/*
 * Holds one payment order from the server, a request string and an order id, built from JSON by
 * parse and read back unchanged.
 */
package com.obvalia.pay.pay.model;

import com.obvalia.utils.LogEx;

import org.json.JSONObject;

public class PayOrderSheet {
    private final String mRequestString;
    private final long mOrderId;

    public PayOrderSheet(String requestString, long orderId) {
        mRequestString = requestString;
        mOrderId = orderId;
    }

    /**
     * Absent keys don't throw: optString gives an empty string and optLong gives 0.
     */
    public static PayOrderSheet parse(JSONObject data) {
        String requestString = data.optString("para_str");
        long id = data.optLong("order_id");
        return new PayOrderSheet(requestString, id);
    }

    public long getOrderId() {
        LogEx.d("order_id = " + mOrderId);
        return mOrderId;
    }

    public String getRequestString() {
        return mRequestString;
    }
}
