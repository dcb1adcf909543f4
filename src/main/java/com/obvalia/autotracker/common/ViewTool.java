package com.obvalia.autotracker.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * Class-name and context helpers of the view path code.
 */
public class ViewTool {

    private ViewTool() {
    }

    /**
     * The activity behind a (possibly wrapped) context, or null.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * Simple name; for anonymous classes the nearest named superclass's, so paths stay stable.
     */
    public static String getClassName(Class<?> clazz) {
        while (clazz != null) {
            String name = clazz.getSimpleName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            clazz = clazz.getSuperclass();
        }
        return "";
    }
}
