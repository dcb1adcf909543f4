package com.obvalia.baselogic.utils

import com.obvalia.talk.baseservice.util.SPUtil

/**
 * Whether the user has accepted the privacy policy. The splash screen stores the acceptance as
 * 1 under "junior_code_privacy_policy"; until then services that collect data stay off.
 */
object PrivacyHelper {
    private const val KEY_PRIVACY_POLICY = "junior_code_privacy_policy"

    @JvmStatic
    fun isPrivacyNotAgreed(): Boolean = SPUtil.getInt(KEY_PRIVACY_POLICY, 0) != 1

    @JvmStatic
    fun shouldShowPrivacyDialog(): Boolean = isPrivacyNotAgreed()

    @JvmStatic
    fun needsPrivacyConsent(): Boolean = isPrivacyNotAgreed()

    /** In privacy mode no device information is handed out. */
    @JvmStatic
    fun isPrivacyMode(): Boolean = isPrivacyNotAgreed()
}
