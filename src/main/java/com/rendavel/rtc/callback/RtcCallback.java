package com.rendavel.rtc.callback;

import com.obvalia.log.Param;

/**
 * The outcome of one RTC request: a result param, or which part failed, why and with what code.
 */
public interface RtcCallback {
    void onSuccess(Param param);

    void onFailure(String app, String message, int code);
}
