/*
 * Adapts a numbered callback to View.OnClickListener. Each instance holds a Listener and an int
 * position. A click first runs the auto-click hook, then forwards the position and view to the
 * listener, and finally records the click for tracking.
 */
package com.obvalia.settings.generated.callback;

import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public final class OnClickListener implements View.OnClickListener {

    final Listener listener;
    final int position;

    public OnClickListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        AutoClickHelper.handleClick(view);
        // The fixed position lets one Listener serve many views and tell them apart by number.
        this.listener._internalCallbackOnClick(position, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int position, View view);
    }
}
