// Stand-in for the Agora RTC SDK: the events of an extra channel; none is ever sent here.
package io.agora.rtc;

public abstract class IRtcChannelEventHandler {
    public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {
    }

    public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
    }

    public void onChannelError(RtcChannel rtcChannel, int err) {
    }
}
