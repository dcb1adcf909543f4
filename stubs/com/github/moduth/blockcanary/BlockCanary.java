// Stand-in for BlockCanary (UI block monitor): watches nothing, so no block is ever reported.
package com.github.moduth.blockcanary;

import android.content.Context;

public class BlockCanary {
    private static long blockThreshold;

    private final AppContext appContext;
    private boolean enabled;

    private BlockCanary(AppContext appContext) {
        this.appContext = appContext;
    }

    /** Sets up the monitor for the given app with its listener. */
    public static BlockCanary d(Context context, AppContext appContext) {
        return new BlockCanary(appContext);
    }

    /** Sets the block threshold in milliseconds. */
    public static void f(int threshold) {
        blockThreshold = threshold;
    }

    public BlockCanary g(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BlockCanary i(boolean enabled) {
        return this;
    }

    /** Starts watching; the stand-in has no looper monitor, so it does nothing. */
    public void j() {
    }
}
