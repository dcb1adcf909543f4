/*
 * Lets the user choose between two media player options and saves the choice as the boolean
 * preference "play_media_use_exoplayer" through SPUtil. initViews reads the saved value and the
 * click listeners write it. Both paths end in updateSelection, which draws the check marks, so the
 * marks always match the saved value.
 */
package com.obvalia.settings

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.settings.databinding.ActivityMediaPlayerSelectBinding
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.RomUtil

@Route(path = "/rendavel_settings/activity/media/player/select")
class MediaPlayerSelectActivity :
    BaseBindingActivity<RendaVelViewModel, ActivityMediaPlayerSelectBinding>() {

    companion object {}

    override fun getLayoutResId(): Int {
        return R.layout.activity_media_player_select
    }

    override fun initViews() {
        // When nothing is saved yet, the default is true only when neither RomUtil.isEmui() nor
        // DeviceUtils.isHMS() returns true. For example, a device where isHMS() is true starts on
        // mediaPlayerText.
        updateSelection(
            SPUtil.getBoolean(
                "play_media_use_exoplayer", !RomUtil.isEmui() && !DeviceUtils.isHMS()
            )
        )
    }

    override fun registerListeners() {
        mBindingView.exoPlayerText.setOnClickListener {
            SPUtil.putBoolean("play_media_use_exoplayer", true)
            updateSelection(true)
        }
        mBindingView.mediaPlayerText.setOnClickListener {
            SPUtil.putBoolean("play_media_use_exoplayer", false)
            updateSelection(false)
        }
    }

    /**
     * Sets the end drawable on both rows every time, so one row shows the current mark and the
     * other shows the empty one. Setting only the chosen row would leave the old mark on the other
     * row.
     */
    private fun updateSelection(useExoplayer: Boolean) {
        if (useExoplayer) {
            mBindingView.exoPlayerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.rendavel_setting_select_current, 0
            )

            mBindingView.mediaPlayerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.rendavel_setting_select_none, 0
            )
        } else {
            mBindingView.mediaPlayerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.rendavel_setting_select_current, 0
            )

            mBindingView.exoPlayerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.rendavel_setting_select_none, 0
            )
        }
    }
}
