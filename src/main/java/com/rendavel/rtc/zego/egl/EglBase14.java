/*
 * EGL variant marked for API level 18 whose nested Context extends the base Context, so it can be
 * passed wherever the base type is expected.
 */
package com.rendavel.rtc.zego.egl;

import android.annotation.TargetApi;

@TargetApi(18)
public final class EglBase14 extends EglBase {
    public static class Context extends EglBase.Context {
    }
}
