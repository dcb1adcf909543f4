/*
 * Keeps a per-user flag for whether the forbidden-appointment tip should show, stored as a JSON
 * object that maps user id strings to Booleans under one preference key. The setter parses that
 * object and writes it back with one entry changed, so other users' entries are kept.
 */
package com.obvalia.base.appointment.constants

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.account.AccountImpl
import com.obvalia.talk.baseservice.util.SPUtil

object AppointSPConstants {

    fun getShowForbiddenAppointmentTips(): Boolean {
        try {
            val json = SPUtil.getString("show_forbidden_appointment_tips")
            val type = object : TypeToken<HashMap<String, Boolean>>() {}.type
            val map = Gson().fromJson(json, type) as HashMap<String, Boolean>?
            return if (map != null && map.containsKey(AccountImpl.getCurrentInstance().userId.toString())) {
                map[AccountImpl.getCurrentInstance().userId.toString()]!!
            } else {
                true
            }
        } catch (e: Exception) {
        }
        // Any exception while reading or parsing also means the tip should show.
        return true
    }

    fun setShowForbiddenAppointmentTips(value: Boolean) {
        try {
            val json = SPUtil.getString("show_forbidden_appointment_tips")
            val type = object : TypeToken<HashMap<String, Boolean>>() {}.type
            val gson = Gson()
            var map = gson.fromJson(json, type) as HashMap<String, Boolean>?
            if (map == null) {
                map = HashMap()
            }
            map[AccountImpl.getCurrentInstance().userId.toString()] = value
            SPUtil.putString("show_forbidden_appointment_tips", gson.toJson(map))
        } catch (e: Exception) {
        }
    }
}
