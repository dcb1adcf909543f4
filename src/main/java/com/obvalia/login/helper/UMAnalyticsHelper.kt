package com.obvalia.login.helper

import android.content.Context

/**
 * Analytics for the login screens: every event goes to the app's analytics with the event id and
 * a label saying what the user did.
 */
class UMAnalyticsHelper private constructor() {

    companion object {
        private val instance = UMAnalyticsHelper()

        fun getInstance(): UMAnalyticsHelper = instance
    }

    /**
     * An event of the login flow, e.g. "click_get_verify_code_second" with the label of the tap.
     */
    fun onEvent(context: Context?, eventId: String, label: String) {
        com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(context, eventId, label)
    }

    /**
     * An event under a page tag, e.g. tag "Regist_Page" with label "页面进入".
     */
    fun reportEvent(context: Context?, tag: String, label: String) {
        com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(context, tag, label)
    }
}
