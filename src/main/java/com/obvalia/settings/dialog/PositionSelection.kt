/*
 * Stores two integer rotation positions in the helper's account preferences under separate keys,
 * each call overwriting the last value and queuing the write with apply.
 */
package com.obvalia.settings.dialog

import com.obvalia.utils.AppInstanceHelper

object PositionSelection {

    /**
     * 保存图像转向选择的位置
     * @param position 对应的位置
     */
    fun savePreviewRotatePosition(position: Int) {
        AppInstanceHelper.getHelper().account.edit()
            .putInt("rtc_preview_rotate_position", position).apply()
    }

    /**
     * 保存图像转向选择的位置
     * @param position 对应的位置
     */
    fun savePublicRotatePosition(position: Int) {
        AppInstanceHelper.getHelper().account.edit()
            .putInt("rtc_public_rotate_position", position).apply()
    }
}
