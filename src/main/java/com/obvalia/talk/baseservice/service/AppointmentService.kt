package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import org.json.JSONObject

/**
 * Class appointment, served at "/junior_appointment/service/appointment/class".
 */
interface AppointmentService : IProvider {
    /**
     * Opens the appointment flow for the class a push message describes (its "ext" object).
     */
    fun startAppointment(activity: Activity, ext: JSONObject)
}
