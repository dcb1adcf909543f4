// Stand-in for BlockCanary's FPS monitor: measures nothing, so its callback is never called.
package com.github.moduth.blockcanary;

import android.content.Context;

public class FpsMonitor {
    public interface FpsCallback {
        void a(int fps, String scene);
    }

    private FpsCallback callback;

    private FpsMonitor() {
    }

    public static FpsMonitor b(Context context) {
        return new FpsMonitor();
    }

    public FpsMonitor e(FpsCallback callback) {
        this.callback = callback;
        return this;
    }

    public FpsMonitor d(boolean enabled) {
        return this;
    }

    public FpsMonitor f(boolean enabled) {
        return this;
    }

    /** Starts; does nothing here. */
    public void g() {
    }
}
