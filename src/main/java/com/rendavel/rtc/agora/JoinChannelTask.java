/*
 * Runs a join of one extra RtcChannel on the shared RTCEngineAgora, using the room id as the
 * channel id. It creates and records the channel, applies the subscribe options, joins, and
 * attaches an AgoraChannelEventHandler. On success it stores the callback in the engine's
 * channelCallbacks so it can be answered later. Any failure goes straight to the engine's
 * onJoinRoomFailed.
 */
package com.rendavel.rtc.agora;

import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;

import io.agora.rtc.RtcChannel;
import io.agora.rtc.models.ChannelMediaOptions;

import java.util.HashMap;

class JoinChannelTask implements Runnable {
    /**
     * The caller must set all three package-private fields before run; there is no constructor,
     * and a null field fails with a NullPointerException.
     */
    RtcCallback callback;
    RTCEngineAgora engine;
    JoinRoomOptions roomOptions;

    @Override
    public void run() {
        if (engine.getOrCreateEngine() != null) {
                    // The room id as a decimal string is the channel id, and the same string later
                    // keys channelCallbacks.
                    RtcChannel channel = engine.getOrCreateEngine().createRtcChannel(Long.toString(roomOptions.getRoomId()));
                    if (channel == null) {
                        engine.onJoinRoomFailed(2, -1L, callback);
                        engine.getEventHandler().onError(true, -1, "agora engine invalid");
                    } else {
                        // The channel is recorded before joining, so destroyChannel can still find
                        // and destroy it when the join returns an error.
                        engine.channels.put(channel.channelId(), channel);
                        channel.setClientRole(2);
                        ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
                        channelMediaOptions.autoSubscribeAudio = roomOptions.isAutoSubscribe();
                        channelMediaOptions.autoSubscribeVideo = roomOptions.isAutoSubscribe();
                        // The user id is cast to int, which keeps only its low 32 bits.
                        int result = channel.joinChannel(roomOptions.getRoomKey(), "", (int) roomOptions.getUserId(), channelMediaOptions);
                        channel.setRtcChannelEventHandler(new AgoraChannelEventHandler(engine));

                        if (result == 0) {
                            if (engine.channelCallbacks == null) {
                                engine.channelCallbacks = new HashMap<>();
                            }
                            // The callback is kept only when joinChannel returned 0; a non-zero
                            // result is reported at once instead.
                            engine.channelCallbacks.put( String.valueOf(roomOptions.getRoomId()),callback);
                        } else {
                            engine.onJoinRoomFailed(2, result, callback);
                        }
                    }
                } else {
                    engine.onJoinRoomFailed(2, -1L, callback);
                    engine.getEventHandler().onError(true, -1, "agora engine invalid");
                }
    }
}
