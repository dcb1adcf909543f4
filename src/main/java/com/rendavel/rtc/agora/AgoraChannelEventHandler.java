/*
 * Receives the events of one extra RtcChannel and settles the RtcCallback that the engine stored
 * under that channel's id. A successful join removes the callback and answers it with the uid and
 * elapsed values; a channel error is passed to the engine to fail.
 */
package com.rendavel.rtc.agora;

import com.obvalia.log.Param;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.utils.ThreadHelper;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.RtcChannel;

/**
 * Events of an extra channel joined through JoinChannelTask: a join answers the channel's pending
 * callback, an error fails it.
 */
class AgoraChannelEventHandler extends IRtcChannelEventHandler {
    private final RTCEngineAgora engine;

    AgoraChannelEventHandler(RTCEngineAgora engine) {
        this.engine = engine;
    }

    @Override
    public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
        // Removing the callback, rather than just reading it, means each one is answered at most
        // once. A null map, or an id with no entry, leaves nothing to answer.
        final RtcCallback callback = engine.channelCallbacks != null
                ? engine.channelCallbacks.remove(rtcChannel.channelId()) : null;
        if (callback != null) {
            final Param param = new Param();
            param.put("uid", uid);
            param.put("elapsed", elapsed);
            // The success callback runs through ThreadHelper.post, not directly inside this event
            // method.
            ThreadHelper.post(() -> callback.onSuccess(param));
        }
    }

    @Override
    public void onChannelError(RtcChannel rtcChannel, int err) {
        engine.postFailChannel(rtcChannel.channelId());
    }
}
