package cn.obvalia.junior.appointment.component.appointment

import cn.obvalia.junior.appointment.component.OfficialCheckCallback
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants

/**
 * Before a booking with a teacher, asks the server whether the kid can hold a lesson with them
 * (com.obvalia.base's can-hold check). When the kid cannot and the server names a page to go to
 * instead, that page opens and the callback hears isJump = true; otherwise isJump = false.
 */
object AppointmentOfficialCheck {

    fun checkOfficial(kid: Long, teaid: Long, fromSingle: Boolean, callback: OfficialCheckCallback?) {
        com.obvalia.base.appointment.utils.AppointmentOfficialCheck.checkCanHold(kid, teaid, fromSingle) { canHold, route ->
            if (!canHold && !route.isNullOrEmpty()) {
                RouterConstants.navigate(BaseApp.currentActivity, route, Param())
                callback?.officialChecked(true)
            } else {
                callback?.officialChecked(false)
            }
        }
    }
}
