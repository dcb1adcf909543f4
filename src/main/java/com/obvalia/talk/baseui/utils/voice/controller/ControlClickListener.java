/*
 * Toggles a VoiceSimpleControlView's voice on a tap. It pauses when the player is playing that
 * view's uri and otherwise starts playback, recording the click first and sending a click-tracking
 * event last.
 */
package com.obvalia.talk.baseui.utils.voice.controller;

import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;

class ControlClickListener implements View.OnClickListener {
    /**
     * Must be set before the first click, because onClick reads this view's player and uri
     * directly.
     */
    VoiceSimpleControlView controlView;

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        if (controlView.player.getStatus() == VoicePlayerStatus.kPlaying &&
                controlView.player.getCurrentSource().equals(controlView.uri)) {
            controlView.pausePlayback();
        } else {
            controlView.startPlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
