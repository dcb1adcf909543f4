// Stand-in for XPopup: a popup whose content is the layout named by getImplLayoutId(); shown in a
// PopupWindow below its anchor (or in the middle of the screen), over a dimmed shadow that
// dismisses it when tapped.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7f000000;

    private View anchor;
    private PopupWindow window;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
        setOnClickListener(v -> dismiss());
    }

    /** The layout shown in the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated. */
    protected void onCreate() {
    }

    /** The view the popup drops down from; null shows it in the middle of the screen. */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /** Shows the popup. */
    public BasePopupView K() {
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                View impl = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                impl.setClickable(true);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        anchor == null ? Gravity.CENTER : Gravity.TOP);
                addView(impl, params);
            }
            onCreate();
        }
        if (window != null && window.isShowing()) {
            return this;
        }
        View root = anchor != null ? anchor.getRootView() : null;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (anchor != null && root != null && root.getHeight() > 0) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            height = Math.max(0, root.getHeight() - location[1] - anchor.getHeight());
        }
        window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        if (anchor != null) {
            window.showAsDropDown(anchor);
        } else if (getContext() instanceof android.app.Activity) {
            window.showAtLocation(((android.app.Activity) getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        return this;
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShow() {
        return window != null && window.isShowing();
    }
}
