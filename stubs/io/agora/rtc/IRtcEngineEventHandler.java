// Stand-in for the Agora RTC SDK: the engine's events; the stand-in engine connects to nothing, so none is ever sent.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    /**
     * Only a few of the real SDK's RtcStats fields are present, so code that reads others will not
     * compile against this stub.
     */
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;
        public double cpuAppUsage;
        public double cpuTotalUsage;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int receivedBitrate;
        public int rendererOutputFrameRate;
        public int rxStreamType;
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onCameraReady() {
    }

    public void onConnectionBanned() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onUserEnableVideo(int uid, boolean enabled) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    public void onVideoStopped() {
    }

    public void onWarning(int warn) {
    }
}
