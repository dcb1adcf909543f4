/*
 * Hosts a recorded lesson page in a web view and places native video tiles over it. initData
 * copies the launch extras into fields and, unless a test URL is given, into NewClassRoomHelper;
 * registerListeners then loads either the test URL or the address built by getUrl. The page drives
 * the rest through bridge callbacks: getUserViewState adds positioned RecordUserView tiles, while
 * joinRoom starts the RTC engine asynchronously and joinRoomWhenReady attaches a video view to
 * every tile created so far before joining. releaseResources leaves the room, stops both pings and
 * drops the offline-package emergency listeners. Closing reopens the record room two seconds
 * later.
 */
package com.rendavel.classroom.newroom;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.gray.FunctionGray;
import cn.cydevex.offlinepackage.OfflinePkgManager;
import cn.cydevex.web.WebBridge;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.bridge.WebBridgeRegister;
import com.rendavel.classroom.base.bridge.callback.InitUserViewCallback;
import com.rendavel.classroom.base.bridge.callback.RecordUserViewCallback;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.classroom.newroom.widgets.InputTextPopupWindow;
import com.rendavel.classroom.newroom.widgets.RecordUserView;
import com.rendavel.classroom.performance.PingHelper;
import com.rendavel.onlineclass.helper.HttpInterceptor;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.ping.Ping;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.service.ClassRoomService;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

@Route(path = "/onlineclass/classroom/record")
public class ClassRoomRecordActivity extends ClassRoomMediaPlayerActivity implements RecordUserViewCallback, InitUserViewCallback {
    /**
     * Launch ids from initData. They fill the page query, the helper statics and the reopen call
     * in navigateAfterExit. In the teacher app, joinRoom may replace classRoomId.
     */
    private long classId;
    private long classRoomId;
    private long taskId;
    private long recordId;
    private long extraId;

    private int roomType;

    private String projectPath;
    private String testUrl;

    /**
     * Tiles keyed by user id, filled by addUserViewFromJson. The visibility, state and avatar
     * callbacks read them and ignore ids that are not present.
     */
    private final LongSparseArray<RecordUserView> recordUserViews = new LongSparseArray<>();
    /**
     * Created lazily by showInputPopup and reused afterwards.
     */
    private InputTextPopupWindow inputPopup;
    /**
     * Started in onCreate, then stopped and cleared in releaseResources.
     */
    private Ping primaryPing;
    private Ping secondaryPing;

    @Override
    public void onNavClose() {
        // The pre-close hook runs before the base close handling.
        onBeforeNavClose();
        super.onNavClose();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // Bridge callbacks are registered only when a register exists; the page load below happens
        // regardless.
        if (webBridgeRegister != null) {
            webBridgeRegister.setRecordUserViewCallback(this);
            webBridgeRegister.setUserViewCallback(this);
        }
        webView.disableLongClick();
        // A non-empty test URL replaces the built address. With neither a test URL nor a project
        // path, the view loads an empty string.
        String url = TextUtils.isEmpty(testUrl) ? getUrl() : testUrl;
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
        webView.setBackgroundColor(getResources().getColor(R.color.c_35A8F4));
    }

    private String getUrl() {
        // No project path gives an empty address and also skips the emergency listener
        // registration below.
        if (TextUtils.isEmpty(projectPath)) {
            return "";
        }
        String path = projectPath;
        if (!projectPath.startsWith("http") && !projectPath.startsWith("file")) {
            path = Uri.fromFile(new File(projectPath)).toString();
        }

        StringBuilder params = new StringBuilder("");
        // A room code becomes the query as it is, with '?' added when missing. useRtcProxy is then
        // set by whether the result contains "replay", overriding the playback extra.
        if (!TextUtils.isEmpty(roomCode)) {
            if (roomCode.startsWith("?")) {
                roomName = path + roomCode;
            } else {
                roomName = path + "?" + roomCode;
            }
            useRtcProxy = !TextUtils.isEmpty(roomName) && roomName.contains("replay");
        } else {
            // Without a room code, the student app builds the query from the ids. For example,
            // lessonId 7, kid 8, cid 9, roomId 10 and rewId 11 give
            // path?lessonid=7&kid=8&cid=9&roomid=10&rewid=11#/student, or #/replay when the
            // playback extra was set.
            if (BaseApp.isStudentApp()) {
                params.append("%s?lessonid=%d&kid=%d&cid=%d&roomid=%d&rewid=%d");
                if (useRtcProxy) {
                    params.append("#/replay");
                } else {
                    params.append("#/student");
                }
                roomName = String.format(Locale.US, params.toString(),
                        path, ownerId, classId, recordId, classRoomId, extraId);
            } else if (BaseApp.isTeacherApp()) {
                params.append("%s?rtype=%d&kid=%d&cid=%d&taskid=%d&rewid=%d");
                params.append("#/teacher");
                roomName = String.format(Locale.US, params.toString(), path,
                        roomType, classId, recordId, taskId, extraId);
            }
        }

        // The emergency listener is registered only when useRtcProxy is off; when it fires, the
        // classroom closes.
        if (!useRtcProxy) {
            OfflinePkgManager.registerEmergencyListener(classTag, emergencyListener);
        }
        return roomName;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_course_room_record;
    }

    @Override
    public boolean initData() {
        // Missing extras default to 0, false or null. The playback extra seeds useRtcProxy, which
        // getUrl may later overwrite.
        ownerId = getIntent().getLongExtra("lessonId", 0);
        classId = getIntent().getLongExtra("kid", 0);
        classRoomId = getIntent().getLongExtra("roomId", 0);
        extraId = getIntent().getLongExtra("rewId", 0);
        taskId = getIntent().getLongExtra("taskId", 0);
        recordId = getIntent().getLongExtra("cid", 0);
        useRtcProxy = getIntent().getBooleanExtra("playback", false);
        roomCode = getIntent().getStringExtra("extra");
        classTag = getIntent().getStringExtra("project_name");
        projectPath = getIntent().getStringExtra("project_path");
        testUrl = getIntent().getStringExtra("test_url");
        roomType = getIntent().getIntExtra("rtype", 0);

        // A test URL skips filling the shared helper, so the helper keeps whatever values it
        // already had.
        if (!TextUtils.isEmpty(testUrl)) {
            return true;
        }

        // The two apps publish different subsets: only students set roomId and lessonId, and only
        // teachers set taskId.
        if (BaseApp.isStudentApp()) {
            NewClassRoomHelper.roomId = classRoomId;
            NewClassRoomHelper.lessonId = ownerId;
            NewClassRoomHelper.kid = classId;
            NewClassRoomHelper.rewId = extraId;
            NewClassRoomHelper.cid = recordId;
        } else {
            NewClassRoomHelper.taskId = taskId;
            NewClassRoomHelper.cid = recordId;
            NewClassRoomHelper.rewId = extraId;
            NewClassRoomHelper.kid = classId;
        }
        return true;
    }

    protected boolean isFullscreenMode() {
        return true;
    }

    @Override
    protected boolean hideStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the student app forces the fullscreen window flag, and it does so before
        // super.onCreate.
        if (BaseApp.isStudentApp()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Both pings start after super.onCreate with the current bridge register; releaseResources
        // stops these same two pings.
        primaryPing = PingHelper.Companion.startPing("", 4, webBridgeRegister);
        secondaryPing = PingHelper.Companion.startPing("", 4, webBridgeRegister);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed to the page through the bridge, and its answer decides whether the
            // key is consumed. Without a register, the normal key handling applies.
            return webBridgeRegister != null ? webBridgeRegister.handleBackPressed() : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onKeyboardStateChange(boolean visible) {
        // Only dismisses the popup when the keyboard goes away; the base handler is not called.
        if (inputPopup != null && inputPopup.isShowing() && !visible) {
            inputPopup.dismiss();
        }
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    private void navigateAfterExit() {
        // Runs two seconds after closeClassroom. The top activity is read at that moment, and the
        // call is skipped if the route yields no service.
        ClassRoomService classRoomService =
                (ClassRoomService) ARouter.getInstance().build("/classroom/service/classroom").navigation();
        if (classRoomService != null) {
            classRoomService.enterClassRoomRecord(RendaVelBaseActivity.Companion.getTopActivity(),
                    recordId, classId, extraId, taskId, ownerId, classRoomId, false);
        }
    }

    private void onInputTextSubmitted(String text) {
        // Empty input and a missing bridge register both drop the text without notice.
        if (!TextUtils.isEmpty(text)) {
            WebBridgeRegister register = webBridgeRegister;
            if (register != null) {
                register.notifyInputText(text);
            }
        }
    }

    private void showInputPopup(String text) {
        // The hint is set only when the popup is first built. Later calls reuse that first hint
        // and just show the popup again.
        if (inputPopup == null) {
            inputPopup = new InputTextPopupWindow(this);
            inputPopup.setHintText(text);
            inputPopup.setOnActionListener(inputText -> onInputTextSubmitted(inputText));
        }
        inputPopup.showAtBottom();
    }

    @Override
    public void leaveRoom(final WebBridge.Callback callback) {
        // Without an engine nothing happens and the callback is never invoked. Otherwise, after
        // the leave request, the engine stops delivering events to this screen.
        if (rtcEngine != null) {
            rtcEngine.leave(classRoomId, new ClassRoomBaseActivity.ClassRoomCallback(
                    userId, classRoomId, rtcEngine.getLogPath(), true, callback));
            rtcEngine.removeEventHandler(this);
        }
    }

    @Override
    public void joinRoom(long roomId, int vendor, int bitRate, String key,
                              final boolean isBroadcaster, final WebBridge.Callback callback) {
        // Only the teacher app adopts a non-zero room id from the page; students keep the id from
        // the launch intent.
        if (BaseApp.isTeacherApp() && roomId != 0) {
            classRoomId = roomId;
        }

        // The vendor decides which engine the factory returns, and the key is set as its tag.
        RTCEngineFactory.getInstance().setEngineType(vendor);
        rtcEngine = RTCEngineFactory.getInstance().getCurrentEngine();
        rtcEngine.setTag(key);

        // The options fix portrait capture and keep the camera engine off. The camera is marked as
        // rotated only for device models listed in the online config.
        final RtcEngineOptions rtcEngineOptions = new RtcEngineOptions.Builder()
                .setBitrate(bitRate)
                .setDataCollectedCallback(this)
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setCameraRotated(OnlineConfig.getInstance().getCameraRotatedModels().contains(Build.MODEL))
                .setUserId(String.valueOf(AccountImpl.instance().getUserId()))
                .setUserName(AccountImpl.instance().getUserName())
                .setContext(getApplicationContext())
                .setRotation(getWindowManager().getDefaultDisplay().getRotation())
                .setUseCameraEngine(false)
                .setMagicWindow(NewClassRoomHelper.isMagicWindow(this))
                .setVendorKey(key)
                .setCheckRunnable(BaseApp.isTeacherApp())
                .build();

        // Initialisation is asynchronous; the join happens in joinRoomWhenReady with the result
        // flag.
        rtcEngine.initEngine(rtcEngineOptions, success -> {
            joinRoomWhenReady(rtcEngineOptions, vendor, key, isBroadcaster, callback, success);
        });
    }


    @Override
    public int getUserViewState(JSONObject uidJson) {
        // Null input reports -1. Any other input reports 0, because addUserViewFromJson always
        // returns 0.
        if (uidJson == null) {
            return -1;
        }

        return addUserViewFromJson(uidJson);
    }

    private RecordUserView createRecordUserView(long userId) {
        // Inflated against rootView and stored under its user id, replacing any earlier tile for
        // that id in the map.
        RecordUserView userView = RecordUserView.inflate(this, rootView);
        recordUserViews.put(userId, userView);
        userView.setUserId(userId);
        return userView;
    }

    private int addUserViewFromJson(JSONObject userJson) {
        if (userJson != null) {
            JSONObject location = userJson.optJSONObject("location");
            long uid = userJson.optLong("uid");
            // uid defaults to 0 when absent. streamID is taken on every call, even one without a
            // location, so the last user JSON seen supplies the stream id used when joining.
            roomToken = userJson.optString("streamID");
            if (location != null) {
                // Location values become the tile's size and margins in pixels inside rootView.
                // For example, width 160, height 120, left 20 and top 40 give a 160x120 tile
                // placed 20 from the left and 40 from the top.
                int width = location.optInt("width");
                int height = location.optInt("height");
                int left = location.optInt("left");
                int top = location.optInt("top");
                RecordUserView userView = createRecordUserView(uid);
                FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(width, height);
                frameLayout.leftMargin = left;
                frameLayout.topMargin = top;
                userView.setLayoutParams(frameLayout);

                TKLog.info("classroom", String.format(Locale.getDefault(), "setUserView uid: %d, location: %s", uid, location.toString()));

                // A size under 10 or an offset of 0 or less only logs a warning, and the tile is
                // still added. Because the values are ints, left < 0.1 holds exactly when left <=
                // 0.
                if (width < 10 || height < 10 || left < 0.1 || top < 0.1) {
                    TKLog.warn("classroom", String.format(Locale.getDefault(), "setUserView invalid view uid: %d, location: %s", uid, location.toString()));
                }

                if (uid > 0) {
                    recordUserViews.put(uid, userView);
                }

                // The corner size 3 and the tile colour are applied before the tile joins
                // rootView.
                userView.setContainerCornerSize(3, new ColorDrawable(
                        ResourcesUtils.getColor(this, com.rendavel.classroom.R.color.c_2c9eec)));
                rootView.addView(userView);
            }
        }
        return 0;
    }

    @Override
    public void setPanelTitle(String hint) {
        showInputPopup(hint);
    }

    private void setUpRecordVideoViews(RTCEngine rtcEngine, final RtcEngineOptions rtcEngineOptions) {
        // Only tiles that exist at this point get a video view; tiles added later through
        // getUserViewState are not wired here.
        if (rtcEngine == null || recordUserViews == null) {
            TKLog.info("classroom", "rtcEngine or mUserViews invalid");
            return;
        }

        for (int i = 0; i < recordUserViews.size(); i++) {
            long key = recordUserViews.keyAt(i);
            RecordUserView value = recordUserViews.valueAt(i);
            // Each tile gets a fresh engine view, stored in videoViews under the same id. The tile
            // for this.userId becomes the local preview, and each other tile shows that user's
            // remote stream.
            View view = rtcEngine.createView(rtcEngineOptions.useCameraEngine(), NewClassRoomHelper.shouldUseNewVideoSystem());
            value.setUpVideoView(view);

            videoViews.put(key, view);
            if (this.userId == key) {
                rtcEngine.setLocalView(view);
            } else {
                rtcEngine.setRemoteVideoView(view, key);
            }
        }
    }

    private void joinRoomWhenReady(RtcEngineOptions rtcOptions, int vendor, String key,
                                   boolean isBroadcaster, WebBridge.Callback callback, boolean success) {
        // On success the engine is set up in order before joining: audio muted, events routed
        // here, video unmuted, the face renderer's output as video source, and the tiles wired.
        // The join then uses the stream id from the last user JSON and previews only when
        // broadcasting.
        if (success) {
            IFaceRenderWrapper renderWrapper = createFaceRenderWrapper(rtcOptions.useCameraEngine());
            rtcEngine.setAudioMute(true);
            rtcEngine.addEventHandler(this);
            rtcEngine.setAudioRoute(false);
            rtcEngine.setVideoMute(false);
            rtcEngine.setVideoSource2(createVideoSource(vendor, rtcOptions, renderWrapper.getRenderer()));
            rtcEngine.setFaceRenderer(renderWrapper);

            setUpRecordVideoViews(rtcEngine, rtcOptions);
            rtcEngine.setAudioMode(3);
            JoinRoomOptions joinRoomOptions = new JoinRoomOptions.Builder()
                    .setUserId(userId)
                    .setRoomId(classRoomId)
                    .setStreamId(roomToken)
                    .setRoomKey(key)
                    .setPreview(isBroadcaster)
                    .setIgnoredFocus(FunctionGray.isEnabled("ignore_audio_focus", false))
                    .build();
            rtcEngine.joinRoomWithOptions(joinRoomOptions, new ClassRoomBaseActivity.ClassRoomCallback(
                    userId, classRoomId, rtcEngine.getLogPath(), false, callback));
        } else {
            // On failure, a null callback ends quietly. Otherwise the page gets code -1 with the
            // vendor number attached.
            if (callback == null) {
                return;
            }
            JSONObject data = new JSONObject();
            // A failure to add the vendor is ignored, so the error still reaches the page.
            try {
                data.put("vendor", vendor);
            } catch (Throwable ignore) {
            }
            callback.onError(new WebBridge.Error("", "Fail to init sdk.", data, -1));
        }
    }

    /**
     * This setter and the three like it below look up the tile by user id and do nothing for
     * unknown ids.
     */
    @Override
    public void setInfoViewVisible(long userId, boolean isMute) {
        if (recordUserViews != null) {
            RecordUserView userView = recordUserViews.get(userId);
            if (userView != null) {
                userView.setOnlineCountVisible(isMute);
            }
        }
    }

    @Override
    public void setVideoViewVisible(long userId, boolean isVideoVisible) {
        if (recordUserViews != null) {
            RecordUserView userView = recordUserViews.get(userId);
            if (userView != null) {
                userView.setVideoViewVisible(isVideoVisible);
            }
        }
    }

    @Override
    public void setPosterViewVisible(long userId, boolean isMuted) {
        if (recordUserViews != null) {
            RecordUserView userView = recordUserViews.get(userId);
            if (userView != null) {
                userView.setUserAvatarVisible(isMuted);
            }
        }
    }

    @Override
    public void setRecordUserViewState(long userId, String state) {
        if (recordUserViews != null) {
            RecordUserView userView = recordUserViews.get(userId);
            if (userView != null) {
                userView.setOnlineCount(state);
            }
        }
    }

    /**
     * Any emergency closes the classroom, whatever the package name.
     */
    private final OfflinePkgManager.OPEmergencyListener emergencyListener =
            packageName -> onOfflinePkgEmergency(packageName);

    private void onOfflinePkgEmergency(String packageName) {
        closeClassroom();
    }

    @Override
    public void releaseResources() {
        // The base release runs first. The room is then left with no callback, so no result
        // reaches the page.
        super.releaseResources();
        leaveRoom(null);
        if (primaryPing != null) {
            primaryPing.stop();
            primaryPing = null;
        }

        if (secondaryPing != null) {
            secondaryPing.stop();
            secondaryPing = null;
        }

        TKLog.flush();
        // Removes every registered emergency listener, not only this screen's, and turns the HTTP
        // interceptor off.
        OfflinePkgManager.removeEmergencyListeners();
        HttpInterceptor.getInstance().setEnabled(false);
    }

    @Override
    public void onUserViewChanged(long userId, String avatarUrl) {
        if (recordUserViews != null) {
            RecordUserView userView = recordUserViews.get(userId);
            if (userView != null) {
                userView.setUserAvatar(avatarUrl);
            }
        }
    }

    @Override
    public int getUploadType() {
        return 4;
    }

    public void closeClassroom() {
        // The reopen is scheduled without checking for a top activity; navigateAfterExit runs on
        // the main thread two seconds after the finish.
        finish();
        new Handler(Looper.getMainLooper()).postDelayed(this::navigateAfterExit, 2000);
    }

    @Override
    protected boolean isScreenLandscape() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
