/*
 * Abstract base for EGL wrappers, holding only an empty nested Context type for subclasses to
 * extend.
 */
package com.rendavel.rtc.zego.egl;

public abstract class EglBase {
    public static class Context {
    }
}
