// Stand-in for BlockCanary's CPU monitor: measures nothing, so its callback is never called.
package com.github.moduth.blockcanary;

import android.content.Context;

public class CpuMonitor {
    public interface CpuCallback {
        void a(int cpuRate, String scene);
    }

    private CpuCallback callback;

    private CpuMonitor() {
    }

    public static CpuMonitor d(Context context) {
        return new CpuMonitor();
    }

    public CpuMonitor g(CpuCallback callback) {
        this.callback = callback;
        return this;
    }

    public CpuMonitor h(boolean enabled) {
        return this;
    }

    public CpuMonitor i(boolean enabled) {
        return this;
    }

    /** Starts; does nothing here. */
    public void j() {
    }
}
