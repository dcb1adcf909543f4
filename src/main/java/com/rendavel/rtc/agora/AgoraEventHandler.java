/*
 * Turns Agora engine callbacks into the app's own handling. Many callbacks forward some of their
 * arguments to engine.getEventHandler(). Many also build a Param and pass it, with a name and a
 * numeric code, to dispatchEvent; this runs reportDataCollected through ThreadHelper, so the
 * options' OnDataCollectedCallback receives it tagged "agora". Join, rejoin and error callbacks
 * also call handleChannelJoined or postJoinFailed on RTCEngineAgora directly, and the first remote
 * video frame is announced on the default EventBus.
 */
package com.rendavel.rtc.agora;

import com.rendavel.rtc.rtc.OnDataCollectedCallback;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.utils.ClassRoomEvent;
import com.rendavel.rtc.rtc.utils.ThreadHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {

    private RTCEngineAgora engine;

    public AgoraEventHandler(RTCEngineAgora engine) {
        this.engine = engine;
    }


    /**
     * 数据采集埋点回调
     */
    private void reportDataCollected(String key, Object value, int code) {
        // Options and callback are read when the task runs, not when the event arrives; without an
        // engine, options or callback, the report is dropped.
        if (engine == null) {
            return;
        }
        final RtcEngineOptions mEngineOptions = engine.options;
        if (mEngineOptions != null) {
            OnDataCollectedCallback callback = mEngineOptions.getDataCollectedCallback();
            if (callback != null) {
                Param collectedParam = new Param();
                collectedParam.put(key, value);
                callback.onDataCollected("agora", code, collectedParam);
            }
        }
    }

    /**
     * 经由ThreadHelper调度回调数据采集
     */
    private void dispatchEvent(final String key, final Object value, final int code) {
        // Reporting runs wherever ThreadHelper.execute schedules it; the caller only supplies key,
        // value and code.
        ThreadHelper.execute(() -> reportDataCollected(key, value, code));
    }

    @Override
    public void onApiCallExecuted(int error, String api, String result) {
        super.onApiCallExecuted(error, api, result);
        // Only failed API calls, those with a non-zero error, are reported; successful calls
        // produce nothing.
        if (error != 0) {
            Param extra = new Param();
            extra.put("errorCode", error);
            extra.put("api", api);
            extra.put("result", result);
            dispatchEvent("apiError", extra, 8008);
        }
    }

    @Override
    public void onAudioEffectFinished(int soundId) {
        super.onAudioEffectFinished(soundId);
        engine.onEffectFinished(soundId);
    }

    @Override
    public void onAudioMixingFinished() {
        engine.getEventHandler().onAudioMixingFinished();
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        engine.getEventHandler().onAudioQuality(uid, quality, delay, lost);
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("quality", quality);
        extra.put("delay", delay);
        extra.put("lost", lost);
        dispatchEvent("audioQuality", extra, 8018);
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
        dispatchEvent("audioRouteChange", routing, 8015);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if(engine == null) {
            return;
        }
        // Every speaker is passed to notifySoundCapture keyed by its uid as a string; the entry
        // with uid 0 also sets the volume params.
        for (AudioVolumeInfo info : speakers) {
            String uid = "";
            if (0 ==  info.uid) {
                uid = "0";
            } else {
                uid = String.valueOf(info.uid);
            }
            engine.notifySoundCapture(uid, info.volume);
            if (info.uid == 0) {
                // Volume is rescaled by *100/255 with integer division: 255 gives 100, and 128
                // gives 12800/255 = 50.
                engine.setVolumeParams(info.volume * 100 / 255, info.vad);
            }
        }
    }

    @Override
    public void onCameraReady() {
        dispatchEvent("cameraReady", true, 8034);
    }

    @Override
    public void onConnectionBanned() {
        dispatchEvent("connectionBanned", true, 8007);
    }

    @Override
    public void onConnectionInterrupted() {
        dispatchEvent("connectionInterrupted", true, 8005);
    }

    @Override
    public void onConnectionLost() {
        dispatchEvent("connectionLost", true, 8006);

    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        Param extra = new Param();
        extra.put("state", state);
        extra.put("reason", reason);
        dispatchEvent("connectionChanged", extra, 8033);
    }

    @Override
    public void onError(int err) {
        // Every error reaches the app handler with true as the first argument and null as the
        // third, then is reported under 8002.
        engine.getEventHandler().onError(true, err, null);
        dispatchEvent("error", err, 8002);

        // Only error 17 also calls postJoinFailed on the engine.
        if (err == 17) {
            engine.postJoinFailed(err);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        super.onFirstLocalAudioFrame(elapsed);
        dispatchEvent("firstLocalAudioFrame", elapsed, 8014);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        engine.getEventHandler().onFirstLocalVideoFrame(width, height);
        Param extra = new Param();
        extra.put("elapsed", elapsed);
        extra.put("width", width);
        extra.put("height", height);
        dispatchEvent("firstLocalVideoFrame", extra, 8011);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        super.onFirstRemoteAudioFrame(uid, elapsed);
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("elapsed", elapsed);
        dispatchEvent("firstRemoteAudioFrame", extra, 8016);
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
        engine.getEventHandler().onFirstRemoteVideoDecoded(uid);
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("elapsed", elapsed);
        extra.put("width", width);
        extra.put("height", height);
        dispatchEvent("firstRemoteVideoDecoded", extra, 8019);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        // 收到远端首帧时发出事件
        Event event = new Event(ClassRoomEvent.ReceiveFirstFrameEvent);
        // The uid goes into the event data as a string, so subscribers can tell whose first frame
        // arrived.
        event.setData(String.valueOf(uid));
        EventBus.getDefault().post(event);
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("elapsed", elapsed);
        extra.put("width", width);
        extra.put("height", height);
        dispatchEvent("firstRemoteVideoFrame", extra, 8020);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The app handler is told first and handleChannelJoined runs after it;
        // onRejoinChannelSuccess repeats both calls, so both also run on every rejoin.
        engine.getEventHandler().onJoinChannelSuccess();
        engine.handleChannelJoined();
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        // Leave stats skip dispatchEvent and go straight to TKLog under 8601; nothing is sent when
        // stats is null.
        if (stats != null) {
            Param res = new Param();
            res.put("duration", stats.totalDuration);
            res.put("txBytes", stats.txBytes);
            res.put("rxBytes", stats.rxBytes);
            TKLog.reportParam(8601, res);
        }
    }



    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        engine.getEventHandler().onLocalVideoStats(stats.sentBitrate, stats.sentFrameRate);
        Param extra = new Param();
        extra.put("sentBitrate", stats.sentBitrate);
        extra.put("sentFrameRate", stats.sentFrameRate);
        dispatchEvent("localVideoStats", extra, 8012);
    }

    /**
     * Last-mile quality, remote video enable and video stopped notifications are overridden empty,
     * so they are dropped.
     */
    @Override
    public void onLastmileQuality(int quality) {
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        super.onMediaEngineLoadSuccess();
        dispatchEvent("mediaEngineLoaded", true, 8003);
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        super.onMediaEngineStartCallSuccess();
        dispatchEvent("mediaEngineStartCall", true, 8004);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // The app handler's second argument is always passed as 0L.
        engine.getEventHandler().onNetworkQuality(uid, 0L, txQuality, rxQuality);
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("txQuality", txQuality);
        extra.put("rxQuality", rxQuality);
        dispatchEvent("network", extra, 8010);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        // A rejoin reaches the app handler as an ordinary join, and the rejoin metric is
        // dispatched before handleChannelJoined runs.
        engine.getEventHandler().onJoinChannelSuccess();
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("elapsed", elapsed);
        dispatchEvent("rejoinChannel", extra, 8009);

        engine.handleChannelJoined();
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        engine.getEventHandler().onRemoteVideoStats(stats.uid, stats.delay, stats.receivedBitrate, stats.rendererOutputFrameRate);
        Param extra = new Param();
        extra.put("uid", stats.uid);
        extra.put("delay", stats.delay);
        extra.put("receivedBitrate", stats.receivedBitrate);
        extra.put("rendererOutputFrameRate", stats.rendererOutputFrameRate);
        extra.put("rxStreamType", stats.rxStreamType);
        dispatchEvent("remoteVideoStats", extra, 8023);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // Unlike onLeaveChannel, these periodic stats go through the data-collected callback and
        // add bitrates, user count and CPU usage.
        Param res = new Param();
        res.put("duration", stats.totalDuration);
        res.put("txBytes", stats.txBytes);
        res.put("rxBytes", stats.rxBytes);
        res.put("txAudioKBitrate", stats.txAudioKBitRate);
        res.put("rxAudioKBitrate", stats.rxAudioKBitRate);
        res.put("txVideoKBitrate", stats.txVideoKBitRate);
        res.put("rxVideoKBitrate", stats.rxVideoKBitRate);
        res.put("userCount", stats.users);
        res.put("cpuAppUsage", stats.cpuAppUsage);
        res.put("cpuTotalUsage", stats.cpuTotalUsage);
        dispatchEvent("rtcStats", res, 8028);

    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        engine.getEventHandler().onUserJoined(uid);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("muted", muted);
        dispatchEvent("audioMuted", extra, 8017);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("muted", muted);
        dispatchEvent("videoMuted", extra, 8022);

    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("reason", reason);
        dispatchEvent("offline", extra, 8026);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        super.onVideoSizeChanged(uid, width, height, rotation);
        Param extra = new Param();
        extra.put("uid", uid);
        extra.put("width", width);
        extra.put("height", height);
        extra.put("rotation", rotation);
        dispatchEvent("videoSizeChanged", extra, 8031);
    }

    @Override
    public void onVideoStopped() {
    }

    @Override
    public void onWarning(int warn) {
        // Only warning 106 reaches the app handler, as onError with false as the first argument;
        // every warning, 106 included, is still reported under 8001.
        if (106 == warn) {
            engine.getEventHandler().onError(false, warn, null);
        }
        dispatchEvent("warning", warn, 8001);
    }

}
