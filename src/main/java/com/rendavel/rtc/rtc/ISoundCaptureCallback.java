/*
 * Receives captured sound as a string; its sample rate replaces the engine default.
 */
package com.rendavel.rtc.rtc;

public interface ISoundCaptureCallback {
  int getSampleRate();
  void onSoundCapture(String data, int size);
}
