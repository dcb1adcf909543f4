// Stand-in for the Agora RTC SDK: an extra channel; there is no RTC service here, so joining fails.
package io.agora.rtc;

import io.agora.rtc.models.ChannelMediaOptions;

public class RtcChannel {
    private final String channelId;
    private IRtcChannelEventHandler eventHandler;
    private int clientRole = 2;

    RtcChannel(String channelId) {
        this.channelId = channelId;
    }

    public String channelId() {
        return channelId;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public void setRtcChannelEventHandler(IRtcChannelEventHandler handler) {
        eventHandler = handler;
    }

    public int joinChannel(String token, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        return RtcEngine.ERR_NOT_INITIALIZED;
    }

    public int leaveChannel() {
        return 0;
    }

    public int destroy() {
        eventHandler = null;
        return 0;
    }
}
