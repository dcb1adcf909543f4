package com.rendavel.classroom.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View tree helpers of the classroom.
 */
public class ViewUtils {

    /**
     * Takes the view out of its parent; nothing happens for null or a detached view.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
