package com.obvalia.fishpay.pays;

/**
 * A payment through one pay channel: buildInput gives what the order server needs, createPay runs
 * the SDK payment for the order the server made. createPay blocks until the SDK answers.
 */
public abstract class PayRequest {
    public abstract PayOrderInput buildInput();

    public abstract IPay createPay(PayOrderOutput output);
}
