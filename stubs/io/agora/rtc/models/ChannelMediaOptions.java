// Stand-in for the Agora RTC SDK: whether an extra channel's audio and video are received.
package io.agora.rtc.models;

public class ChannelMediaOptions {
    public boolean autoSubscribeAudio = true;
    public boolean autoSubscribeVideo = true;
}
