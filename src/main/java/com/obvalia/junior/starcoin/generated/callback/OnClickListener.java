/*
 * Forwards each click to a Listener together with the id this listener was created with, recording
 * the click for AutoClickHelper before the callback and reporting it to the tracking helper after
 * it.
 */
package com.obvalia.junior.starcoin.generated.callback;

import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int clickId;

    public OnClickListener(Listener listener, int clickId) {
        this.listener = listener;
        this.clickId = clickId;
    }

    @Override
    @AutoClick @SensorsDataInstrumented
    public void onClick(View view) {
        AutoClickHelper.recordClick(view);
        listener.onViewClick(clickId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The pad bindings implement the click under its generated name, _internalCallbackOnClick;
     * onViewClick passes it on to that by default.
     */
    public interface Listener {
        default void onViewClick(int clickId, View view) {
            _internalCallbackOnClick(clickId, view);
        }

        /**
         * Empty by default, so a Listener that overrides neither method ignores clicks.
         */
        default void _internalCallbackOnClick(int sourceId, View view) {
        }
    }
}
