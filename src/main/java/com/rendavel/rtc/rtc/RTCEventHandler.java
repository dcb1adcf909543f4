/*
 * Listener for room, peer, recording, volume, network, role and error events.
 * RTCEventHandlerInternal delivers every call on the main thread. For onError, BaseRTCEngine
 * passes quit false for refused audio focus and true when a queued task blocks too long.
 */
package com.rendavel.rtc.rtc;

/**
 * RTC 事件处理
 */
public interface RTCEventHandler {
  void onUserJoined(long roomId, long playerId, int exceptionFlags, int muteFlags);

  void onUserJoinedWithExtra(long roomId, long playerId, int exceptionFlags, int muteFlags,
                             int recordState);

  void onPeerJoined(int peerId);

  void onStatusChanged(int reason, int errorCode, int reason2, int muteFlags);

  void onRecordStarted(long roomId, long playerId);

  void onPeerLeft(int peerId);

  void onError(boolean quit, int errorCode, String errorMsg);

  void onRecordStopped(long roomId, long playerId);

  void onVolumeIndication(int endId, int duration, short volumeLeft, short volumeRight);

  void onNetworkChanged(int reason, int errorCode);

  void onJoinRoom();

  void onRoleChanged(int oldRole, int currentRole);

  void onAudioMixingFinished();
}
