package com.obvalia.baselogic.constants

import com.obvalia.talk.baseservice.util.SPUtil

/**
 * App-wide values kept in shared preferences: foreground state, eye protection, the QR code
 * images, permission prompt times and counters.
 */
object BaseSPConstants {
    private const val KEY_APP_FOREGROUND = "base_app_foreground"
    private const val KEY_EYE_PROTECTION = "base_eye_protection_open"
    private const val KEY_QR_CODE_URL = "base_screenshot_qr_code_url"
    private const val KEY_SAVED_QR_CODE = "base_saved_qr_code"
    private const val KEY_APPOINTMENT_INFO = "base_appointment_info"
    private const val KEY_REPORTED_DEVICE = "base_reported_device"
    private const val KEY_PERMISSION_TIME = "base_permission_prompt_time"
    private const val KEY_MAIN_PERMISSION_TIME = "base_main_permission_time"
    private const val KEY_MIN_LEVEL = "base_permission_min_level"
    private const val KEY_MID_LEVEL = "base_permission_mid_level"
    private const val KEY_MAX_LEVEL = "base_permission_max_level"
    private const val KEY_COUNT_NUM = "base_permission_count_num"
    private const val KEY_CALL_NUM = "base_permission_call_num"
    private const val KEY_MESSAGE_NUM = "base_permission_message_num"
    private const val KEY_WX_SHARE_MIN_DURATION = "base_wx_share_min_duration"
    private const val KEY_ANALYTICS_DISABLED = "base_analytics_disabled"

    @JvmStatic
    fun isAppForeground(): Boolean = SPUtil.getBoolean(KEY_APP_FOREGROUND, false)

    @JvmStatic
    fun setAppForeground(foreground: Boolean) {
        SPUtil.putBoolean(KEY_APP_FOREGROUND, foreground)
    }

    fun isEyeProtectionOpen(): Boolean = SPUtil.getBoolean(KEY_EYE_PROTECTION, false)

    fun isEyeProtectionOn(): Boolean = isEyeProtectionOpen()

    fun setEyeProtectionOpen(open: Boolean) {
        SPUtil.putBoolean(KEY_EYE_PROTECTION, open)
    }

    /** QR code image drawn on shared screenshots. */
    fun getQrCodeUrl(): String? = SPUtil.getString(KEY_QR_CODE_URL, "")

    fun setQrCodeUrl(url: String?) {
        SPUtil.putString(KEY_QR_CODE_URL, url ?: "")
    }

    /** QR code image last preloaded by the main screen. */
    fun getSavedQrCode(): String? = SPUtil.getString(KEY_SAVED_QR_CODE, "")

    fun saveQrCode(url: String?) {
        SPUtil.putString(KEY_SAVED_QR_CODE, url ?: "")
    }

    /** The teacher and time of the last appointment, as a JSON string. */
    fun saveAppointmentInfo(json: String?) {
        SPUtil.putString(KEY_APPOINTMENT_INFO, json ?: "")
    }

    fun getAppointmentInfo(): String? = SPUtil.getString(KEY_APPOINTMENT_INFO, "")

    /** False only the first time it is asked, so the device type is reported once. */
    fun hasReportedDevice(): Boolean {
        val reported = SPUtil.getBoolean(KEY_REPORTED_DEVICE, false)
        if (!reported) {
            SPUtil.putBoolean(KEY_REPORTED_DEVICE, true)
        }
        return reported
    }

    fun getPermissionPromptTime(): Long = SPUtil.getLong(KEY_PERMISSION_TIME, 0L)

    fun setPermissionTime(time: Long) {
        SPUtil.putLong(KEY_PERMISSION_TIME, time)
    }

    fun getMainPermissionTime(): Long = SPUtil.getLong(KEY_MAIN_PERMISSION_TIME, 0L)

    fun setMainPermissionTime(time: Long) {
        SPUtil.putLong(KEY_MAIN_PERMISSION_TIME, time)
    }

    fun getMinLevel(): Int = SPUtil.getInt(KEY_MIN_LEVEL, 0)

    fun getMidLevel(): Int = SPUtil.getInt(KEY_MID_LEVEL, 0)

    fun getMaxLevel(): Int = SPUtil.getInt(KEY_MAX_LEVEL, 0)

    fun getCountNum(): Int = SPUtil.getInt(KEY_COUNT_NUM, 0)

    fun getCallNum(): Int = SPUtil.getInt(KEY_CALL_NUM, 0)

    fun getMessageNum(): Int = SPUtil.getInt(KEY_MESSAGE_NUM, 0)

    /** Shortest WeChat share, in ms, that still counts as a real share. */
    fun getWxShareMinDuration(): Long = SPUtil.getLong(KEY_WX_SHARE_MIN_DURATION, 0L)

    fun isAnalyticsDisabled(): Boolean = SPUtil.getBoolean(KEY_ANALYTICS_DISABLED, false)
}
