/*
 * Click adapter that forwards a view click to a Listener, together with a fixed position chosen at
 * construction. One Listener can then tell several views apart by that number.
 */
package com.obvalia.learning.chart.generated.callback;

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
    public void onClick(View v) {
        // Each click runs in this order: handleClick on the view, then the listener, then
        // trackViewOnClick.
        AutoClickHelper.handleClick(v);
        listener.onClicked(position, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Listener {
        void onClicked(int position, View view);
    }
}
