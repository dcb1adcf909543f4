/*
 * One lesson's RTC room. join registers this object as the engine's event handler and, once the
 * engine confirms, marks the room entered and pushes the initial state to the listeners. Engine
 * callbacks arrive on the engine's thread and are posted to mainHandler before they touch the
 * member sets, so listeners hear on the main thread. Messages go through send, which drops them
 * until the room is entered. setOnClassRoomListener(null) ends the session.
 */
package com.rendavel.classroom.old.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.log.Param;
import com.rendavel.classroom.base.helper.MediaHelper;
import com.rendavel.classroom.old.listeners.OnPhotoAudioStatusChanged;
import com.rendavel.classroom.old.model.ClassroomAction;
import com.rendavel.onlineclass.classroom.model.NetWorkStatus;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.RTCEventHandler;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old (native white-board) classroom: joins the lesson's RTC room, keeps each member's state
 * (online, camera, microphone, paint permission and colour) and sends the classroom's actions
 * (stars, stickers, photos, video positions, white-board clearing) to the room as custom messages
 * of the RTC engine. What happens reaches the screen through the listeners, on the main thread.
 */
public class ClassRoom implements RTCEventHandler {
    /** Custom message types sent to the room. */
    public static final int MSG_ACTION = 1;
    public static final int MSG_STAR = 2;
    public static final int MSG_STICKER = 3;
    public static final int MSG_PHOTO = 4;
    public static final int MSG_VIDEO_POSITION = 5;
    public static final int MSG_CLEAR_WHITE_BOARD = 6;
    public static final int MSG_PAINT_COLOR = 7;
    public static final int MSG_LESSON_STATUS = 8;
    public static final int MSG_MUTE_VIDEO = 9;
    public static final int MSG_ALL_MIC = 10;

    /**
     * This listener has no methods. What matters is setting it to null, which clears every other
     * listener and leaves the room.
     */
    public interface OnClassRoomListener {
    }

    public interface OnClassRoomStatusListener {
        void onFatalError(String error);

        void dismissProgress();

        void onVideoSizeReady(int videoWidth, int videoHeight);

        void onWhiteBoardStateChanged(ClassRoom room, int sheetId, String filePath);
    }

    public interface OnErrorListener {
        void onClassRoomError(int code, String message);
    }

    public interface OnNetworkStatusListener {
        void onNetworkStatusChanged(NetWorkStatus netWorkStatus);
    }

    public interface OnUserStateListener {
        void onUserStatusChanged(ClassRoom room);
    }

    public interface OnPaintColorListener {
        void setColorOptions(ArrayList<Integer> colors);

        void onPaintColorSelected(int paintColor, boolean changeClassroomPaintColor);
    }

    public interface OnMicStateListener {
        void setMicState(boolean isSpeaking);
    }

    public interface OnClassEndListener {
        void onClassEnded(long lessonId);

        void onNextLessonSoon(String message, long delay);
    }

    public interface OnFloatingVideoListener {
        void hideFloatingVideos();

        void updateVideoPosition(long userId, float x, float y);
    }

    public interface OnCameraListener {
        void autoOpenCamera();

        void prepareCamera();
    }

    public interface OnRemarkListener {
        void showRemarkText(String remarkText);
    }

    public interface OnStarListener {
        void playStarAnimation(long userId, int starCount, boolean useAnimation);

        void resetStarState();
    }

    public interface OnCoursewareListener {
        void resetWhiteBoard();
    }

    public interface OnLateListener {
        void showLateReminder(int minute);
    }

    public interface OnLevelListener {
        void showLevelDialog(long uid, ClassCourseLevel selectedLevel);
    }

    public interface OnDialogListener {
        void showDialogMessage(String message);

        void showToast(String toast);
    }

    public interface OnStickerListener {
        void applyStickerJson(String json);
    }

    public interface OnLogListener {
        void logMessage(String tag, String msg);
    }

    /**
     * The first entry is the default colour for any member without a colour of their own.
     */
    private static final int[] PAINT_COLORS = {0xff3b3b, 0xffa42c, 0x2c9eec, 0x35c15a, 0x9b59f6, 0x333333};

    /**
     * Join results and engine events are posted through this handler, so the member sets change
     * and listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final long roomId;
    private final long teacherId;
    private final int studentCount;
    private final long userId;
    private final RTCEngine rtcEngine;

    /**
     * Ids seen in the room. The own id is added on a successful join; the others are added and
     * removed by the join and leave callbacks.
     */
    private final Set<Long> onlineUsers = new HashSet<>();
    /**
     * These sets hold exceptions: an id not in them counts as video on, mic open and painting
     * allowed.
     */
    private final Set<Long> videoOffUsers = new HashSet<>();
    private final Set<Long> audioClosedUsers = new HashSet<>();
    private final Set<Long> paintClosedUsers = new HashSet<>();
    private final HashMap<Long, Integer> paintColors = new HashMap<>();
    private final Map<Long, SurfaceView> videoViews = new HashMap<>();

    /**
     * Set in onJoined and cleared on leave; send checks it, so messages before the join or after
     * leaving are dropped.
     */
    private boolean entered;
    private boolean singleClassMode;
    private boolean allMicClosed;
    /**
     * Until the local video reports a size, shouldShowVideo is false for the own id.
     */
    private boolean localVideoSizeReady;
    /**
     * 0 means not joined yet; getClassDuration relies on that.
     */
    private long joinTime;
    private int givenStarCount;
    private int starCount;

    private OnClassRoomListener classRoomListener;
    private OnClassRoomStatusListener statusListener;
    private OnErrorListener errorListener;
    private OnNetworkStatusListener networkStatusListener;
    private OnUserStateListener userStateListener;
    private OnPaintColorListener paintColorListener;
    private OnMicStateListener micStateListener;
    private OnClassEndListener classEndListener;
    private OnFloatingVideoListener floatingVideoListener;
    private OnCameraListener cameraListener;
    private OnRemarkListener remarkListener;
    private OnStarListener starListener;
    private OnCoursewareListener coursewareListener;
    private OnLateListener lateListener;
    private OnLevelListener levelListener;
    private OnDialogListener dialogListener;
    private OnStickerListener stickerListener;
    private OnLogListener logListener;
    private OnPhotoAudioStatusChanged photoAudioStatusChanged;

    public ClassRoom(Context context, long roomId, long teacherId, int studentCount) {
        // The application context keeps the room from holding on to the activity.
        this.context = context.getApplicationContext();
        this.roomId = roomId;
        this.teacherId = teacherId;
        this.studentCount = studentCount;
        this.userId = AccountImpl.getCurrentInstance().getUserId();
        // The engine may be null; every use below checks it.
        this.rtcEngine = RTCEngineFactory.getInstance().getCurrentEngine();
        paintColors.put(userId, PAINT_COLORS[0]);
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    public RTCEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Joins the room as the current user. Without an RTC engine, or when the engine refuses, the
     * error listener hears of it; after a join the members' states and the colours go out.
     */
    public void join() {
        // The missing-engine error is posted rather than called directly, so it reaches the
        // listeners on the main thread like the engine's own failure, with code -1.
        if (rtcEngine == null) {
            mainHandler.post(() -> {
                if (statusListener != null) {
                    statusListener.dismissProgress();
                }
                if (errorListener != null) {
                    errorListener.onClassRoomError(-1, "no rtc engine");
                }
            });
            return;
        }
        // The handler is added before joining so events raised while joining reach this object.
        rtcEngine.addEventHandler(this);
        JoinRoomOptions options = new JoinRoomOptions.Builder()
                .setRoomId(roomId)
                .setUserId(userId)
                .setStreamId(String.valueOf(userId))
                .build();
        rtcEngine.joinRoomWithOptions(options, new RtcCallback() {
            @Override
            public void onSuccess(Param param) {
                mainHandler.post(ClassRoom.this::onJoined);
            }

            @Override
            public void onFailure(String app, String message, int code) {
                mainHandler.post(() -> {
                    if (statusListener != null) {
                        statusListener.dismissProgress();
                    }
                    if (errorListener != null) {
                        errorListener.onClassRoomError(code, message);
                    }
                });
            }
        });
    }

    private void onJoined() {
        // entered is set before the listeners run, so any message they send during these callbacks
        // is not dropped by send.
        entered = true;
        joinTime = System.currentTimeMillis();
        onlineUsers.add(userId);
        if (statusListener != null) {
            statusListener.dismissProgress();
        }
        if (paintColorListener != null) {
            paintColorListener.setColorOptions(getColorList());
        }
        if (micStateListener != null) {
            micStateListener.setMicState(!allMicClosed);
        }
        notifyUserState();
        if (cameraListener != null) {
            // The camera is opened last, after the member state has gone out.
            cameraListener.autoOpenCamera();
        }
    }

    private void notifyUserState() {
        if (userStateListener != null) {
            userStateListener.onUserStatusChanged(this);
        }
    }

    private void send(int type, JSONObject data) {
        // A message sent before joining or after leaving is dropped without notice.
        if (rtcEngine == null || !entered) {
            return;
        }
        rtcEngine.sendCustomMessage(type, data.toString(), true, null);
    }

    /**
     * Builds {"uid", "roomid", then key/value pairs}. message("target", 5, "mute", true) adds
     * target 5 and mute true. A trailing key without a value is skipped. A non-String key throws
     * ClassCastException. A JSONException is swallowed and the pairs put so far are returned.
     */
    private JSONObject message(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
            json.put("roomid", roomId);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void setVideoSource(IRtcVideoSource videoSource) {
        if (rtcEngine != null) {
            rtcEngine.setVideoSource2(videoSource);
        }
    }

    /**
     * The current user's view shows the local camera, every other one that member's stream.
     */
    public void setVideoViews(Map<Long, SurfaceView> views) {
        // The whole map is replaced, so views left out of the new map are no longer tracked here.
        videoViews.clear();
        videoViews.putAll(views);
        if (rtcEngine == null) {
            return;
        }
        for (Map.Entry<Long, SurfaceView> entry : views.entrySet()) {
            View view = entry.getValue();
            // The own id gets the local camera and every other id is bound to that member's remote
            // stream.
            if (entry.getKey() == userId) {
                rtcEngine.setLocalView(view);
            } else {
                rtcEngine.setRemoteVideoView(view, entry.getKey());
            }
        }
    }

    public void onLocalVideoSizeReady() {
        localVideoSizeReady = true;
        notifyUserState();
    }

    public void onRemoteVideoReady(long uid) {
        // A remote stream arriving marks that member's video as on.
        videoOffUsers.remove(uid);
        notifyUserState();
    }

    public void enableSingleClassMode() {
        singleClassMode = true;
    }

    public void enableLocalVideo(boolean show) {
        if (rtcEngine != null) {
            // The engine's mute flag is the inverse of show.
            rtcEngine.setVideoMute(!show);
        }
        if (show) {
            videoOffUsers.remove(userId);
        } else {
            videoOffUsers.add(userId);
        }
        notifyUserState();
    }

    /**
     * This only changes the local record and tells the room through MSG_MUTE_VIDEO; the engine is
     * not called here.
     */
    public void muteVideo(long uid, boolean mute) {
        if (mute) {
            videoOffUsers.add(uid);
        } else {
            videoOffUsers.remove(uid);
        }
        send(MSG_MUTE_VIDEO, message("target", uid, "mute", mute));
        notifyUserState();
    }

    public boolean isAllMicClosed() {
        return allMicClosed;
    }

    /**
     * Opens or closes every student's microphone.
     */
    public void toggleAllMic() {
        // Only members online right now are changed, and the teacher never is. With online
        // {teacher, 7, 9} and mics closed, audioClosedUsers gains 7 and 9, while a student joining
        // later keeps an open mic.
        allMicClosed = !allMicClosed;
        for (Long uid : onlineUsers) {
            if (uid != teacherId) {
                if (allMicClosed) {
                    audioClosedUsers.add(uid);
                } else {
                    audioClosedUsers.remove(uid);
                }
            }
        }
        send(MSG_ALL_MIC, message("closed", allMicClosed));
        if (micStateListener != null) {
            micStateListener.setMicState(!allMicClosed);
        }
        notifyUserState();
    }

    public boolean isEntered() {
        return entered;
    }

    public boolean isOnline(Long uid) {
        return uid != null && onlineUsers.contains(uid);
    }

    public boolean isVideoOn(Long uid) {
        return uid != null && !videoOffUsers.contains(uid);
    }

    public boolean shouldShowVideo(Long uid) {
        // The own video also needs localVideoSizeReady; other members only need to be online with
        // video on.
        return isOnline(uid) && isVideoOn(uid) && (uid != userId || localVideoSizeReady);
    }

    public boolean isAudioClosed(Long uid) {
        return uid != null && audioClosedUsers.contains(uid);
    }

    public boolean isPaintClosed(long uid) {
        return paintClosedUsers.contains(uid);
    }

    /**
     * The Long overload returns false for null instead of failing on unboxing.
     */
    public boolean isPaintClosed(Long uid) {
        return uid != null && isPaintClosed(uid.longValue());
    }

    /**
     * Members who are not in the room are shown on a background.
     */
    public boolean getUserBackground(long uid) {
        // True means the member is not online.
        return !onlineUsers.contains(uid);
    }

    public int getPaintColor(Long uid) {
        // A null or unknown id gets the default colour.
        Integer color = uid == null ? null : paintColors.get(uid);
        return color == null ? PAINT_COLORS[0] : color;
    }

    public HashMap<Long, Integer> getUserColors() {
        // A copy is returned, so callers cannot change the room's colours.
        return new HashMap<>(paintColors);
    }

    public ArrayList<Integer> getColorList() {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int color : PAINT_COLORS) {
            colors.add(color);
        }
        return colors;
    }

    public void setPaintColor(int color) {
        // Only the own colour is stored and sent here.
        paintColors.put(userId, color);
        send(MSG_PAINT_COLOR, message("color", color));
        notifyUserState();
    }

    public void clearWhiteBoard() {
        send(MSG_CLEAR_WHITE_BOARD, message());
    }

    /**
     * Seconds since the room was joined; 0 before.
     */
    public long getClassDuration() {
        // Joined 125000 ms ago gives 125. Integer division drops the rest.
        return joinTime == 0 ? 0 : (System.currentTimeMillis() - joinTime) / 1000;
    }

    public int getGivenStarCount() {
        return givenStarCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void sendStar() {
        // The counter goes up before sending, so the first star sends count 1. The animation plays
        // only in single-class mode and targets 0 when the teacher gives the star, otherwise the
        // own id.
        givenStarCount++;
        send(MSG_STAR, message("count", givenStarCount));
        if (starListener != null && singleClassMode) {
            starListener.playStarAnimation(teacherId == userId ? 0 : userId, givenStarCount, true);
        }
    }

    public void sendSticker(String json) {
        send(MSG_STICKER, message("sticker", json));
    }

    public void sendPhoto(InnerPhoto photo) {
        if (photo == null) {
            return;
        }
        // The photo goes out as its origin url and audio url under the keys url and audio.
        send(MSG_PHOTO, message("url", photo.getOriginUrl(), "audio", photo.getAudioUrl()));
    }

    public void sendVideoPosition(long uid, float x, float y) {
        send(MSG_VIDEO_POSITION, message("target", uid, "x", x, "y", y));
    }

    public void sendAction(ClassroomAction action) {
        if (action != null) {
            send(MSG_ACTION, action.toJson());
        }
    }

    public void reportLessonStatus(long lessonId, int status) {
        // The status goes to the room and is also reported as a named log event, even when send
        // drops the message.
        send(MSG_LESSON_STATUS, message("lessonid", lessonId, "status", status));
        Param param = new Param();
        param.put("lessonid", lessonId);
        param.put("status", status);
        TKLog.reportNamed("classroom_lesson_status", param);
    }

    /**
     * Plays a sound of the classroom (an asset path or a url); the photo-audio listener hears when
     * it starts and stops. A published sound goes through the engine's mixer, so the room hears it,
     * and onAudioMixingFinished tells its end; it plays only here when the engine can't take it.
     */
    public void playSound(String path, boolean publish) {
        if (photoAudioStatusChanged != null) {
            // onStarted fires before either playback path is chosen.
            photoAudioStatusChanged.onStarted();
        }
        if (publish && rtcEngine != null && rtcEngine.startRecordToFile(path, false, 1, true) == 0) {
            return;
        }
        // Both the success and the failure of local playback end in onStopped, on the main thread.
        MediaHelper.playAudio(path, false, new RtcCallback() {
            @Override
            public void onSuccess(Param param) {
                mainHandler.post(ClassRoom.this::onSoundStopped);
            }

            @Override
            public void onFailure(String app, String message, int code) {
                mainHandler.post(ClassRoom.this::onSoundStopped);
            }
        });
    }

    private void onSoundStopped() {
        if (photoAudioStatusChanged != null) {
            photoAudioStatusChanged.onStopped();
        }
    }

    public void setOnClassRoomListener(OnClassRoomListener listener) {
        // A non-null listener is only stored. Null clears every listener, removes the event
        // handler, leaves the room and resets entered so later sends are dropped. The member sets,
        // joinTime and the star counts are kept.
        classRoomListener = listener;
        if (listener == null) {
            // Leaving the screen: no more room events go to it.
            statusListener = null;
            errorListener = null;
            networkStatusListener = null;
            userStateListener = null;
            paintColorListener = null;
            micStateListener = null;
            classEndListener = null;
            floatingVideoListener = null;
            cameraListener = null;
            remarkListener = null;
            starListener = null;
            coursewareListener = null;
            lateListener = null;
            levelListener = null;
            dialogListener = null;
            stickerListener = null;
            logListener = null;
            photoAudioStatusChanged = null;
            if (rtcEngine != null) {
                rtcEngine.removeEventHandler(this);
                rtcEngine.leave(roomId, null);
            }
            entered = false;
        }
    }

    public void setOnClassRoomStatusListener(OnClassRoomStatusListener listener) {
        statusListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        networkStatusListener = listener;
    }

    public void setOnUserStateListener(OnUserStateListener listener) {
        userStateListener = listener;
    }

    public void setOnPaintColorListener(OnPaintColorListener listener) {
        paintColorListener = listener;
    }

    public void setOnMicStateListener(OnMicStateListener listener) {
        micStateListener = listener;
    }

    public void setOnClassEndListener(OnClassEndListener listener) {
        classEndListener = listener;
    }

    public void setOnFloatingVideoListener(OnFloatingVideoListener listener) {
        floatingVideoListener = listener;
    }

    public void setOnCameraListener(OnCameraListener listener) {
        cameraListener = listener;
    }

    public void setOnRemarkListener(OnRemarkListener listener) {
        remarkListener = listener;
    }

    public void setOnStarListener(OnStarListener listener) {
        starListener = listener;
    }

    public void setOnCoursewareListener(OnCoursewareListener listener) {
        coursewareListener = listener;
    }

    public void setOnLateListener(OnLateListener listener) {
        lateListener = listener;
    }

    public void setOnLevelListener(OnLevelListener listener) {
        levelListener = listener;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        dialogListener = listener;
    }

    public void setOnStickerListener(OnStickerListener listener) {
        stickerListener = listener;
    }

    public void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    public void setOnPhotoAudioStatusChanged(OnPhotoAudioStatusChanged listener) {
        photoAudioStatusChanged = listener;
    }

    private void log(String msg) {
        // Log lines go nowhere when no log listener is set.
        if (logListener != null) {
            logListener.logMessage("classroom", msg);
        }
    }

    // RTC events, delivered on the engine's thread.

    @Override
    public void onUserJoined(long room, long playerId, int exceptionFlags, int muteFlags) {
        mainHandler.post(() -> {
            // The set is changed inside the posted task, so it changes on the main thread.
            onlineUsers.add(playerId);
            log("user joined " + playerId);
            notifyUserState();
        });
    }

    @Override
    public void onUserJoinedWithExtra(long room, long playerId, int exceptionFlags, int muteFlags, int recordState) {
        // recordState is not used; this behaves like onUserJoined.
        onUserJoined(room, playerId, exceptionFlags, muteFlags);
    }

    @Override
    public void onPeerJoined(int peerId) {
        mainHandler.post(() -> {
            // The int peer id is widened to long to match the ids stored in the set.
            onlineUsers.add((long) peerId);
            notifyUserState();
        });
    }

    @Override
    public void onPeerLeft(int peerId) {
        mainHandler.post(() -> {
            // The cast makes remove receive a Long. A boxed Integer would never equal a stored
            // Long, so nothing would be removed.
            onlineUsers.remove((long) peerId);
            log("user left " + peerId);
            notifyUserState();
        });
    }

    /**
     * Status, record and volume events are not used by this room.
     */
    @Override
    public void onStatusChanged(int reason, int errorCode, int reason2, int muteFlags) {
    }

    @Override
    public void onRecordStarted(long room, long playerId) {
    }

    @Override
    public void onRecordStopped(long room, long playerId) {
    }

    @Override
    public void onError(boolean quit, int errorCode, String errorMsg) {
        mainHandler.post(() -> {
            // A quitting error goes only to the status listener. If that listener is null, nothing
            // is reported, because the error listener sits in the else branch.
            if (quit && statusListener != null) {
                statusListener.onFatalError(errorMsg);
            } else if (errorListener != null) {
                errorListener.onClassRoomError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onVolumeIndication(int endId, int duration, short volumeLeft, short volumeRight) {
    }

    /**
     * An error code of 0 is a good network, a reason of 0 with an error a bad one, anything else a
     * lost connection.
     */
    @Override
    public void onNetworkChanged(int reason, int errorCode) {
        // errorCode 0 gives good whatever the reason. errorCode 5 with reason 0 gives bad, and
        // errorCode 5 with reason 2 gives lost.
        NetWorkStatus status = errorCode == 0 ? NetWorkStatus.good
                : (reason == 0 ? NetWorkStatus.bad : NetWorkStatus.lost);
        mainHandler.post(() -> {
            if (networkStatusListener != null) {
                networkStatusListener.onNetworkStatusChanged(status);
            }
        });
    }

    @Override
    public void onJoinRoom() {
    }

    @Override
    public void onRoleChanged(int oldRole, int currentRole) {
    }

    @Override
    public void onAudioMixingFinished() {
        // A published sound's end reaches the photo-audio listener the same way a local sound's
        // end does.
        mainHandler.post(this::onSoundStopped);
    }
}
