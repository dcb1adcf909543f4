package com.rendavel.rtc.camerakit.render;

import android.content.Context;
import android.view.View;

/**
 * Makes the render view for one user; magic window (folding screen) mode keeps the view's own
 * aspect instead of filling its parent.
 */
public class FISORenderViewManager {
    private final FISORenderView view;
    private final boolean magicWindow;

    private FISORenderViewManager(Context context, boolean magicWindow) {
        this.view = new FISORenderView(context);
        this.magicWindow = magicWindow;
    }

    public static FISORenderViewManager create(Context context, boolean magicWindow) {
        return new FISORenderViewManager(context, magicWindow);
    }

    public FISORenderView getView() {
        return view;
    }

    public View getRenderView() {
        return view;
    }

    public boolean isMagicWindow() {
        return magicWindow;
    }
}
