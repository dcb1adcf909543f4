/*
 * Forwards a view click to a Listener along with the integer source id fixed at construction, so
 * one listener can tell several views apart; AutoClickHelper records the click before forwarding
 * and SensorsDataAutoTrackHelper reports it afterwards.
 */
package com.rendavel.profile.generated.callback;

import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    /**
     * Passed back unchanged on every click.
     */
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(android.view.View callbackArg_0) {
        AutoClickHelper.recordClick(callbackArg_0);

        this.mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
        SensorsDataAutoTrackHelper.trackViewOnClick(callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
