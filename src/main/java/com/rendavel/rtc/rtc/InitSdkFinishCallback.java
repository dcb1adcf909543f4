package com.rendavel.rtc.rtc;

/**
 * Told once the RTC sdk has finished initialising, and whether it succeeded.
 */
public interface InitSdkFinishCallback {
    void onFinish(boolean success);
}
