/*
 * Contract each RTC backend implements: room join and leave, local and remote views, muting,
 * recording, audio and video settings, media players and event-handler registration, plus the
 * video-consumer calls it inherits. BaseRTCEngine supplies the shared parts, and RTCEngineFactory
 * hands out instances keyed by engine type.
 */
package com.rendavel.rtc.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;
import com.rendavel.rtc.rtc.videosource.RendavelVideoSource;

/**
 * RTC 引擎
 */
public interface RTCEngine extends RendavelVideoSource.VideoConsumer {

  int setAudioRoute(boolean enableSpeaker);

  View createView(boolean hardwareAcceleration, boolean reuse);

  void setLocalView(View view);

  void setRemoteView(SurfaceView rsv, long playerId);

  void setRemoteVideoView(View v, long playerId);

  void setVideoSource2(IRtcVideoSource videoSource);

  void setPreviewView(SurfaceView view);

  int muteRemoteStream(long playerId, boolean remoteAudioStreamMute);

  int muteRemoteVideo(long playerId, boolean remoteVideoStreamMute);

  @Deprecated
  int startRecordLegacy(String path, boolean stop, int timeout);

  int getRecordState();

  @Deprecated
  long getLocalUid();

  int getSessionState();

  int getNetworkQuality();

  void setFaceRenderer(IFaceRenderWrapper v);

  int setPlayVolume2(int boost);

  int setClientRole(int role);

  int setVideoProfile(int bitrate);

  int setVideoMute(boolean mute);

  void setAudioProfile2(int profile, RtcCallback callback);

  void setVolume2(int boost);

  long getUserId();

  void sendCustomMessage(int type, String data, boolean reliable,
                         RtcCallback callback);

  int getPlayState();

  SurfaceView getLocalView();

  int startRecordToFile(String path, boolean stop, int timeout, boolean override);

  RTCPlayer getPlayer(long player);

  String getVersion();

  String getLogPath();

  IRtcVideoSource createVideoSource(Context context, String path, int width, int height);

  /**
   * BaseRTCEngine turns this call into joinRoomWithOptions with preview off and no callback.
   */
  void joinRoom(long playerId, long roomId, String token, String stream);

  /**
   * BaseRTCEngine passes the value to leave as the room id, with no callback.
   */
  void leaveRoom(long room);


  void resume2();

  void joinRoomWithOptions(JoinRoomOptions options, RtcCallback callback);

  void onAfterLeave();

  void setAudioMode(int mode);

  void addEventHandler(RTCEventHandler handler);

  void removeEventHandler(RTCEventHandler handler);

  int togglePause();

  /**
   * BaseRTCEngine toggles only when the value differs and returns 0 otherwise.
   */
  int setPaused(boolean paused);

  void setTag(String tag);

  /**
   * In BaseRTCEngine, stopRecord(null) runs on the main thread after timeout ms, unless
   * stopRecord, reset or another startRecord cancels it first.
   */
  void startRecord(RtcCallback callback, long timeout);

  void stopRecord(RtcCallback callback);

  void leave(long roomId, RtcCallback callback);

  void setAudioMute(boolean mute);

  RTCEngineDesc getDesc();

  /**
   * BaseRTCEngine's version first leaves any room that is still joined.
   */
  void initEngine(RtcEngineOptions options, InitSdkFinishCallback callback);
}
