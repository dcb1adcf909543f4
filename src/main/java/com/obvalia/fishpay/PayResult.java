package com.obvalia.fishpay;

/**
 * A finished payment: the server's order id and the pay type it was paid with.
 */
public class PayResult {
    private final long orderId;
    private final int payType;
    private final String message;

    public PayResult(long orderId, int payType, String message) {
        this.orderId = orderId;
        this.payType = payType;
        this.message = message;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getMessage() {
        return message;
    }
}
