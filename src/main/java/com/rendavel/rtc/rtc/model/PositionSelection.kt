/*
 * Reads the saved preview and publish rotation positions from the account store of
 * AppInstanceHelper, returning -1 when nothing is stored under the key.
 */
package com.rendavel.rtc.rtc.model

import com.obvalia.utils.AppInstanceHelper

object PositionSelection {
    private const val RTC_PREVIEW_ROTATE_POSITION = "rtc_preview_rotate_position"
    private const val RTC_PUBLIC_ROTATE_POSITION = "rtc_public_rotate_position"

    fun getPreviewPosition() : Int {
        return AppInstanceHelper.getHelper().account.getInt(RTC_PREVIEW_ROTATE_POSITION, -1)
    }

    fun getPublishPosition() : Int {
        return AppInstanceHelper.getHelper().account.getInt(RTC_PUBLIC_ROTATE_POSITION, -1)
    }
}
