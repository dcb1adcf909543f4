/*
 * Controls playback of one media file through an engine: opening or playing a path, seeking,
 * pausing, stopping, volume, mute and release. Listeners report state changes, progress and
 * completion. BaseRTCEngine.getPlayer returns null unless a subclass overrides it.
 */
package com.rendavel.rtc.rtc;

import android.view.View;

public interface RTCPlayer {
  int open(String path, int duration);

  void play(String path, int duration, boolean flag);

  void setMute(boolean mute);

  void prepare();

  void setProgressCallback(OnProgressChangedCallback callback);

  int setVolume(int volume);

  void release();

  void stop();

  void pause();

  void setView(View view);

  void setStateChangedCallback(OnStateChangedCallback callback);

  void setPlayCompleteCallback(PlayCompleteCallback callback);

  long getDuration();

  void seek(long position);

  void playFrom(long looperId, boolean looping, int offset);

  interface PlayCompleteCallback {
    void onComplete();

    void onFileComplete(long roomI, String fileI);
  }

  interface OnStateChangedCallback {
    void onStateChanged(long file, int state);
  }

  interface OnProgressChangedCallback {
    void onProgress(long durationMs, long duration);
  }
}
