package com.obvalia.autotracker.util;

import android.graphics.Rect;
import android.view.View;

import com.obvalia.autotracker.AppProduct;
import com.obvalia.autotracker.ViewPathNode;
import com.obvalia.autotracker.visual.model.ViewNode;
import com.obvalia.log.model.SpmInfo;

/**
 * Visibility and spm of single views for show tracking.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Shown, attached, with some part inside the window.
     */
    public static boolean isViewVisible(View view) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        return view.getLocalVisibleRect(new Rect());
    }

    /**
     * Node for the view at the given index in its parent: spm A product, B activity, C the view path key,
     * D the index. Null when the view is not in an activity.
     */
    public static ViewNode getViewNode(View view, int index) {
        if (view == null) {
            return null;
        }
        ViewPathNode path = new ViewPathNode(view);
        if (path.activityName.isEmpty()) {
            return null;
        }
        SpmInfo spm = new SpmInfo();
        spm.setA(String.valueOf(AppProduct.getProductId()));
        spm.setB(path.activityName);
        spm.setC(path.pathKey);
        spm.setD(String.valueOf(index));
        return new ViewNode(spm, path.pathHash);
    }
}
