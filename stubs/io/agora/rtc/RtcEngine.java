// Stand-in for the Agora RTC SDK: the engine. There is no RTC service or media engine here: settings are accepted (0) and
// kept nowhere, while joining, recording, mixing and effects fail with ERR_NOT_INITIALIZED; no
// event is ever sent to the handler.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    /** Agora's error code for "the engine is not initialised". */
    public static final int ERR_NOT_INITIALIZED = -7;

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final IAudioEffectManager effectManager = new IAudioEffectManager() {
        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos) {
            return ERR_NOT_INITIALIZED;
        }

        @Override
        public int stopEffect(int soundId) {
            return ERR_NOT_INITIALIZED;
        }

        @Override
        public int stopAllEffects() {
            return ERR_NOT_INITIALIZED;
        }

        @Override
        public int setEffectsVolume(double volume) {
            return ERR_NOT_INITIALIZED;
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Context and appId are ignored and nothing is checked, unlike the real SDK, whose create can
     * throw when the engine cannot be made; here later calls get the first instance and keep its
     * handler.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    /**
     * Only forgets the shared instance so that the next create builds a new one, whereas the real
     * destroy also frees the engine's native resources.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    /**
     * A fixed label, unlike the real SDK, which returns its own version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * A plain SurfaceView that nothing ever draws into, unlike the real SDK, whose view shows the
     * video.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableHighPerfWifiMode(boolean enable) {
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        return ERR_NOT_INITIALIZED;
    }

    public int leaveChannel() {
        return 0;
    }

    public RtcChannel createRtcChannel(String channelId) {
        return new RtcChannel(channelId);
    }

    public int startAudioRecording(String filePath, int quality) {
        return ERR_NOT_INITIALIZED;
    }

    public int stopAudioRecording() {
        return ERR_NOT_INITIALIZED;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return ERR_NOT_INITIALIZED;
    }

    public int stopAudioMixing() {
        return ERR_NOT_INITIALIZED;
    }

    public int pauseAudioMixing() {
        return ERR_NOT_INITIALIZED;
    }

    public int resumeAudioMixing() {
        return ERR_NOT_INITIALIZED;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        return ERR_NOT_INITIALIZED;
    }

    public int getAudioMixingCurrentPosition() {
        return ERR_NOT_INITIALIZED;
    }

    public int getAudioMixingDuration() {
        return ERR_NOT_INITIALIZED;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return effectManager;
    }
}
