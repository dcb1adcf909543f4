/*
 * Receives raw audio frames from the Agora engine and forwards only recorded frames to
 * RTCEngineAgora.dispatchAudioFrame, with all frame parameters unchanged. The three playback and
 * mix hooks do nothing and return false. onRecordFrame returns true whether or not an engine is
 * set.
 */
package com.rendavel.rtc.agora;

import io.agora.rtc.IAudioFrameObserver;

public class AgoraAudioFrameObserver implements IAudioFrameObserver {

    private final RTCEngineAgora engine;
    public AgoraAudioFrameObserver(RTCEngineAgora rtcEngine) {
        this.engine = rtcEngine;
    }

    @Override
    public boolean onRecordFrame(byte[] audioData, int type, int samples, int bytesPerSample, int totalDelay) {
        if (engine != null) {
            engine.dispatchAudioFrame(audioData, type, samples, bytesPerSample, totalDelay);
        }
        return true;
    }

    @Override
    public boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        return false;
    }

    @Override
    public boolean onPlaybackFrameBeforeMixing(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, int uid) {
        return false;
    }

    @Override
    public boolean onMixedFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        return false;
    }
}
