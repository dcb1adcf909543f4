/*
 * Overlay view that is found by its fixed id under the root view and closed either through
 * dismissIfShowing or by a touch down outside its container. All touches reach onTouchEvent and
 * are consumed there, so nothing under the overlay receives them.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;

public class XCTipsDlg extends FrameLayout {
    private View container;
    private Activity activity;

    protected XCTipsDlg() {
        super(null);
    }

    private static XCTipsDlg findDlg(Activity context) {
        ViewGroup decorView = UiUtil.getRootView(context);
        if (decorView == null) {
            return null;
        }
        // Returns null when there is no root view or no view with the tips id.
        return decorView.findViewById(R.id.viewTipsDlg);
    }

    public static boolean dismissIfShowing(Activity activity) {
        Activity context = UiUtil.getRootActivity(activity);
        XCTipsDlg sheet = findDlg(context);
        if (sheet != null) {
            sheet.dismiss();
            return true;
        }

        return false;
    }

    private void dismiss() {
        // Removes the overlay from its current parent.
        ViewGroup sheetsView = (ViewGroup) getParent();
        sheetsView.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            Rect rect = new Rect();
            container.getGlobalVisibleRect(rect);

            // Raw screen coordinates are tested against the container's visible rectangle; a down
            // outside it closes the overlay.
            if (!rect.contains(x, y)) {
                dismiss();
            }
        }

        return true;
    }
}
