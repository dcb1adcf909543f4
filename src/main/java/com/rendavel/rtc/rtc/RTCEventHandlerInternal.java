/*
 * Fans events out to every registered RTCEventHandler on the main thread. Each on-method captures
 * its arguments and posts a Runnable to a main-looper Handler, so it returns at once and the
 * handlers run later. The matching dispatch method then loops over the handler set. The set is
 * copy-on-write, so a handler may add or remove handlers during a dispatch without breaking the
 * loop. A few extra methods adapt engine-style callbacks onto this interface or only log
 * statistics.
 */
package com.rendavel.rtc.rtc;

import android.os.Handler;
import android.os.Looper;

import com.obvalia.utils.LogEx;

import java.util.concurrent.CopyOnWriteArraySet;

public class RTCEventHandlerInternal implements RTCEventHandler {
  /**
   * Bound to the main looper, so every dispatch runs on the main thread whichever thread raised
   * the event.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Iteration works on a snapshot, so a handler added or removed mid-dispatch affects only later
   * events; adding a handler twice keeps a single entry.
   */
  private CopyOnWriteArraySet<RTCEventHandler> handlers = new CopyOnWriteArraySet<>();

  public void addHandler(RTCEventHandler eventHandler) {
    handlers.add(eventHandler);
  }

  public void removeHandler(RTCEventHandler eventHandler) {
    handlers.remove(eventHandler);
  }

  @Override
  public void onUserJoined(final long roomId, final long playerId, final int exceptionFlags, final int muteFlags) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchUserJoined(roomId, playerId, exceptionFlags, muteFlags);
      }
    });
  }

  @Override
  public void onUserJoinedWithExtra(final long roomId, final long playerId, final int exceptionFlags, final int muteFlags, final int recordFlags) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchUserJoinedWithExtra(roomId, playerId, exceptionFlags, muteFlags, recordFlags);
      }
    });
  }

  @Override
  public void onPeerJoined(final int peerUid) {
    // The mask logs the id as unsigned, so -1 logs as 4294967295; handlers still receive the
    // signed value.
    LogEx.debug("peerId: " + (0xFFFFFFFFl & peerUid));
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchPeerJoined(peerUid);
      }
    });
  }

  @Override
  public void onStatusChanged(final int state, final int statsFlags, final int exceptionFlags, final int recordFlags) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchStatusChanged(state, statsFlags, exceptionFlags, recordFlags);
      }
    });
  }

  @Override
  public void onRecordStarted(final long roomId, final long playerId) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchRecordStarted(roomId, playerId);
      }
    });
  }

  @Override
  public void onPeerLeft(final int peerUid) {
    // Logs the id as unsigned, as onPeerJoined does.
    LogEx.debug("peerId: " + (0xFFFFFFFFl & peerUid));
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchPeerLeft(peerUid);
      }
    });
  }

  @Override
  public void onError(final boolean result, final int errorCode, final String errorInfo) {
    // Logged at once on the calling thread; handlers see the error only after the main thread runs
    // the post.
    LogEx.debug("errCode: " + errorCode + ", errMsg: " + errorInfo);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchError(result, errorCode, errorInfo);
      }
    });
  }

  @Override
  public void onRecordStopped(final long roomId, final long playerId) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchRecordStopped(roomId, playerId);
      }
    });
  }

  @Override
  public void onVolumeIndication(final int endId, final int duration, final short volumeLeft, final short volumeRight) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchVolumeIndication(endId, duration, volumeLeft, volumeRight);
      }
    });
  }

  @Override
  public void onNetworkChanged(final int reason, final int errorCode) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchNetworkChanged(reason, errorCode);
      }
    });
  }

  @Override
  public void onJoinRoom() {
    LogEx.debug("onJoinRoom");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchJoinRoom();
      }
    });
  }

  @Override
  public void onRoleChanged(final int oldRole, final int currentRole) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchRoleChanged(oldRole, currentRole);
      }
    });
  }

  @Override
  public void onAudioMixingFinished() {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchAudioMixingFinished();
      }
    });
  }

  private void dispatchRecordStarted(long roomId, long playerId) {
    // If one handler throws, the handlers after it are not called for this event.
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onRecordStarted(roomId, playerId);
    }
  }

  private void dispatchRecordStopped(long roomId, long playerId) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onRecordStopped(roomId, playerId);
    }
  }

  private void dispatchAudioMixingFinished() {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onAudioMixingFinished();
    }
  }

  private void dispatchVolumeIndication(int endId, int duration, short volumeLeft, short volumeRight) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onVolumeIndication(endId, duration, volumeLeft, volumeRight);
    }
  }

  private void dispatchError(boolean result, int errorCode, String errorMsg) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onError(result, errorCode, errorMsg);
    }
  }

  private void dispatchNetworkChanged(int reason, int errorCode) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onNetworkChanged(reason, errorCode);
    }
  }

  private void dispatchJoinRoom() {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onJoinRoom();
    }
  }

  private void dispatchRoleChanged(int oldRole, int currentRole) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onRoleChanged(oldRole, currentRole);
    }
  }

  private void dispatchUserJoined(long roomId, long playerId, int exceptionFlags, int muteFlags) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onUserJoined(roomId, playerId, exceptionFlags, muteFlags);
    }
  }

  private void dispatchPeerJoined(int peerUid) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onPeerJoined(peerUid);
    }
  }

  private void dispatchPeerLeft(int peerUid) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onPeerLeft(peerUid);
    }
  }

  private void dispatchStatusChanged(int statsFlags, int state, int exceptionFlags, int recordFlags) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onStatusChanged(statsFlags, state, exceptionFlags, recordFlags);
    }
  }

  private void dispatchUserJoinedWithExtra(long roomId, long playerId, int exceptionFlags, int muteFlags, int recordFlags) {
    for (RTCEventHandler eventHandler : handlers) {
      eventHandler.onUserJoinedWithExtra(roomId, playerId, exceptionFlags, muteFlags, recordFlags);
    }
  }

  /**
   * The engine joined the room's channel; handlers hear it as onJoinRoom.
   */
  public void onJoinChannelSuccess() {
    onJoinRoom();
  }

  /**
   * A remote user joined; handlers hear it as onPeerJoined.
   */
  public void onUserJoined(int uid) {
    // This int overload reaches handlers as onPeerJoined, unlike the four-argument onUserJoined,
    // which reaches their onUserJoined.
    onPeerJoined(uid);
  }

  /**
   * Network quality of a user (uid 0 is the local one); handlers hear the send and receive
   * quality as onNetworkChanged.
   */
  public void onNetworkQuality(int uid, long reserved, int txQuality, int rxQuality) {
    // uid and reserved are dropped, so handlers cannot tell whose quality changed; txQuality
    // arrives as reason and rxQuality as errorCode.
    onNetworkChanged(txQuality, rxQuality);
  }

  // The statistics below have no handler method; they are logged only.

  public void onAudioQuality(int uid, int quality, short delay, short lost) {
    // Logged on the calling thread; nothing is posted to the main thread.
    LogEx.debug("rtc audio quality uid: " + uid + ", quality: " + quality + ", delay: " + delay + ", lost: " + lost);
  }

  public void onFirstLocalVideoFrame(int width, int height) {
    LogEx.debug("rtc first local video frame " + width + "x" + height);
  }

  public void onFirstRemoteVideoDecoded(int uid) {
    LogEx.debug("rtc first remote video decoded uid: " + uid);
  }

  public void onLocalVideoStats(int sentBitrate, int sentFrameRate) {
    LogEx.debug("rtc local video bitrate: " + sentBitrate + ", fps: " + sentFrameRate);
  }

  public void onRemoteVideoStats(int uid, int delay, int receivedBitrate, int frameRate) {
    LogEx.debug("rtc remote video uid: " + uid + ", delay: " + delay + ", bitrate: " + receivedBitrate + ", fps: " + frameRate);
  }
}
