/*
 * Watches an activity's decor view for global layouts and, on each pass, compares the view's
 * height with the bottom of the visible display frame. Only a change between open and closed
 * reaches the listener. attach always detaches first, so one observer follows at most one window,
 * and detach must be called to stop listening.
 */
package com.rendavel.onlineclass.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window the content still
 * shows: more than a quarter (a fifth in landscape) hidden counts as open.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChange(boolean visible);
    }

    private final OnKeyboardStateChangedListener listener;
    private View root;
    private boolean landscape;
    /**
     * Starts false, so the first report is an opening and a closed keyboard at attach is not
     * reported.
     */
    private boolean visible;

    public KeyboardObserver(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    public void attach(Activity activity, boolean landscape) {
        // Removes the listener from any earlier window before adding it to the new one.
        detach();
        this.landscape = landscape;
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            root = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Guards against a layout callback arriving after detach has cleared root.
        if (root == null) {
            return;
        }
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight();
        // Before the first layout the height is 0, and any frame would be misjudged.
        if (height == 0) {
            return;
        }
        int hidden = height - rect.bottom;
        // Integer division, e.g. portrait height 2000 with bottom 1200 hides 800, above 500, so
        // open; bottom 1900 hides 100, so closed. In landscape, height 1000 gives a limit of 200.
        boolean nowVisible = hidden > height / (landscape ? 5 : 4);
        if (nowVisible != visible) {
            visible = nowVisible;
            listener.onKeyboardStateChange(visible);
        }
    }
}
