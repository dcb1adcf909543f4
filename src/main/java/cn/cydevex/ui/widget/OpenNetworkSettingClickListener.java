/*
 * Click handler that passes the clicked view to the auto-click helper, opens the system network
 * settings through the held context, and then records the click with the tracking helper.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.network.Util;

class OpenNetworkSettingClickListener implements View.OnClickListener {

    /**
     * Passed unchecked to openNetworkSetting on each click; nothing in this class sets it.
     */
    Context context;

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Runs before the settings screen opens; the tracking call comes after.
        AutoClickHelper.handleClick(v);
        Util.openNetworkSetting(context);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
