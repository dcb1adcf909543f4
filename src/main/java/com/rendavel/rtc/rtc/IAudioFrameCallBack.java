/*
 * Receives raw captured audio frames from dispatchAudioFrame while frames are enabled.
 */
package com.rendavel.rtc.rtc;

/**
 * 音频采集回调
 */

public interface IAudioFrameCallBack {
  void onRecordFrame(byte[] frame, int size, int channels, int samplerate, int source);
}
