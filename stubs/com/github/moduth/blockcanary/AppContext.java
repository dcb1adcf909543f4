// Stand-in for BlockCanary (UI block monitor): holds the app and its block listener.
package com.github.moduth.blockcanary;

import android.content.Context;

public class AppContext {
    public interface BlockListener {
        /** A block happened: its stack and duration. */
        void a(String stack, long duration);

        /** A slow message: its description and duration. */
        void b(String message, long duration);
    }

    private final Context context;
    private final BlockListener listener;

    public AppContext(Context context, BlockListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
