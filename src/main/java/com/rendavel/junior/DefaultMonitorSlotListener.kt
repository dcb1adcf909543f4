/*
 * Reports a view-show analytics event when a monitored slot is shown, but only if both its page
 * code and event code are non-empty.
 */
package com.rendavel.junior

import android.text.TextUtils
import com.obvalia.baselogic.utils.viewmonitor.MonitorSlot
import com.obvalia.data.UMAnalyticsHelper

class DefaultMonitorSlotListener : MonitorSlot.OnViewShowReportLinister {
    override fun onViewShow(monitorSlot: MonitorSlot) {
        if (!TextUtils.isEmpty(monitorSlot.pageCode)
            && !TextUtils.isEmpty(monitorSlot.eventCode)
        ) {
            UMAnalyticsHelper.reportEvent(
                monitorSlot.pageCode,
                monitorSlot.eventCode
            )
        }
    }
}
