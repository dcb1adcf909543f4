package cn.cydevex.ui;

import android.view.View;

/**
 * Small view helpers: show or hide views, and find a child by id.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * VISIBLE when visible is true, otherwise GONE; a null view is skipped.
     */
    public static void setVisible(boolean visible, View view) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleAll(boolean visible, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            setVisible(visible, view);
        }
    }

    public static View findView(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }
}
