/*
 * Adapts the Zego live-room SDK to the BaseRTCEngine contract. initEngine turns the vendor key
 * into an app id and hands it to the ZegoApiManager singleton; on a zero result it wires the room,
 * publisher, player and device callbacks, a phone-call listener and an optional sound-level
 * monitor. The join task logs into the room, or only previews, then publishes the local stream
 * unless supervise mode is on and plays the remote streams it is given. The leave task logs out
 * and calls reset, which tears that state down. SDK events go out as Param maps through the
 * options' data-collected callback, each with its own numeric code. Asset playback runs on a
 * lazily built ZegoRecyclerPlayer and one lazily built ZegoMediaPlayer, and camera frames are
 * pushed to the SDK capture client with the rotation set by onFrameRotation.
 */
package com.rendavel.rtc.zego;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.camerakit.callback.OnFirstLocalVideoFrameCallback;
import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.camerakit.capture.PixelFormat;
import com.rendavel.rtc.camerakit.render.FISORenderView;
import com.rendavel.rtc.camerakit.render.FISORenderViewManager;
import com.rendavel.rtc.camerakit.render.view.SurfaceCallback;
import com.rendavel.rtc.rtc.BaseRTCEngine;
import com.rendavel.rtc.rtc.InitSdkFinishCallback;
import com.rendavel.rtc.rtc.RTCEngineDesc;
import com.rendavel.rtc.rtc.RTCEventHandler;
import com.rendavel.rtc.rtc.RTCHelper;
import com.rendavel.rtc.rtc.RTCPlayer;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.PositionSelection;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.utils.ClassRoomEvent;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;
import com.rendavel.rtc.zego.videosource.ZegoVideoSource;
import com.obvalia.log.Param;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.log.TKLog;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.utils.ZegoLogUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements PlayerCallback so the recycler player built in getRecyclerPlayer can report finished
 * ids back through onPlayFinished.
 */
public class RTCEngineZego extends BaseRTCEngine implements ZegoRecyclerPlayer.PlayerCallback {
    /**
     * 主播推流的视频id
     */
    private String publishStreamId;
    /**
     * 观众观看主播推流视频的id
     */
    private Map<String, String> remoteStreamIds;
    /**
     * Playing flag per media-player index, set true in onPlayStart and false on play end or error;
     * created lazily by getMediaPlayStates and set back to null in reset.
     */
    private Map<Integer, Boolean> mediaPlayStates;

    /**
     * Built on first use by getRecyclerPlayer with this engine as its callback; reset releases it
     * and nulls it, so the next use builds a fresh one.
     */
    private ZegoRecyclerPlayer recyclerPlayer;
    /**
     * Single media player built by getMediaPlayer; getUserId, getLocalUid and setVideoProfile read
     * it without creating it and return -1 while it is null.
     */
    private ZegoMediaPlayer mediaPlayer;
    /**
     * Created and enabled by startOrientationListener only when no fixed orientation applies;
     * reset disables it and drops the reference.
     */
    private OrientationEventListener orientationListener;

    /**
     * Set when the phone starts ringing and cleared when the call state returns to idle, so
     * publishing is resumed only after a ring this listener recorded.
     */
    private boolean isRinging;
    /**
     * Degrees written by onFrameRotation and read for every pushed frame in onVideoFrame; volatile
     * so a new value is visible to whichever thread delivers frames.
     */
    private volatile int videoRotation;
    /**
     * volatile so the join task's run method sees the value stored by createJoinTask even when it
     * executes on another thread.
     */
    private volatile boolean previewMode;

    /**
     * Players per user id; releaseVideoPlayers releases each and nulls the map, and getPlayer
     * rebuilds the map and any missing or released player on demand.
     */
    private HashMap<Long, ZegoVideoPlayer> videoPlayers = new HashMap<>();

    /**
     * Holds at most one surface callback per remote SurfaceView, so playing a stream into the same
     * view again replaces the old callback instead of stacking another.
     */
    private final Map<SurfaceView, SurfaceHolder.Callback> remoteSurfaceCallbacks = new HashMap<>();

    /**
     * Kept so stopPhoneStateListener can unregister the same instance that was registered.
     */
    private ZegoPhoneStateListener phoneStateListener;
    /**
     * Wraps the options' sound-capture callback; kept so stopSoundLevelMonitor can release it.
     */
    private ZegoSoundCallback soundCallback;
    /**
     * Non-null only between startRecord and stopMediaRecord; once cleared, the next startRecord
     * builds a new recorder with a new result callback.
     */
    private ZegoMediaRecorder mediaRecorder;

    /**
     * Media-player index to play id, read when an index other than 3 ends or fails; Map.get yields
     * null for an index with no stored id, and that null is passed on to postEffectFinished.
     */
    private Map<Integer, String> mediaPlayIds;

    public RTCEngineZego(Context context) {
        super(context);
    }

    /**
     * Connection events are forwarded unchanged as data-collected reports, each with its own code
     * from 8102 to 8105.
     */
    private class ZegoRoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomID, String customReason) {
            // Only the reason or error code is reported; the room id and custom reason are not
            // forwarded.
            reportDataCollected("kickOut", reason, 8102);
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
            reportDataCollected("disconnect", errorCode, 8103);
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
            reportDataCollected("reconnect", errorCode, 8104);
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
            reportDataCollected("tempBroken", errorCode, 8105);
        }


        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfoList, String roomId) {
            // Type 2001 plays the listed streams; type 2002 first reports the uids of the listed
            // streams as code 8113 and then stops playing them; any other type is only logged.
            if (2001 == type) {
                startPlayingStreams(streamInfoList);
            } else if (2002 == type) {
                ArrayList<Long> uidArray = new ArrayList<>();
                if (streamInfoList.length > 0) {
                    for (ZegoStreamInfo info : streamInfoList) {
                        // Empty or non-numeric user ids are reported as 0, e.g. "abc" and "" both
                        // become 0 while "42" becomes 42.
                        long uid = Long.parseLong(!TextUtils.isEmpty(info.userID)
                                && TextUtils.isDigitsOnly(info.userID) ? info.userID : "0");
                        uidArray.add(uid);
                    }
                }
                Param param = new Param();
                param.put("uids", uidArray);
                reportDataCollected("streamDeleted", param, 8113);
                stopPlayingStreams(streamInfoList);
            } else {
                LogEx.info("unexcepted type : " + type);
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {

        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {

        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
            // Reports the user's send and receive quality together as one network event with code
            // 8115.
            Param param = new Param();
            param.put("uid", userId);
            param.put("txQuality", txQuality);
            param.put("rxQuality", rxQuality);
            reportDataCollected("network", param, 8115);
        }

        @Override
        public void onTokenWillExpired(String roomID, int remainTimeInSecond) {

        }
    }

    /**
     * Only state and quality updates are forwarded, as codes 8107 and 8108; the other callbacks
     * are empty.
     */
    private class ZegoLivePublisherCallback implements IZegoLivePublisherCallback {

        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
            // Only the state code is reported; the stream id and the info map are dropped.
            reportDataCollected("publishState", stateCode, 8107);
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality) {
            // Both the fps and vencFps keys are filled from vencFps, while cfps comes from the
            // capture rate vcapFps.
            Param param = new Param();
            param.put("fps", quality.vencFps);
            param.put("cfps", quality.vcapFps);
            param.put("vencFps", quality.vencFps);
            param.put("kbps", quality.vkbps);
            param.put("acapFps", quality.acapFps);
            param.put("afps", quality.anetFps);
            param.put("akbps", quality.akbps);
            param.put("rtt", quality.rtt);
            param.put("pktLostRate", quality.pktLostRate);
            param.put("quality", quality.quality);
            param.put("isHardwareVenc", quality.isHardwareVenc);
            param.put("width", quality.width);
            param.put("height", quality.height);
            param.put("cpuTotalUsage", quality.cpuTotalUsage);
            reportDataCollected("publishQuality", param, 8108);
        }

        @Override
        public void onCaptureVideoFirstFrame() {

        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {

        }

        @Override
        public void onCaptureAudioFirstFrame() {
        }
    }

    /**
     * State and quality per stream are forwarded as codes 8109 and 8110; the invite, end and size
     * callbacks are empty.
     */
    private class ZegoLivePlayerCallback implements IZegoLivePlayerCallback {

        @Override
        public void onPlayStateUpdate(int stateCode, String streamId) {
            Param param = new Param();
            param.put("stateCode", stateCode);
            param.put("streamID",streamId);
            reportDataCollected("playState", param, 8109);
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) {
            Param param = new Param();
            // fps is filled from vnetFps and kbps from vkbps; the remaining keys mirror the
            // quality fields of the same name.
            param.put("fps", quality.vnetFps);
            param.put("vdjFps", quality.vdjFps);
            param.put("vdecFps", quality.vdecFps);
            param.put("vrndFps", quality.vrndFps);
            param.put("kbps", quality.vkbps);
            param.put("afps", quality.anetFps);
            param.put("adjFps", quality.adjFps);
            param.put("adecFps", quality.adecFps);
            param.put("arndFps", quality.arndFps);
            param.put("akbps", quality.akbps);
            param.put("audioBreakRate", quality.audioBreakRate);
            param.put("videoBreakRate", quality.videoBreakRate);
            param.put("rtt", quality.rtt);
            param.put("pktLostRate", quality.pktLostRate);
            param.put("quality", quality.quality);
            param.put("delay", quality.delay);
            param.put("isHardwareVdec", quality.isHardwareVdec);
            param.put("width", quality.width);
            param.put("height", quality.height);
            if (!TextUtils.isEmpty(streamId)) {
                // The uid is the text before the first dash, e.g. stream "42-7" gives uid "42",
                // matching the userId-roomId form that startPublishing builds; a stream id without
                // a dash adds no uid.
                if (streamId.contains("-")){
                    String uid = streamId.split("-")[0];
                    param.put("uid", uid);
                }
            }
            reportDataCollected("playQuality", param, 8110);
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onVideoSizeChangedTo(String rtmpUrl, int width, int height) {
        }
    }

    private class ZegoDeviceEventCallback implements IZegoDeviceEventCallback {

        @Override
        public void onDeviceError(String deviceName, int errorCode) {
            // Device failures are reported with the device name and SDK code as code 8106.
            Param param = new Param();
            param.put("deviceName", deviceName);
            param.put("errorCode", errorCode);
            reportDataCollected("deviceError", param, 8106);
        }
    }

    /**
     * Pauses publishing while the phone rings and restores it once the call state is idle again;
     * registerPhoneStateListener attaches it only when READ_PHONE_STATE is granted.
     */
    private class ZegoPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // An answered call goes RINGING, OFFHOOK, IDLE; OFFHOOK does nothing, so isRinging
            // stays true and the IDLE branch still resumes publishing after the call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isRinging = true;
                    Param param = new Param();
                    param.put("ring", isRinging);
                    ZegoLiveRoom liveRoom = getLiveRoom();
                    if (null != liveRoom) {
                        // Module 12 is paused before publishing stops here and resumed before
                        // publishing restarts in the idle branch, so the two calls stay paired.
                        liveRoom.pauseModule(12);
                        liveRoom.stopPublishing();
                    }
                    param.put("engine valid", null != liveRoom);
                    TKLog.log("phoneState", param);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Only resumes after a ring this listener recorded; an IDLE state with no ring
                    // before it is ignored.
                    if (isRinging) {
                        isRinging = false;
                        param = new Param();
                        param.put("ring", isRinging);
                        String userName = options == null ? "" : options.getUserName();
                        liveRoom = getLiveRoom();
                        if (null != liveRoom) {
                            liveRoom.resumeModule(12);
                            // Republishes under the stream id saved by startPublishing, with the
                            // user name from options or an empty name when options is null.
                            liveRoom.startPublishing(publishStreamId, userName, 0);
                        }
                        param.put("engine valid", null != liveRoom);
                        TKLog.log("phoneState", param);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Media-player events arrive per index; at the end of a playback, index 3 goes to
     * onAudioMixingFinished and any other index to postEffectFinished with its stored play id.
     */
    private class ZegoMediaPlayerCallback implements IZegoMediaPlayerWithIndexCallback {

        @Override
        public void onPlayEnd(int index) {
            // Marks the index stopped before any listener is notified.
            getMediaPlayStates().put(index, false);
            if (index == 3) {
                getEventHandler().onAudioMixingFinished();

            } else {
                String playId = getMediaPlayIds().get(index);
                postEffectFinished(playId, true);
            }
        }

        @Override
        public void onPlayError(int errorCode, int index) {
            // Errors are reported as code 8101 with index and code, then finish like onPlayEnd but
            // with a false success flag.
            getMediaPlayStates().put(index, false);
            Param param = new Param();
            param.put("index", index);
            param.put("code", errorCode);
            reportDataCollected("mediaPlayError", param, 8101);

            if (index == 3) {
                getEventHandler().onAudioMixingFinished();

            } else {
                String playId = getMediaPlayIds().get(index);
                postEffectFinished(playId, false);
            }
        }

        @Override
        public void onPlayStart(int index) {
            getMediaPlayStates().put(index, true);
        }

        @Override
        public void onVideoBegin(int index) {
        }

        @Override
        public void onAudioBegin(int index) {
        }

        @Override
        public void onBufferBegin(int index) {
        }

        @Override
        public void onBufferEnd(int index) {
        }

        @Override
        public void onPlayPause(int index) {
        }

        @Override
        public void onPlayResume(int index) {
        }

        @Override
        public void onPlayStop(int index) {
        }

        @Override
        public void onProcessInterval(long timestamp, int index) {
        }

        @Override
        public void onSeekComplete(int result, long millisecond, int index) {

        }

        @Override
        public void onSnapshot(Bitmap bmp, int index) {
        }

        @Override
        public void onLoadComplete(int index) {
        }

        @Override
        public void onReadEOF(int index) {

        }
    }

    /**
     * Lazily recreated because reset sets the map to null.
     */
    private Map<Integer, Boolean> getMediaPlayStates() {
        if (null == mediaPlayStates) {
            mediaPlayStates = new HashMap<>();
        }
        return mediaPlayStates;
    }

    @Override
    public View createView(boolean isPlatform, boolean isRender) {
        // Platform views come from FISORenderViewManager with the isRender flag; otherwise
        // getLocalView returns a new SurfaceView each call.
        if (isPlatform) {
            return FISORenderViewManager.create(context, isRender).getRenderView();
        } else {
            return getLocalView();
        }
    }

    @Override
    public void setVideoSource2(IRtcVideoSource source) {

    }

    /**
     * This engine supplies no external video source, so callers always get null.
     */
    @Nullable
    @Override
    public IRtcVideoSource createVideoSource(Context context, String realPath, int width, int height) {
        return null;
    }

    @Override
    public void initEngine(RtcEngineOptions options, InitSdkFinishCallback initCallback) {
        super.initEngine(options, initCallback);
        this.options = options;
        CameraLog.d("zego rtcEngineOptions valid: " + (options != null));

        // The vendor key is a comma-separated list of hex bytes, e.g. "0x1A, 0x2b" becomes the two
        // bytes 26 and 43.
        String vendorKey = options.getVendorKey();
        if (!TextUtils.isEmpty(vendorKey)) {
            String[] values = vendorKey.split(",");
            byte[] appId = new byte[values.length];
            for (int i = 0; i < appId.length; i++) {
                // Only a lowercase 0x prefix is stripped, so "0X1A" throws NumberFormatException
                // like any non-hex entry; values above 0xFF keep only their low byte after the
                // cast, e.g. "0x1FF" is 511 and stores -1.
                int value = Integer.valueOf(values[i].trim().replace("0x", ""), 16);
                appId[i] = (byte) value;
            }

            // The lambda receives the SDK error code and passes it with the caller's callback to
            // onSdkInitFinished.
            ZegoApiManager.getInstance().init(options, appId, errorCode -> onSdkInitFinished(initCallback, errorCode));
        } else if (null != initCallback) {
            initCallback.onFinish(false);
        }
    }


    /**
     * Zero means success; only then are rotation, SDK callbacks, the phone listener and the sound
     * monitor set up, but the caller's callback is told the boolean result in both cases.
     */
    private void onSdkInitFinished(InitSdkFinishCallback initCallback, int errorCode) {
        boolean initSdkSuccess = errorCode == 0;
        if (initSdkSuccess) {
            onFrameRotation(options.getRotation());
            setZegoCallbacks();
            registerPhoneStateListener();
            startSoundLevelMonitor();
        }

        if (null != initCallback) {
            initCallback.onFinish(initSdkSuccess);
        }

        LogEx.info("init zego sdk success ? " + initSdkSuccess);
    }

    private static void logRtc(String msg) {
        // String.valueOf turns a null message into "null" rather than failing.
        TKLog.reportEvent("rtc", String.valueOf(msg));
    }

    /**
     * Wraps the payload under the event name, e.g. kickOut with reason 4 is sent as {kickOut: 4}
     * with code 8102 and source "zego"; does nothing without options or a data-collected callback.
     */
    private void reportDataCollected(String name, Object jsonDescription, int code) {
        if (null == options || null == options.getDataCollectedCallback()) {
            return;
        }

        Param param = new Param();
        param.put(name, jsonDescription);
        options.getDataCollectedCallback().onDataCollected("zego", code, param);
    }

    /**
     * A new listener is built and isRinging reset on each call, but listen is called only when a
     * telephony service exists and READ_PHONE_STATE is granted.
     */
    private void registerPhoneStateListener() {
        phoneStateListener = new ZegoPhoneStateListener();
        isRinging = false;

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Reads the media player without creating it, so it yields -1 until getMediaPlayer has run and
     * again after reset; otherwise the player's getCurrentDuration value.
     */
    @Override
    public long getUserId() {
        if (null == mediaPlayer) {
            return -1;
        }

        return mediaPlayer.getCurrentDuration();
    }

    /**
     * Like getUserId it never creates the player: -1 until getMediaPlayer has built it, otherwise
     * the player's getDuration value.
     */
    @Override
    public long getLocalUid() {
        if (null == mediaPlayer) {
            return -1;
        }

        return mediaPlayer.getDuration();
    }

    /**
     * Starts the SDK's shared sound-level monitor only when options supply a sound-capture
     * callback; the monitoring cycle comes from getSampleRate.
     */
    private void startSoundLevelMonitor() {
        if (null == options || null == options.getSoundCaptureCallback()) {
            return;
        }

        soundCallback = new ZegoSoundCallback(options.getSoundCaptureCallback());
        ZegoSoundLevelMonitor.getInstance().setCycle(getSampleRate());
        ZegoSoundLevelMonitor.getInstance().setCallback(soundCallback);
        ZegoSoundLevelMonitor.getInstance().start();
    }

    /**
     * Called only from the successful branch of onSdkInitFinished; installs a new instance of each
     * of the four callback classes.
     */
    private void setZegoCallbacks() {
        ZegoLiveRoom liveRoom = getLiveRoom();
        liveRoom.setZegoDeviceEventCallback(new ZegoDeviceEventCallback());
        liveRoom.setZegoRoomCallback(new ZegoRoomCallback());
        liveRoom.setZegoLivePublisherCallback(new ZegoLivePublisherCallback());
        liveRoom.setZegoLivePlayerCallback(new ZegoLivePlayerCallback());
    }

    /**
     * The listener field and ringing flag are cleared even when listen was never called for lack
     * of permission.
     */
    private void stopPhoneStateListener() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager && null != phoneStateListener
                && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        phoneStateListener = null;
        isRinging = false;
    }

    /**
     * Safe to call twice: the second call finds mediaRecorder null, which is why both
     * createLeaveTask and reset can call it.
     */
    private void stopMediaRecord() {
        if (null != mediaRecorder) {
            mediaRecorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN);
            mediaRecorder = null;
        }
    }

    /**
     * Releases and drops the wrapper, then stops the singleton monitor and clears its callback
     * even when this engine never started it.
     */
    private void stopSoundLevelMonitor() {
        if (null != soundCallback) {
            soundCallback.release();
            soundCallback = null;
        }
        ZegoSoundLevelMonitor.getInstance().stop();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
    }

    @Override
    public String getVersion() {
        return ZegoLiveRoom.version();
    }

    @Override
    public void reset() {
        super.reset();
        // paused is forced true here; togglePause later passes it to setFrontCam.
        paused = true;
        publishStreamId = null;
        if (null != remoteStreamIds) {
            remoteStreamIds.clear();
            remoteStreamIds = null;
        }
        remoteSurfaceCallbacks.clear();

        if (null != orientationListener) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (null != mediaPlayStates) {
            mediaPlayStates.clear();
            mediaPlayStates = null;
        }

        // The recorder stops first, players are released before the API manager, and the player
        // fields are nulled only after their release calls.
        stopMediaRecord();
        // getRecyclerPlayer creates a player if none exists, so this line always has an instance
        // to release.
        getRecyclerPlayer().release();
        getMediaPlayIds().clear();
        releaseVideoPlayers();
        releaseMediaPlayer(mediaPlayer);
        releaseApiManager();

        mediaPlayer = null;
        recyclerPlayer = null;

        // Phone listener and sound monitor are stopped last; both methods tolerate never having
        // been started.
        stopPhoneStateListener();
        stopSoundLevelMonitor();

        CameraLog.d("zego rtcEngine released");
    }

    /**
     * Releases every non-null player and then nulls the map; getPlayer rebuilds it lazily.
     */
    public void releaseVideoPlayers() {
        HashMap<Long, ZegoVideoPlayer> players = videoPlayers;
        if (null != players) {
            for (Map.Entry<Long, ZegoVideoPlayer> entry : players.entrySet()) {
                ZegoVideoPlayer player = entry.getValue();
                if (null != player) {
                    player.release();
                }
            }
            videoPlayers.clear();
            videoPlayers = null;
        }
    }

    /**
     * Tolerates null, which is the case when getMediaPlayer was never called before reset.
     */
    private void releaseMediaPlayer(ZegoMediaPlayer player) {
        if (null != player) {
            player.setEventWithIndexCallback(null);
            player.uninit();
        }
    }

    public void releaseApiManager() {
        ZegoApiManager.getInstance().release();
    }

    @Override
    public Runnable createJoinTask(JoinRoomOptions options, RtcCallback rtcCallback) {
        // previewMode is captured when the task is built, not when it runs.
        previewMode = options.isPreview();
        return new Runnable() {
            @Override
            public void run() {
                // Preview mode skips login: it starts the preview, optionally tracks orientation,
                // signals the join and passes result 0 to onJoinRoomFailed at once.
                if (previewMode) {
                    startLocalPreview();
                    // The orientation listener is used only when the camera engine is off.
                    if (!RTCEngineZego.this.options.useCameraEngine()) {
                        startOrientationListener();
                    }

                    getEventHandler().onJoinRoom();
                    RTCEngineZego.this.onJoinRoomFailed(3, 0L, rtcCallback);
                } else {
                    ZegoLiveRoom liveRoom = getLiveRoom();
                    boolean loginCmdValid = false;
                    if (null != liveRoom) {
                        // loginRoom's boolean return decides the branch below; the final outcome
                        // arrives later in onLoginResult.
                        loginCmdValid = liveRoom.loginRoom(String.valueOf(options.getRoomId()),
                                2, (errorCode, streamInfoList) -> onLoginResult(rtcCallback, options, errorCode, streamInfoList));
                    }
                    // Preview and the join notification start as soon as loginRoom returns true,
                    // before onLoginResult delivers the outcome.
                    if (loginCmdValid) {
                        startLocalPreview();
                        if (!RTCEngineZego.this.options.useCameraEngine()) {
                            startOrientationListener();
                        }

                        getEventHandler().onJoinRoom();
                    } else {
                        // When loginRoom returns false or there is no live room, -1 goes both to
                        // onJoinRoomFailed and to the event handler as an error.
                        RTCEngineZego.this.onJoinRoomFailed(3, -1L, rtcCallback);
                        getEventHandler().onError(true, -1, "error login by zego sdk");
                    }
                }
            }

            private void onLoginResult(RtcCallback rtcCallback, JoinRoomOptions options, int errorCode, ZegoStreamInfo[] streamInfoList) {
                // Every login outcome, including success code 0, is passed to onJoinRoomFailed
                // before the branch below.
                onJoinRoomFailed(3, errorCode, rtcCallback);

                if (errorCode == 0) {
                    // 超级监课模式下只观看，不推流
                    if (!RTCEngineZego.this.options.isSuperviseMode()) {
                        startPublishing(options.getUserId(), options.getRoomId(), options.getStreamId());
                    }
                    // Streams already in the room arrive with the login result and are played
                    // here; later stream lists reach startPlayingStreams through onStreamUpdated.
                    startPlayingStreams(streamInfoList);
                } else {
                    getEventHandler().onError(true, errorCode, "error login by zego sdk");
                }
            }
        };
    }

    /**
     * First match wins: a preview position other than -1 converted by RTCHelper; else 1 for a
     * tablet with option orientation 2 or a rotated camera with option orientation 1; else the
     * display's current rotation.
     */
    private void updateAppOrientation(ZegoLiveRoom liveRoom) {
        if (-1 != PositionSelection.INSTANCE.getPreviewPosition()) {
            liveRoom.setAppOrientation(RTCHelper.degreesToRotationIndex(PositionSelection.INSTANCE.getPreviewPosition()));
            return;
        }

        WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        int orientation = manager.getDefaultDisplay().getRotation();
        if (AndroidPlatformUtil.isTablet(context) && options.getOrientation() == 2) {
            orientation = 1;
        }

        liveRoom.setAppOrientation(options.isCameraRotated() && options.getOrientation() == 1 ? 1 : orientation);
    }

    /**
     * Needs a live room; scale mode 1 is set and mic and camera are enabled before startPreview,
     * whose boolean result is logged.
     */
    private void startLocalPreview() {
        Param param = new Param();
        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null == liveRoom) {
            param.put("engine valid", false);
            TKLog.log("startPreview", param);
            return;
        }
        liveRoom.setCapturePipelineScaleMode(1);
        liveRoom.enableMic(true);
        liveRoom.enableCamera(true);
        boolean success = liveRoom.startPreview();
        param.put("startPreview", success);
        TKLog.log("startPreview", param);
    }

    /**
     * Lazily created and cleared, but kept as an object, by reset.
     */
    private Map<Integer, String> getMediaPlayIds() {
        if (null == mediaPlayIds) {
            mediaPlayIds = new HashMap<>();
        }

        return mediaPlayIds;
    }

    private void startPublishing(long userId, long roomId, String streamId) {
        // Without a stream id it becomes userId-roomId, e.g. user 42 in room 7 publishes "42-7",
        // which onPlayQualityUpdate later splits back to uid "42".
        if (TextUtils.isEmpty(streamId)) {
            streamId = String.format("%s-%s", userId, roomId);
        }

        // Every publish uses this same fixed user name, unlike the phone listener's republish,
        // which uses the name from options.
        String userName = String.format("%s is comming", "user");
        Param param = new Param();
        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null == liveRoom) {
            param.put("engine valid", false);
            TKLog.log("startPublishing", param);
            return;
        }

        updateAppOrientation(liveRoom);
        liveRoom.enableTrafficControl(3, true);
        liveRoom.setVideoCodecId(0, 0);
        // Saved before startPublishing so the phone listener and logoutRoom work with this id even
        // if the call returns false.
        publishStreamId = streamId;
        boolean embedLive = liveRoom.startPublishing(streamId, userName, 0);
        LogEx.info("zego sdk : publish stream result : " + embedLive);
        param.put("startPublishing", embedLive);
        TKLog.log("startPublishing", param);
    }

    /**
     * Publishing, preview and playback of the own stream are stopped only when a stream id was
     * saved; logout then runs and the room, publisher and player callbacks are detached.
     */
    private void logoutRoom(RtcCallback rtcCallback) {
        ZegoLiveRoom liveRoom = getLiveRoom();
        boolean logoutSuccess = false;
        if (null != liveRoom) {
            if (!TextUtils.isEmpty(publishStreamId)) {
                liveRoom.stopPublishing();
                liveRoom.stopPreview();
                liveRoom.setPreviewView(null);
                liveRoom.stopPlayingStream(publishStreamId);
            }
            logoutSuccess = liveRoom.logoutRoom();

            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
        }

        // reset clears publishStreamId and the players; the exit result, 0 or -1 from logoutRoom,
        // is reported afterwards.
        reset();
        onExitRoomFailed(3, logoutSuccess ? 0L : -1L, rtcCallback);
    }

    private void startPlayingStream(ZegoStreamInfo streamInfo) {
        Param param = new Param();
        // Skips the stream when there is no info or no remote view is registered at all; a user
        // without a view still plays, since Map.get returns null for that user.
        if (null == streamInfo || getViews().isEmpty()) {
            param.put("streamInfo", null == streamInfo);
            param.put("mRemoteVideoViews", getViews().isEmpty());
            TKLog.log("startPlaying", param);
            return;
        }

        String streamId = streamInfo.streamID;
        if (TextUtils.isEmpty(streamId)) {
            param.put("streamId invalid", true);
            TKLog.log("startPlaying", param);
            return;
        }

        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null == liveRoom) {
            param.put("engine valid", false);
            TKLog.log("startPlaying", param);
            return;
        }

        if (null == remoteStreamIds) {
            remoteStreamIds = new HashMap<>();
        }
        // Stored per user id so muteRemoteStream and muteRemoteVideo can find the stream; a second
        // stream for the same user overwrites the first.
        remoteStreamIds.put(streamInfo.userID, streamId);
        View renderView = getViews().get(streamInfo.userID);
        liveRoom.startPlayingStream(streamId, renderView);

        // With remote surface reset on, the view is rebound with updatePlayView each time its
        // surface is created; any older callback on the same view is removed first.
        if (shouldResetRemoteSurface() && renderView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) renderView;
            SurfaceHolder.Callback previous = remoteSurfaceCallbacks.remove(surfaceView);
            if (null != previous) {
                surfaceView.getHolder().removeCallback(previous);
            }
            SurfaceCallback callback = new SurfaceCallback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    liveRoom.updatePlayView(streamId, surfaceView);
                }
            };
            remoteSurfaceCallbacks.put(surfaceView, callback);
            surfaceView.getHolder().addCallback(callback);
        }
        liveRoom.setViewMode(1, streamId);
        liveRoom.activateVideoPlayStream(streamId, true, 1);

        TKLog.log("startPlaying", param);

        // The first-frame event is posted right after playback is requested and carries the user
        // id string.
        Event event = new Event(ClassRoomEvent.ReceiveFirstFrameEvent);
        event.setData(streamInfo.userID);
        EventBus.getDefault().post(event);
    }

    /**
     * Stops by stream id only; the remoteStreamIds entry and any surface callback for that user
     * stay in place.
     */
    private void stopPlayingStream(ZegoStreamInfo streamInfo) {
        String streamId = streamInfo.streamID;
        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null != liveRoom) {
            liveRoom.stopPlayingStream(streamId);
        }
    }

    @Override
    public void setLocalView(View view) {
        // The surface callback is added first in both cases, though it acts only on SurfaceViews;
        // a FISORenderView is never bound as the SDK preview view, while other views get preview
        // mode 1.
        addSurfaceCallback(view);
        if (view instanceof FISORenderView) {
            return;
        }
        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null != liveRoom) {
            liveRoom.setPreviewView(view);
            liveRoom.setPreviewViewMode(1);
        }
    }

    @Override
    public void setPreviewView(SurfaceView view) {
        // Same as setLocalView without the FISORenderView exception.
        addSurfaceCallback(view);
        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null != liveRoom) {
            liveRoom.setPreviewView(view);
            liveRoom.setPreviewViewMode(1);
        }
    }

    @Override
    public SurfaceView getLocalView() {
        // Returns a new SurfaceView on every call; nothing is cached.
        return new SurfaceView(context);
    }

    @Override
    public void setRemoteView(SurfaceView view, long userId) {
        // Stored under the decimal user id, e.g. 42 becomes "42", the key form startPlayingStream
        // uses with the stream's userID.
        getViews().put(String.valueOf(userId), view);
    }

    @Override
    public void setRemoteVideoView(View view, long userId) {
        getViews().put(String.valueOf(userId), view);
    }

    @Override
    public void onFrameRotation(int rotation) {
        // Maps the rotation index to frame degrees: 0 to 270, 1 to 0, 2 to 90, 3 to 180; any other
        // value is logged and the previous rotation, initially 0, is kept.
        if (rotation == 0) {
            videoRotation = 270;
        } else if (rotation == 1) {
            videoRotation = 0;
        } else if (rotation == 2) {
            videoRotation = 90;
        } else if (rotation == 3) {
            videoRotation = 180;
        } else {
            CameraLog.e("rotation not support: " + rotation);
        }
    }

    @Override
    public int togglePause() {
        super.togglePause();
        // Returns 0 only when a live room exists and setFrontCam returns true for the paused flag
        // updated by the base toggle, otherwise -1.
        return getLiveRoom() != null && getLiveRoom().setFrontCam(paused) ? 0 : -1;
    }

    @Override
    public void addEventHandler(RTCEventHandler handler) {
        super.addEventHandler(handler);
        // Removing any handler of this type clears the API manager's first-frame callback, even if
        // a different one was set later.
        if (handler instanceof OnFirstLocalVideoFrameCallback) {
            ZegoApiManager.getInstance().setFirstLocalVideoFrameCallback((OnFirstLocalVideoFrameCallback) handler);
        }
    }

    @Override
    public void removeEventHandler(RTCEventHandler handler) {
        super.removeEventHandler(handler);
        if (handler instanceof OnFirstLocalVideoFrameCallback) {
            ZegoApiManager.getInstance().clearFirstLocalVideoFrameCallback();
        }
    }

    @Override
    public int muteRemoteStream(long userId, boolean mute) {
        // Returns -1 when no stream was ever played, the user has no stream, or there is no live
        // room; otherwise the result of activateAudioPlayStream with mute passed as given.
        int handleInvalid = -1;
        if (null == remoteStreamIds) {
            return handleInvalid;
        }

        String streamId = remoteStreamIds.get(String.valueOf(userId));
        if (TextUtils.isEmpty(streamId)) {
            return handleInvalid;
        }

        ZegoLiveRoom liveRoom = getLiveRoom();
        return liveRoom != null ? liveRoom.activateAudioPlayStream(streamId, mute) : handleInvalid;
    }

    @Override
    public int muteRemoteVideo(long userId, boolean mute) {
        // Same lookup as muteRemoteStream, but the mute flag goes to activateVideoPlayStream.
        int handleInvalid = -1;
        if (null == remoteStreamIds) {
            return handleInvalid;
        }

        String streamId = remoteStreamIds.get(String.valueOf(userId));
        if (TextUtils.isEmpty(streamId)) {
            return handleInvalid;
        }

        ZegoLiveRoom liveRoom = getLiveRoom();
        return liveRoom != null ? liveRoom.activateVideoPlayStream(streamId, mute) : handleInvalid;
    }

    @Override
    public void setAudioProfile2(int profile, RtcCallback rtcCallback) {
        // Stops the recycler playback whose id is passed as profile; a 0 result reports success
        // with an empty Param, any other result reports failure -1.
        if (getRecyclerPlayer().stop(profile) == 0) {
            logRtc(String.format(Locale.getDefault(), "id : %d, stop", profile));
            if (null != rtcCallback) {
                rtcCallback.onSuccess(new Param());
            }
        } else {
            logRtc(String.format(Locale.getDefault(), "id: %d, stop", profile));

            if (null != rtcCallback) {
                rtcCallback.onFailure("zego", "player invalid", -1);
            }
        }
    }

    @Override
    public void setVolume2(int volume) {
        ZegoLiveRoom liveRoom = getLiveRoom();
        if (null != liveRoom) {
            // Clamps to 0..200 before applying, e.g. -5 becomes 0 and 250 becomes 200; nothing
            // happens without a live room.
            if (volume < 0) {
                volume = 0;
            }

            if (volume > 200) {
                volume = 200;
            }

            liveRoom.setPlayVolume(volume);
        }
    }

    @Override
    public int setPlayVolume2(int volume) {
        // Passes the volume to the recycler player unclamped and always returns 0.
        getRecyclerPlayer().setVolume(volume);
        return 0;
    }

    @Override
    public void setAudioMode(int audioMode) {
    }

    @Override
    public int setAudioRoute(boolean speaker) {
        // Creates the media player if needed and sets its type to 1 for speaker, 0 otherwise;
        // returns the muteAudioPublish result for the inverted flag, or -1 without a room.
        getMediaPlayer().setPlayerType(speaker ? 1 : 0);
        ZegoLiveRoom liveRoom = getLiveRoom();
        return null == liveRoom ? -1 : liveRoom.muteAudioPublish(!speaker);
    }

    @Override
    public void setFaceRenderer(IFaceRenderWrapper dynamicBlurRenderWrapper) {
        // The wrapper is dereferenced, so it must be non-null; only its renderer reaches the API
        // manager.
        ZegoApiManager.getInstance().setFaceRenderer(dynamicBlurRenderWrapper.getRenderer());
    }

    @Override
    public void sendCustomMessage(int id, String assetPath, boolean replay, RtcCallback callback) {
        // On a 0 play result the callback is stored under the id string, e.g. id 5 under "5", the
        // same string onPlayFinished passes to postEffectFinished; otherwise the callback fails at
        // once.
        String path = RTCHelper.resolveAssetPath(context, assetPath);
        if (getRecyclerPlayer().play(path, id, replay) == 0) {
            logRtc(String.format(Locale.getDefault(), "id: %d, count: %d, start  play: %s", id,
                    getRecyclerPlayer().getCount(), path));
            getCallbacks().put(String.valueOf(id), callback);
        } else {
            logRtc(String.format(Locale.getDefault(), "id: %d, count: %d, failure play: %s", id,
                    getRecyclerPlayer().getCount(), path));

            if (null != callback) {
                callback.onFailure("zego", " player invalid", -1);
            }
        }
    }

    @Override
    public int getSessionState() {
        // Stops every recycler playback and always returns 0.
        getRecyclerPlayer().stopAll();
        return 0;
    }

    @Override
    public RTCPlayer getPlayer(long userId) {
        if (null == videoPlayers) {
            videoPlayers = new HashMap<>();
        }
        ZegoVideoPlayer zegoVideoPlayer = videoPlayers.get(userId);
        // A missing or released player is replaced, so callers get one whose isReleased is false;
        // the map is rebuilt if releaseVideoPlayers nulled it.
        if (zegoVideoPlayer == null || zegoVideoPlayer.isReleased()) {
            zegoVideoPlayer = new ZegoVideoPlayer();
            videoPlayers.put(userId, zegoVideoPlayer);
        }
        return zegoVideoPlayer;
    }

    @Override
    public void startRecord(RtcCallback rtcCallback, long userId) {
        super.startRecord(rtcCallback, userId);
        // Recorder and callback are built once and reused until stopMediaRecord clears them, so
        // the callback keeps the rtcCallback of the startRecord call that built it.
        if (null == mediaRecorder) {
            mediaRecorder = new ZegoMediaRecorder();
            mediaRecorder.setZegoMediaRecordCallback(new IZegoMediaRecordCallback() {
                @Override
                public void onMediaRecord(int errorCode, ZegoMediaRecordChannelIndex index, String recordPath) {
                    TKLog.reportEvent("rtc", "onMediaRecord(): errCode: " + errorCode + ", channel: " + index + ", path: " + recordPath);
                    // Code 0 notifies success; positive codes other than 5 and 6 notify an error;
                    // 5, 6 and negative codes are only logged.
                    if (errorCode == 0) {
                        notifySuccess(rtcCallback);
                    } else if (errorCode > 0 && errorCode != 5 && errorCode != 6) {
                        notifyClassroomError(rtcCallback, "start recording failure", errorCode);
                    }
                }

                @Override
                public void onRecordStatusUpdate(ZegoMediaRecordChannelIndex channel, String recordPath, long duration, long fileSize) {

                }
            });
        }

        // Records audio only on the main channel as AAC into getRecordPath(true); a false return
        // is reported as error -1 at once.
        boolean startedRecord = mediaRecorder.startRecord(ZegoMediaRecordChannelIndex.MAIN, ZegoMediaRecordType.AUDIO, getRecordPath(true),
                false, 1000, ZegoMediaRecordFormat.AAC);
        if (!startedRecord) {
            notifyClassroomError(rtcCallback, "start recording failure", -1);
        }
    }

    @Override
    public void stopRecord(RtcCallback rtcCallback) {
        // Stops the recorder and, with a callback, answers with a record Param built from
        // getRecordPath(false).
        super.stopRecord(rtcCallback);
        stopMediaRecord();
        if (null != rtcCallback) {
            rtcCallback.onSuccess(createRecordParam(getRecordPath(false), false));
        }
    }

    @Override
    public Runnable createLeaveTask(long roomId, RtcCallback rtcCallback) {
        // Recording stops now on the calling thread; the logout itself runs only when the returned
        // task runs.
        stopMediaRecord();
        return () -> logoutRoom(rtcCallback);
    }

    @Override
    public int startRecordLegacy(String assetPath, boolean mixedApp, int count) {
        // Plays the resolved asset on the shared media player; the flag is true for any count
        // other than 1, e.g. 1 gives false and 0 or 3 give true; always returns 0.
        getMediaPlayer().start(RTCHelper.resolveAssetPath(context, assetPath), count != 1);
        return 0;
    }

    @Override
    public int getRecordState() {
        // Pauses the shared media player, creating it if needed, and always returns 0.
        getMediaPlayer().pause();
        return 0;
    }

    @Override
    public int getNetworkQuality() {
        // Resumes the shared media player, creating it if needed, and always returns 0.
        getMediaPlayer().resume();
        return 0;
    }

    @Override
    public int getPlayState() {
        // Stops the shared media player, creating it if needed, and always returns 0.
        getMediaPlayer().stop();
        return 0;
    }

    @Override
    public int startRecordToFile(String assetPath, boolean mixedApp, int count, boolean mix) {
        ZegoMediaPlayer mPlayer = getMediaPlayer();
        if (null != mPlayer) {
            // Unlike startRecordLegacy it also sets the player type, 1 when mix is true and 0
            // otherwise, before starting.
            mPlayer.setPlayerType(mix ? 1 : 0);
            mPlayer.start(RTCHelper.resolveAssetPath(context, assetPath), count != 1);
        }
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        // Uses role as the media player's volume and always returns 0.
        getMediaPlayer().setVolume(role);
        return 0;
    }

    @Override
    public int setVideoMute(boolean mute) {
        ZegoLiveRoom liveRoom = getLiveRoom();
        // Passes the inverted flag to muteVideoPublish; -1 without a room.
        return null == liveRoom ? -1 : liveRoom.muteVideoPublish(!mute);
    }

    @Override
    public void setAudioMute(boolean mute) {
        // Forwards the mute flag to setBuiltInSpeakerOn; does nothing without a room.
        if (null != getLiveRoom()) {
            getLiveRoom().setBuiltInSpeakerOn(mute);
        }
    }

    @Override
    public int setVideoProfile(int profile) {
        // Seeks the existing player to profile, rejecting a missing player or a negative value
        // with -1; unlike most media calls here it does not create the player.
        if (null == mediaPlayer) {
            return -1;
        }

        if (profile < 0) {
            return -1;
        }

        mediaPlayer.seekTo(profile);
        return 0;
    }

    @Override
    public String getLogPath() {
        return ZegoLogUtil.getLogPath(context);
    }

    @Override
    public RTCEngineDesc getDesc() {
        // Built once with the SDK version and reused on later calls.
        if (null == desc) {
            desc = new RTCEngineDesc("zego", getVersion(), true);
        }

        return desc;
    }

    private ZegoLiveRoom getLiveRoom() {
        // Reads the room from the ZegoApiManager singleton on every call instead of caching it, so
        // nothing here holds a room after reset releases the manager.
        return ZegoApiManager.getInstance().getLiveRoom();
    }

    private ZegoRecyclerPlayer getRecyclerPlayer() {
        if (null == recyclerPlayer) {
            recyclerPlayer = new ZegoRecyclerPlayer();
            recyclerPlayer.setPlayerCallback(this);
        }

        return recyclerPlayer;
    }

    private ZegoMediaPlayer getMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = createMediaPlayer(1, 3);
        }

        return mediaPlayer;
    }

    /**
     * Initialises with the given type and count, sets volume 100 and attaches a new
     * ZegoMediaPlayerCallback; getMediaPlayer passes type 1 and count 3.
     */
    private ZegoMediaPlayer createMediaPlayer(int playerType, int count) {
        ZegoMediaPlayer player = new ZegoMediaPlayer();
        player.init(playerType, count);
        player.setVolume(100);
        player.setEventWithIndexCallback(new ZegoMediaPlayerCallback());
        return player;
    }

    private void startOrientationListener() {
        // Fixed orientations take precedence in the same order as updateAppOrientation and return
        // without creating a listener.
        if (-1 != PositionSelection.INSTANCE.getPreviewPosition()) {
            getLiveRoom().setAppOrientation(RTCHelper.degreesToRotationIndex(PositionSelection.INSTANCE.getPreviewPosition()));
            return;
        }

        if (AndroidPlatformUtil.isTablet(context) && options.getOrientation() == 2) {
            getLiveRoom().setAppOrientation(1);
            return;
        }

        if (options.isCameraRotated() && options.getOrientation() == 1) {
            getLiveRoom().setAppOrientation(1);
            return;
        }

        // The listener is reused across calls and only enabled again; reset disables it and sets
        // it to null.
        if (null == orientationListener) {
            orientationListener = new OrientationEventListener(context) {
                // Starts at -1 so the first callback pushes the display rotation; later ones push
                // only on change, e.g. rotations 1, 1, 1, 2 make two setAppOrientation calls. The
                // sensor angle passed in is not used.
                int lastRotation = -1;

                @Override
                public void onOrientationChanged(int orientation) {
                    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    if (null == manager || null == manager.getDefaultDisplay() || getLiveRoom() == null) {
                        return;
                    }

                    int rotation = manager.getDefaultDisplay().getRotation();
                    if (lastRotation != rotation) {
                        getLiveRoom().setAppOrientation(rotation);
                        lastRotation = rotation;
                    }
                }
            };
        }
        orientationListener.enable();
    }

    private void startPlayingStreams(ZegoStreamInfo[] streamInfoList) {
        // A null list plays nothing; each entry goes through startPlayingStream, which logs and
        // skips entries it cannot play.
        for (int i = 0; null != streamInfoList && i < streamInfoList.length; i++) {
            startPlayingStream(streamInfoList[i]);
        }
    }

    private void stopPlayingStreams(ZegoStreamInfo[] streamInfoList) {
        // A null list stops nothing; entries with an empty stream id are skipped by
        // stopPlayingStream.
        for (int i = 0; null != streamInfoList && i < streamInfoList.length; i++) {
            stopPlayingStream(streamInfoList[i]);
        }
    }

    @Override
    public void onPlayFinished(int id) {
        // Called by the recycler player when a playback id ends; completion is always reported as
        // success.
        logRtc(String.format(Locale.getDefault(), "id: %d, count: %d, finish play", id, getRecyclerPlayer().getCount()));
        postEffectFinished(String.valueOf(id), true);
    }

    private boolean shouldResetLocalSurface() {
        // False when options is null.
        return null != options && options.isResetLocalSurface();
    }

    private void addSurfaceCallback(View view) {
        // Adds a new callback on every call and never removes it, unlike the remote view callbacks
        // kept in remoteSurfaceCallbacks.
        if (shouldResetLocalSurface() && view instanceof SurfaceView) {
            final SurfaceView surfaceView = (SurfaceView) view;
            surfaceView.getHolder().addCallback(new SurfaceCallback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The base SurfaceCallback runs first, then the new surface is set again as
                    // the SDK preview view.
                    super.surfaceCreated(holder);
                    ZegoLiveRoom liveRoom = getLiveRoom();
                    if (null != liveRoom) {
                        liveRoom.setPreviewView(surfaceView);
                    }
                }
            });
        }
    }

    private boolean shouldResetRemoteSurface() {
        return null != options && options.isResetRemoteSurface();
    }

    @Override
    public void onVideoFrame(byte[] data, int w, int h, int c, PixelFormat format) {
        // Fetches the capture client from the API manager on every frame and forwards the buffer
        // with its format, size, rotation and state to ZegoVideoSource.
        ZegoVideoCaptureDevice.Client client = ZegoApiManager.getInstance().getCaptureClient();
        if (options != null) {
            // Magic-window and computer modes force rotation 0 for the pushed frame only; the
            // stored videoRotation is kept. Frames are dropped while options is null.
            int rotation = !options.isMagicWindow()&&!options.isComputerMode() ? videoRotation : 0;
            ZegoVideoSource.pushFrame(client, data, format, w, h, rotation, state);
        }
    }
}
