package com.rendavel.classroom.performance

import android.text.TextUtils
import com.rendavel.classroom.base.helper.NewClassRoomHelper
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.utils.AppInstanceHelper
import org.json.JSONObject

class AbnormalityMonitor {
    companion object {
        private fun reportRoomInfo(param: String) {
            // An empty string means nothing is saved.
            if (!TextUtils.isEmpty(param)) {
                try {
                    val jsonObject = JSONObject(param)
                    TKLog.reportParamAlt(9009, Param.fromJson(jsonObject))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        fun clearSavedRoomInfo() {
            AppInstanceHelper.getHelper().account.edit()
                .putString("class_room_info", "").apply()
        }

        fun saveRoomInfo() {
            // Replaces any earlier saved value with the current room info.
            val param = NewClassRoomHelper.appendRoomId(null)
            AppInstanceHelper.getHelper().account.edit().putString("class_room_info", param.toString()).apply()
        }

        /**
         * Reports, off the caller's thread, what a classroom left saved when it did not end
         * normally.
         */
        fun start() {
            reportInBackground()
        }

        /**
         * Saves the current room's info; it stays saved until the room is closed normally.
         */
        fun update() {
            saveRoomInfo()
        }

        /**
         * The room was closed normally; nothing is left to report.
         */
        fun stop() {
            clearSavedRoomInfo()
        }

        fun reportInBackground() {
            // Reads and clears on the caller's thread; reports on a new thread. Clearing before
            // parsing reports a saved entry at most once, even if parsing throws.
            val param = AppInstanceHelper.getHelper().account.getString("class_room_info", "")
            clearSavedRoomInfo()
            Thread(Runnable {
                reportRoomInfo(param ?: "")
            }).start()
        }
    }

}
