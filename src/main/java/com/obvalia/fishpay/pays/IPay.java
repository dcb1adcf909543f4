package com.obvalia.fishpay.pays;

/**
 * One payment run through a pay SDK. The answer is read after the SDK call has returned.
 */
public interface IPay {
    String getMessage();

    boolean isSuccess();

    int getErrorCode();
}
