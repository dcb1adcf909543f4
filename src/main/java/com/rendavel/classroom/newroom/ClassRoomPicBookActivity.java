/*
 * Hosts a picture-book classroom in which a web page drives native user overlays and an RTC
 * audio/video session. initData reads the room, lesson, course and kid ids and the intensive type
 * from the intent, and getUrl builds the page URL from those fields, so initData must run before
 * registerListeners loads the page. Page calls through the bridge create PictureBookUserView
 * overlays, kept in userViews by uid. joinRoom then starts the engine and, on success, gives each
 * overlay a video view and joins with the stream id the page supplied for the local user. Most
 * other callbacks look up one overlay by uid and forward a single state change to it;
 * releaseResources leaves the room, stops the pings and monitoring, and opens any deferred
 * picture-book URL.
 */
package com.rendavel.classroom.newroom;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydevex.gray.FunctionGray;
import cn.cydevex.offlinepackage.OfflinePkgManager;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.web.WebBridge;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.bridge.callback.InitUserVideoCallback;
import com.rendavel.classroom.base.bridge.callback.InitUserViewCallback;
import com.rendavel.classroom.base.bridge.callback.PictureBookCallback;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.classroom.base.model.UserViewStyle;
import com.rendavel.classroom.newroom.helper.SendStarHelper;
import com.rendavel.classroom.performance.AbnormalityMonitor;
import com.rendavel.classroom.performance.PingHelper;
import com.rendavel.onlineclass.helper.HttpInterceptor;
import com.rendavel.onlineclass.widgets.PictureBookUserView;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.classroom.INTENSIVETYPE;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.ping.Ping;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绘本课堂房间
 */
@Route(path = "/onlineclass/classroom/pic")
public class ClassRoomPicBookActivity extends ClassRoomMediaPlayerActivity implements PictureBookCallback,
        InitUserViewCallback, InitUserVideoCallback {
    /**
     * Overlays keyed by uid, filled by createPictureBookView and getUserViewState; putting a uid
     * again replaces the earlier overlay. bindUserVideoViews makes one video view per entry, and
     * the per-uid setters below look overlays up here.
     */
    private final Map<Long, PictureBookUserView> userViews = new HashMap<>();
    /**
     * Set by openPictureBook, so the last call wins; it is opened only in releaseResources and
     * then cleared.
     */
    private String pendingUrl;
    /**
     * Started in onCreate only outside replay, and stopped and nulled in releaseResources.
     */
    private Ping firstPing;
    private Ping secondPing;
    /**
     * INTENSIVETYPE value from the intent, CLASS by default; it picks the page route in getUrl and
     * sets replay mode (useRtcProxy) in initData.
     */
    private int intensiveType;
    private long courseId;
    private long kid;
    /**
     * Registered in getUrl for the project name outside replay; any emergency ends the class
     * through finishAndNavigate, and the message text is not used.
     */
    private final OfflinePkgManager.OPEmergencyListener offlinePkgListener = msg -> {
        onEmergency(msg);
        return;
    };

    /**
     * Builds the page URL and stores it in roomName. The route is "replay" in replay mode, else
     * "review", else "preview" when the type is PREVIEW or start_time is above 0, else "student".
     * For example, type CLASS with start_time 5000 gives isPreview 1, so the preview template is
     * used and starttime=5000 fills the fourth slot. Precondition: the project_path extra must be
     * set, because startsWith is called on it.
     */
    private String getUrl() {
        String projectName = getIntent().getStringExtra("project_name");
        String projectPath = getIntent().getStringExtra("project_path");
        // 是否回顾
        int isReview = intensiveType == INTENSIVETYPE.REVIEW.getValue() ? 1 : 0;

        long begin = getIntent().getLongExtra("start_time", 0);

        // 是否预习
        int isPreview = intensiveType == INTENSIVETYPE.PREVIEW.getValue() || begin > 0 ? 1 : 0;

        if (!projectPath.startsWith("http") && !projectPath.startsWith("file")) {
            projectPath = Uri.fromFile(new File(projectPath)).toString();
        }

        // Placeholders in order: project path, course id, kid, lesson id, room id, screen width
        // and height in pixels, then the hash route.
        String url = "%s?cid=%d&ctype=2&kid=%d&lessonid=%d&roomid=%d&width=%d&height=%d#/%s";
        String path = "student";

        if (useRtcProxy) {
            path = "replay"; // 回放
        } else if (isReview != 0) {
            path = "review"; // 复习
        } else if (isPreview != 0) {
            path = "preview";
            // 预习
            url = "%s?cid=%d&ctype=2&kid=%d&starttime=%d&roomid=%d&width=%d&height=%d#/%s";
        }

        // Locale.US keeps the %d digits ASCII whatever the device locale. The fourth value is the
        // start time whenever isPreview is set, and ownerId otherwise.
        roomName = String.format(
                Locale.US,
                url,
                projectPath,
                courseId,
                kid,
                isPreview == 0 ? ownerId : begin,
                classId,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels,
                path);
        // Only non-replay sessions listen for offline-package emergencies; releaseResources clears
        // every such listener.
        if (!useRtcProxy) {
            OfflinePkgManager.registerEmergencyListener(projectName, offlinePkgListener);
        }

        classTag = projectName;
        return roomName;
    }

    /**
     * Records the new overlay under the member's uid and sets its user; the caller then sizes and
     * positions it and adds it to rootView.
     */
    private PictureBookUserView createPictureBookView(MemberInfo memberInfo) {
        PictureBookUserView pictureBookUserView = PictureBookUserView.inflate(
                this, rootView, null);
        userViews.put(memberInfo.getUid(), pictureBookUserView);
        pictureBookUserView.setUser(memberInfo);
        return pictureBookUserView;
    }

    /**
     * Returns -1 for null input, otherwise 0. When the uid is the local user, its streamID becomes
     * roomToken, which onEngineInitResult later passes as the stream id for joining. The overlay
     * goes into both userViews and userViewMap under the same uid.
     */
    @Override
    public int getUserViewState(JSONObject jsonObject) {
        if (jsonObject == null) {
            return -1;
        }
        long userId = jsonObject.optLong("uid");
        if (userId == this.userId) {
            roomToken = jsonObject.optString("streamID");
        }
        MemberInfo memberInfo = new MemberInfo(userId, 3);
        PictureBookUserView pictureBookUserView = PictureBookUserView.createUserView(rootView, memberInfo, jsonObject);
        userViews.put(userId, pictureBookUserView);
        userViewMap.put(userId, pictureBookUserView);
        return 0;
    }

    /**
     * Returns -1 for a null or empty array and 0 otherwise, even when every entry was skipped.
     * Entries without a user or a location object are skipped, and each remaining one becomes an
     * overlay added to rootView at the given size and margins.
     */
    private int addInitUserViews(JSONArray userViewArray) {
        if (userViewArray == null || userViewArray.length() < 1) {
            LogEx.error("json array is null or empty");
            return -1;
        }
        int length = userViewArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject initUserView = userViewArray.optJSONObject(i);
            if (initUserView == null) {
                continue;
            }
            JSONObject userObject = initUserView.optJSONObject("user");
            JSONObject locationObject = initUserView.optJSONObject("location");
            if (userObject == null || locationObject == null) {
                continue;
            }

            MemberInfo memberInfo = new MemberInfo().parse(userObject);

            // 自己的ID
            if (memberInfo.getUid() == userId) {
                roomToken = initUserView.optString("streamID");
            }
            String nickName = initUserView.optString("nickName");
            boolean isShowUserName = initUserView.optBoolean("showName");
            long playerId = initUserView.optLong("playerId", -1);
            boolean isShowVideoView = initUserView.optBoolean("showUserView");
            int width = locationObject.optInt("width");
            int height = locationObject.optInt("height");
            int left = locationObject.optInt("left");
            int top = locationObject.optInt("top");

            TKLog.info("classroom", String.format(Locale.getDefault(),
                    "setInitViewInfo uid: %d, location: %s",
                    memberInfo.getUid(), locationObject.toString()));

            // The frame is only logged, never rejected. Since left and top are ints, "< 0.1" means
            // 0 or less: a view at left 0, or one 8 pixels wide, logs a warning and is still
            // created with that frame.
            if (width < 10 || height < 10 || left < 0.1 || top < 0.1) {
                TKLog.warn("classroom", String.format(Locale.getDefault(),
                        "setInitViewInfo invalid view uid: %d, location: %s",
                        memberInfo.getUid(), locationObject.toString()));
            }

            PictureBookUserView userView = createPictureBookView(memberInfo);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            userView.setLayoutParams(layoutParams);
            userView.setUserNameVisibility(isShowUserName);
            userView.setUserNickName(nickName);
            ViewUtil.setVisible(isShowVideoView, userView);
            // Overlay clicks go to onUserViewClick, which reports them back to the page through
            // the bridge.
            userView.setUpClickListener((userId, isVideo, stateVisible) -> {
                onUserViewClick(userId, isVideo, stateVisible);
                return;
            });
            // playerId defaults to -1 when absent, so only a positive id adds a second key for the
            // same overlay in userViewMap.
            if (playerId > 0) {
                userViewMap.put(playerId, userView);
            }

            rootView.addView(userView);
        }
        return 0;
    }

    /**
     * Does nothing when no bridge register is set.
     */
    private void onUserViewClick(long userId, boolean isVideo, boolean stateVisible) {
        if (webBridgeRegister != null) {
            webBridgeRegister.notifyButtonClose(userId, isVideo, stateVisible);
        }
    }

    /**
     * Picks the vendor's engine from the factory, stores it in rtcEngine and starts
     * initialisation. The camera engine is turned off, and the camera-rotated flag is set when the
     * device model appears in the online config list. The result arrives in onEngineInitResult,
     * which performs the actual join.
     */
    @Override
    public void joinRoom(long rtcType,
                              int vendor,
                              int bitMode,
                              String vendorKey,
                              boolean isIPAddress,
                              WebBridge.Callback callback) {
        RTCEngineFactory.getInstance().setEngineType(vendor);
        rtcEngine = RTCEngineFactory.getInstance().getCurrentEngine();
        rtcEngine.setTag(vendorKey);
        final RtcEngineOptions rtcEngineOptions = new RtcEngineOptions.Builder()
                .setContext(getApplicationContext())
                .setBitrate(bitMode)
                .setOrientation(1)
                .setUserName(AccountImpl.getCurrentInstance().getName())
                .setUserId(String.valueOf(AccountImpl.getCurrentInstance().getUserId()))
                .setRotation(getWindowManager().getDefaultDisplay().getRotation())
                .setCameraRotated(OnlineConfig.getInstance().getAndroidCameraRotateDevices().contains(Build.MODEL))
                .setMagicWindow(NewClassRoomHelper.isMagicWindow(this))
                .setDataCollectedCallback(ClassRoomPicBookActivity.this)
                .setVendorKey(vendorKey)
                .setCheckRunnable(BaseApp.isGlobalBuild())
                .setUseCameraEngine(false)
                .build();
        // The lambda carries the options and join arguments through to the asynchronous result.
        rtcEngine.initEngine(rtcEngineOptions, success -> onEngineInitResult(rtcEngineOptions, vendor, vendorKey, isIPAddress, callback, success));
    }

    /**
     * Passes the page's video state to the overlay with the same uid; a null object or an unknown
     * uid is ignored.
     */
    @Override
    public void onUserVideoInit(JSONObject userView) {
        if (userView != null) {
            long uid = userView.optLong("uid");
            PictureBookUserView it = userViews.get(uid);
            if (it != null) {
                it.bindState(userView);
            }
        }
    }

    /**
     * Only overlays held in userViews are affected; hidden true hides each of them and false shows
     * them.
     */
    @Override
    public void setAllUserViewsHidden(boolean hidden) {
        Iterator<Map.Entry<Long, PictureBookUserView>> iterator = userViews.entrySet().iterator();
        while (iterator.hasNext()) {
            ViewUtil.setVisible(!hidden, iterator.next().getValue());
        }
    }

    private void onEmergency(String msg) {
        finishAndNavigate();
    }

    /**
     * Sends the same lesson, room, course and kid ids to the direct AI class route. The top
     * activity is used as the context because this activity has already finished.
     */
    private void navigateToDirectClass() {
        Param param = new Param();
        param.put("lessonid", ownerId);
        param.put("roomid", classId);
        param.put("cid", courseId);
        param.put("kid", kid);
        RouterConstants.INSTANCE.navigate(RendaVelBaseActivity.Companion.getTopActivity(), "/classroom/aiclass/direct/enter", param);
    }

    /**
     * On success it sets up audio, video source, face renderer and views, then joins. Video views
     * are created only here, so userViews must already hold the page's overlays; overlays added
     * later get no video view. The stream id is roomToken as set from the page's data for the
     * local user. On failure, a null callback ends silently; otherwise the callback gets an error
     * with code -1 and the vendor in its data.
     */
    private void onEngineInitResult(final RtcEngineOptions rtcEngineOptions, final int vendor, final String vendorKey, final boolean isIPAddress, final WebBridge.Callback callback, boolean success) {
        if (success) {
            IFaceRenderWrapper faceRenderWrapper = createFaceRenderWrapper(rtcEngineOptions.useCameraEngine());

            rtcEngine.setAudioMute(false);
            rtcEngine.addEventHandler(this);
            rtcEngine.setAudioRoute(false);
            rtcEngine.setVideoMute(false);
            rtcEngine.setVideoSource2(createVideoSource(vendor, rtcEngineOptions, faceRenderWrapper.getFaceRender()));
            rtcEngine.setFaceRenderer(faceRenderWrapper);
            bindUserVideoViews(rtcEngine, rtcEngineOptions);
            rtcEngine.setAudioMode(3);

            JoinRoomOptions joinRoomOptions = new JoinRoomOptions.Builder()
                    .setUserId(userId)
                    .setRoomId(classId)
                    .setStreamId(roomToken)
                    .setRoomKey(vendorKey)
                    .setPreview(isIPAddress)
                    .setIgnoredFocus(FunctionGray.isEnabled("ignore_audio_focus", false))
                    .build();
            rtcEngine.joinRoomWithOptions(joinRoomOptions, new ClassRoomCallback(userId, classId, rtcEngine.getLogPath(), false, callback));
        } else {
            if (callback == null) {
                return;
            }
            JSONObject data = new JSONObject();
            // JSONObject.put declares JSONException; it is swallowed so the error is still
            // reported.
            try {
                data.put("vendor", vendor);
            } catch (Throwable ignored) {
            }
            callback.onError(new WebBridge.Error("", "Fail to init sdk.", data,-1));
        }
    }

    /**
     * Creates one video view per overlay, starting hidden, attaches it to the overlay, tags it
     * with that overlay and stores it in videoViews by uid. The local user's view becomes the
     * local view and every other uid a remote view. The caller passes the rtcEngine field, so the
     * parameter and this.rtcEngine are the same engine.
     */
    private void bindUserVideoViews(RTCEngine rtcEngine, RtcEngineOptions rtcEngineOptions) {
        if (userViews == null || rtcEngine == null || userViews == null) {
            TKLog.info("classroom", "rtcEngine or userViews invalid");
            return;
        }

        for (Map.Entry<Long, PictureBookUserView> it : userViews.entrySet()) {
            long key = it.getKey();
            PictureBookUserView value = it.getValue();
            View videoView = rtcEngine.createView(rtcEngineOptions.useCameraEngine(),
                    NewClassRoomHelper.shouldUseNewVideoSystem());
            ViewUtil.setVisible(false, videoView);
            value.setUpVideoView(videoView);
            videoView.setTag(value);
            videoViews.put(key, videoView);
        }

        this.rtcEngine.setLocalView(videoViews.get(userId));
        for (Map.Entry<Long, View> it : videoViews.entrySet()) {
            if (userId != it.getKey()) {
                this.rtcEngine.setRemoteVideoView(it.getValue(), it.getKey());
            }
        }
    }

    /**
     * Always returns true. Replay mode is on only for the REPLAY type, and the kid, lesson and
     * room ids are also copied into NewClassRoomHelper's static fields for shared use.
     */
    @Override
    public boolean initData() {
        classId = getIntent().getLongExtra("roomId", 0);
        ownerId = getIntent().getLongExtra("lessonId", 0);
        courseId = getIntent().getLongExtra("cid", 0);
        kid = getIntent().getLongExtra("kid", 0);
        intensiveType = getIntent().getIntExtra("intensiveType", INTENSIVETYPE.CLASS.getValue());
        useRtcProxy = intensiveType == INTENSIVETYPE.REPLAY.getValue();

        NewClassRoomHelper.kid = kid;
        NewClassRoomHelper.lessonId = ownerId;
        NewClassRoomHelper.roomId = classId;

        return true;
    }

    /**
     * Returns the base result unchanged; the overlay's video area visibility follows the
     * subscription flag.
     */
    @Override
    public int setAudioSubscribed(long uid, boolean visible) {
        int result = super.setAudioSubscribed(uid, visible);

        PictureBookUserView userView = userViews.get(uid);
        if (userView != null) {
            userView.setVideoViewVisible(visible);
        }

        return result;
    }

    /**
     * The flag is passed to the overlay as its video icon visibility.
     */
    @Override
    public void setFeatureVisible(long id, boolean hidden) {
        PictureBookUserView pictureBookUserView = userViews.get(id);
        if (pictureBookUserView != null) {
            pictureBookUserView.setVideoIconVisible(hidden);
        }
    }

    @Override
    public void setVideoViewVisible(long id, boolean visible) {
        if (userViews != null) {
            PictureBookUserView userView = userViews.get(id);
            if (userView != null) {
                userView.setVideoViewVisible(visible);
            }
        }
    }

    /**
     * Returns the base result unchanged and mirrors the open state on the overlay's audio display.
     */
    @Override
    public int setAudioEnabled(long queryUid, boolean open) {
        int result = super.setAudioEnabled(queryUid, open);

        PictureBookUserView userView = userViews.get(queryUid);
        if (userView != null) {
            userView.setAudioOpen(open);
        }

        return result;
    }

    /**
     * Locked shows the user's overlay and unlocked hides it.
     */
    @Override
    public void setPictureBookLocked(long uid, boolean locked) {
        if (userViews != null) {
            ViewUtil.setVisible(locked, userViews.get(uid));
        }
    }

    @Override
    public int getUploadType() {
        return 2;
    }

    @Override
    public void setPosterViewVisible(long id, boolean hidden) {
        if (userViews != null) {
            PictureBookUserView avatarView = userViews.get(id);
            if (avatarView != null) {
                avatarView.setShowAvatarView(hidden);
            }
        }
    }

    /**
     * The star count is shown on the user's overlay.
     */
    @Override
    public void setFeatureLevel(long userId, int stars) {
        if (userViews != null) {
            PictureBookUserView avatarView = userViews.get(userId);
            if (avatarView != null) {
                avatarView.setStarCount(stars);
            }
        }
    }

    /**
     * Left and top of 0 together restore the overlay's stored location. Any other pair is
     * truncated into margins, so 12.7 becomes 12. The cast needs the overlay to carry
     * FrameLayout.LayoutParams.
     */
    @Override
    public void setUserViewPosition(long id, double left, double top) {
        PictureBookUserView pictureBookUserView = userViews.get(id);
        if (pictureBookUserView != null) {
            if (0 == left && 0 == top) {
                pictureBookUserView.restoreLocation();
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pictureBookUserView.getLayoutParams();
                layoutParams.leftMargin = (int) left;
                layoutParams.topMargin = (int) top;
                pictureBookUserView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The flag controls the overlay's offline mask.
     */
    @Override
    public void setPictureBookVisible(long id, boolean active) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.setOfflineMaskVisible(active);
            }
        }
    }

    @Override
    public void setInfoViewVisible(long id, boolean visible) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.setShowInfoView(visible);
            }
        }
    }

    /**
     * The page text is shown as the overlay's centre tips.
     */
    @Override
    public void setPictureBookPage(long id, String page) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.setCenterTips(page);
            }
        }
    }

    /**
     * requestLayout makes the overlay measure again after its shape changes.
     */
    @Override
    public void setUserViewSquare(long id, boolean square) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.setUserViewSquare(square);
                pictureBookUserView.requestLayout();
            }
        }
    }

    /**
     * Only stored here; the URL is opened when releaseResources runs.
     */
    @Override
    public void openPictureBook(String url) {
        pendingUrl = url;
    }

    /**
     * The flag shows or hides the overlay's crown.
     */
    @Override
    public void setPictureBookEnabled(long uid, boolean enabled) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(uid);
            if (pictureBookUserView != null) {
                pictureBookUserView.showCrown(enabled);
            }
        }
    }

    /**
     * The flag becomes the overlay's online state.
     */
    @Override
    public void setPictureBookFlipEnabled(long uid, boolean enabled) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(uid);
            if (pictureBookUserView != null) {
                pictureBookUserView.setOnlineState(enabled);
            }
        }
    }

    /**
     * The tip and its duration pass through to the overlay unchanged.
     */
    @Override
    public void setUserTips(long id, String tip, double duration) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.showTips(tip, duration);
            }
        }
    }

    /**
     * The URL is set as the overlay's avatar.
     */
    @Override
    public void onUserViewChanged(long id, String url) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.setUserAvatar(url);
            }
        }
    }

    /**
     * The message is shown as the overlay's error message.
     */
    @Override
    public void setFeatureName(long id, String message) {
        if (userViews != null) {
            PictureBookUserView pictureBookUserView = userViews.get(id);
            if (pictureBookUserView != null) {
                pictureBookUserView.setErrorMessage(message);
            }
        }
    }

    @Override
    public void setUserViewVisible(long id, boolean visible) {
        if (userViews != null) {
            ViewUtil.setVisible(visible, userViews.get(id));
        }
    }

    @Override
    public void setUserViewStyle(long id, UserViewStyle style) {
        PictureBookUserView pictureBookUserView = userViews.get(id);
        if (pictureBookUserView != null) {
            pictureBookUserView.setUserViewStyle(style);
        }
    }

    @Override
    public void setFeatureLocked(long id, boolean visible) {
        PictureBookUserView pictureBookUserView = userViews.get(id);
        if (pictureBookUserView != null) {
            pictureBookUserView.setShowBottomBar(visible);
        }
    }

    @Override
    public void setFeatureEnabled(long id, boolean hidden) {
        PictureBookUserView pictureBookUserView = userViews.get(id);
        if (pictureBookUserView != null) {
            pictureBookUserView.setAudioIconVisible(hidden);
        }
    }

    /**
     * Returns silently for an unknown id, a null object or a missing location. With an animation
     * object, the overlay animates to the location itself. Otherwise the frame is applied
     * directly: location {width 200, height 150, left 40, top 30} gives a 200x150 view at margins
     * 40, 30.
     */
    @Override
    public void setUserViewFrame(long id, JSONObject jsonObj) {
        PictureBookUserView pictureBookUserView = userViews.get(id);
        if (pictureBookUserView == null || jsonObj == null) {
            return;
        }
        JSONObject location = jsonObj.optJSONObject("location");
        if (location == null) {
            return;
        }
        JSONObject animation = jsonObj.optJSONObject("animation");
        int width = location.optInt("width");
        int height = location.optInt("height");
        int left = location.optInt("left");
        int top = location.optInt("top");

        if (animation != null) {
            pictureBookUserView.animateTo(location, animation);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            pictureBookUserView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing before joinRoom has set an engine. After issuing the leave, it detaches this
     * activity as the event handler; releaseResources calls it with a null callback.
     */
    @Override
    public void leaveRoom(WebBridge.Callback callback) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.leave(classId, new ClassRoomCallback(userId, classId, rtcEngine.getLogPath(), true, callback));
        rtcEngine.removeEventHandler(this);
    }

    /**
     * The three callbacks are set before the page loads, so the page's calls reach this activity.
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        if (webBridgeRegister != null) {
            webBridgeRegister.setPictureBookCallback(this);
            webBridgeRegister.setUserViewCallback(this);
            webBridgeRegister.setUserVideoCallback(this);
        }
        loadWebUrl();
    }

    @Override
    protected boolean hideStatusBar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_course_room_picbook;
    }

    @Override
    protected boolean showBlackStatusBar() {
        return false;
    }

    /**
     * Reads the "userView" array and returns addInitUserViews' result; params must be non-null.
     */
    @Override
    public int getUserVideoState(JSONObject params) {
        return addInitUserViews(params.optJSONArray("userView"));
    }

    /**
     * A test_url extra skips getUrl, so no emergency listener is registered and roomName and
     * classTag are not set by it. File access from file URLs serves pages loaded from the file
     * URIs that getUrl builds.
     */
    protected void loadWebUrl() {
        webView.disableLongClick();
        webView.setAllowFileAccessFromFileURLs(true);
        String loadUrl;
        if (getIntent().hasExtra("test_url")) {
            loadUrl = getIntent().getStringExtra("test_url");
        } else {
            loadUrl = getUrl();
        }
        webView.loadUrl(loadUrl);
        SensorsDataAutoTrackHelper.loadUrl(webView, loadUrl);
        webView.setBackgroundColor(getResources().getColor(R.color.c_35A8F4));
    }


    /**
     * Router injection runs before super.onCreate, so injected fields are set during base setup.
     * Pings and HTTP monitoring start only outside replay, and both are stopped in
     * releaseResources.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);

        if (!useRtcProxy) {
            // 开始ping
            firstPing = PingHelper.Companion.startPing("", 2, webBridgeRegister);
            secondPing = PingHelper.Companion.startPing("", 2, webBridgeRegister);

            // 开启http监控
            HttpInterceptor.getInstance().setEnabled(true);
        }

        AbnormalityMonitor.Companion.start();
    }

    /**
     * On back, an open alert dialog takes the key first, then the bridge decides the result; other
     * keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SDAlertDlg.handleBackPressed(ClassRoomPicBookActivity.this)) {
                return true;
            }
            if (null != webBridgeRegister) {
                return webBridgeRegister.handleBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forces sensor landscape again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * The local user's overlay can consume the back action before the default handling runs.
     */
    @Override
    public void onNavBack() {
        if (userViews != null) {
            // 自己的视图先处理返回
            PictureBookUserView userView = userViews.get(userId);
            if (userView != null && userView.consumeBackClick()) {
                return;
            }
        }

        super.onNavBack();
    }

    /**
     * Finishes first, then opens the direct class after 2000 ms on the main looper.
     */
    @Override
    public void finishAndNavigate() {
        finish();
        new Handler(Looper.getMainLooper()).postDelayed(this::navigateToDirectClass, 2000);
    }

    /**
     * Leaves the room with no callback, then opens any deferred picture-book URL once through the
     * router as its url extra. After that it stops and clears both pings, flushes logs, drops the
     * emergency listeners and turns HTTP monitoring off.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();

        leaveRoom(null);
        if (!TextUtils.isEmpty(pendingUrl)) {
            ARouter.getInstance().build("").withString("url", pendingUrl).navigation();
            pendingUrl = null;
        }

        if (null != firstPing) {
            firstPing.stop();
            firstPing = null;
        }

        if (null != secondPing) {
            secondPing.stop();
            secondPing = null;
        }

        TKLog.flush();
        OfflinePkgManager.clearEmergencyListeners();

        // 结束http监控
        HttpInterceptor.getInstance().setEnabled(false);
    }

    /**
     * In replay the star sound plays through playMusic, otherwise through playAudioFile. The star
     * animation is then shown over the overlays for the given URL list.
     */
    @Override
    public void updateFeatures(JSONArray urlList, RtcCallback callback) {
        if (useRtcProxy) {
            playMusic("/assets/interactive_send_star.mp3", callback);
        } else {
            playAudioFile("/assets/interactive_send_star.mp3", callback);
        }

        SendStarHelper.showSendStar(handler, userViews, imageViews,
                rootView, urlList, callback);
    }
}
