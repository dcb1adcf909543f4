package com.obvalia.shanyan.utils

/**
 * One step of the one-key login flow, posted on EventBus from HelperActivity to
 * ShanYanServiceImpl. type: 1 failed, 2 auth page closed, 3 auth success, 4 reading login,
 * 5 phone login, 6 phone number got (appId and the access token in message), 7 release.
 */
class EventBusMeaasge(
    val type: Int,
    val code: Int = 0,
    val message: String? = null,
    val appId: String? = null
) {
    constructor(type: Int, appId: String?, accessToken: String?) : this(type, 0, accessToken, appId)
}
