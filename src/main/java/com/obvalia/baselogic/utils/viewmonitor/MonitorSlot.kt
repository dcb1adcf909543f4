package com.obvalia.baselogic.utils.viewmonitor

/**
 * A watched spot on a page: when its view is shown, the listener reports the page and event
 * codes.
 */
class MonitorSlot(val pageCode: String?, val eventCode: String?) {

    interface OnViewShowReportLinister {
        fun onViewShow(monitorSlot: MonitorSlot)
    }

    var listener: OnViewShowReportLinister? = null

    fun onShown() {
        listener?.onViewShow(this)
    }
}
