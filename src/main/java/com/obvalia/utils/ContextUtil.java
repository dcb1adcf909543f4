package com.obvalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Holds the application context for code that has none at hand. init must run first (BaseApp
 * does it before anything else); until then getContext returns null.
 */
public class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Unwraps ContextWrappers (such as a themed context) to the activity underneath; null when
     * there is none.
     */
    public static Activity getActivity(Context ctx) {
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            if (!(ctx instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) ctx).getBaseContext();
            if (base == ctx) {
                return null;
            }
            ctx = base;
        }
        return null;
    }

    /**
     * True for a null activity, or one that is finishing or destroyed.
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
