package com.obvalia.baselogic.arse

/**
 * Students outside the mainland ("international students", known from the IP area) see a
 * reduced set of mainland-only features.
 */
object InterStudentHelper {

    @JvmStatic
    fun isInterStudent(): Boolean = AreaByIPHelper.isInterArea()

    @JvmStatic
    fun isJapanRegion(): Boolean = "JP".equals(AreaByIPHelper.getAreaCode(), ignoreCase = true)

    /** The official WeChat account entry is a mainland feature. */
    @JvmStatic
    fun isOfficialAccountHidden(): Boolean = isInterStudent()
}
