package cn.obvalia.junior.appointment.component

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AppointmentService
import org.json.JSONObject

/**
 * Starts a booking described by a JSON object (a web page's or a push's "ext"): with a course
 * ("sid") it books that course for the kid, with the teacher if "teaid" is given; without one it
 * starts a single-class booking.
 */
@Route(path = "/junior_appointment/service/appointment/class")
class AppointmentServiceImpl : AppointmentService {

    override fun init(context: Context?) {
    }

    override fun startAppointment(activity: Activity, ext: JSONObject) {
        val param = Param()
        if (ext.optLong("sid") != 0L) {
            param.put("method", "fixedCourseAppointment")
            param.put("kid", ext.optLong("kid"))
            param.put("sid", ext.optLong("sid"))
            param.put("stype", ext.optInt("stype"))
            param.put("ctype", ext.optInt("ctype"))
            param.put("teaid", ext.optLong("teaid"))
        } else {
            param.put("method", "singleClassAppointment")
        }
        RouterConstants.navigate(activity, "/junior_appointment/service/appointment/course", param)
    }
}
