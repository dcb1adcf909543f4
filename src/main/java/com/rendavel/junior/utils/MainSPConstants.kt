/*
 * Stores per-user home page guide flags in shared preferences through SPUtil. Each key is a fixed
 * prefix followed by the current account's user id, so every account keeps its own flags. The
 * readers default to true when nothing is stored, so a guide counts as not yet shown until
 * something writes false.
 */
package com.rendavel.junior.utils

import com.obvalia.account.AccountImpl
import com.obvalia.talk.baseservice.util.SPUtil

object MainSPConstants {

    fun isGlobalHomeAppointGuide(): Boolean {
        return SPUtil.getBoolean(
            "global_home_appoint_guide${AccountImpl.getCurrentInstance().userId}", true
        )
    }

    /** The global home page's appointment guide has not been shown to this user yet. */
    fun needShowAppointGuide(): Boolean = isGlobalHomeAppointGuide()

    /**
     * Writing false makes isGlobalHomeAppointGuide and needShowAppointGuide return false from then
     * on for this user.
     */
    fun resetGlobalHomeAppointGuide() {
        SPUtil.putBoolean(
            "global_home_appoint_guide${AccountImpl.getCurrentInstance().userId}", false
        )
    }

    fun setHomeTaskCenterGuideTips(isShow: Boolean) {
        SPUtil.putBoolean(
            "home_taskcenter_guide_tips${AccountImpl.getCurrentInstance().userId}",
            isShow
        )
    }

    fun setHomeAppointmentGuideTips(isShow: Boolean) {
        SPUtil.putBoolean(
            "home_appointment_guide_tips${AccountImpl.getCurrentInstance().userId}",
            isShow
        )
    }

    fun isHomeTaskCenterGuideTips(): Boolean {
        return SPUtil.getBoolean(
            "home_taskcenter_guide_tips${AccountImpl.getCurrentInstance().userId}", true
        )
    }

    fun isHomeAppointmentGuideTips(): Boolean {
        return SPUtil.getBoolean(
            "home_appointment_guide_tips${AccountImpl.getCurrentInstance().userId}", true
        )
    }
}
