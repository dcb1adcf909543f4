package com.rendavel.rtc.callback;

import com.obvalia.log.Param;

/**
 * The outcome of one RTC request: a result param, or which part failed, why and with what code.
 */
public interface RtcCallback {
    void onSuccess(Param param);

    void onFailure(String app, String message, int code);

    /**
     * Some callers report an error under this name; it is a failure.
     */
    default void onError(String app, String message, int code) {
        onFailure(app, message, code);
    }

    /**
     * Some callers report completion under this name; it is a success.
     */
    default void onComplete(Param param) {
        onSuccess(param);
    }
}
