/*
 * An abstract FragmentActivity that hosts a classroom page in a RendaVelWebView and serves as the
 * native side of its JavaScript bridge. The register objects (webBridgeRegister, userViewRegister,
 * actionRegister, alertDialogRegister, aiClassRoomRegister) are bound to the page's WebBridge and
 * call back into this activity for audio, camera, panel, room, slider and dialog requests. RTC
 * engine events and collected stats flow the other way, to the page and to TKLog. onCreate must
 * run setContentView, the subclass's initData, getViews, initViews and registerListeners in that
 * order. finish() always calls releaseResources, which nulls the handler, registers and view maps,
 * so later callbacks must tolerate those nulls.
 */
package com.rendavel.classroom.newroom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.gray.FunctionGray;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;
import cn.weldalor.push.distribute.PushMessageHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.bridge.AiClassRoomRegister;
import com.rendavel.classroom.base.bridge.AlertDialogRegister;
import com.rendavel.classroom.base.bridge.ClassRoomActionRegister;
import com.rendavel.classroom.base.bridge.UserViewRegister;
import com.rendavel.classroom.base.bridge.WebBridgeRegister;
import com.rendavel.classroom.base.bridge.callback.AudioMixCallback;
import com.rendavel.classroom.base.bridge.callback.AudioSwitchCallback;
import com.rendavel.classroom.base.bridge.callback.CameraCallback;
import com.rendavel.classroom.base.bridge.callback.OnARSelectedCallback;
import com.rendavel.classroom.base.bridge.callback.OptionalFunctionCallback;
import com.rendavel.classroom.base.bridge.callback.PanelCallback;
import com.rendavel.classroom.base.bridge.callback.RoomCallback;
import com.rendavel.classroom.base.helper.FileUploadHelper;
import com.rendavel.classroom.base.helper.MediaHelper;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.classroom.base.helper.OfflinePackageHelper;
import com.rendavel.classroom.base.helper.RtcDataUploader;
import com.rendavel.classroom.base.manager.AudioRouteManager;
import com.rendavel.classroom.base.model.AlertDialogInfo;
import com.rendavel.classroom.base.model.SliderInfo;
import com.rendavel.classroom.base.model.UserViewStyle;
import com.rendavel.classroom.base.utils.ViewUtils;
import com.rendavel.classroom.base.widgets.ClassRoomSliderView;
import com.rendavel.classroom.builder.ClassroomOperation;
import com.rendavel.classroom.faceunity.manager.OnFaceUnityControlManager;
import com.rendavel.classroom.helper.SharePanelHelper;
import com.rendavel.classroom.newroom.helper.PhoneStateMonitor;
import com.rendavel.classroom.performance.AbnormalityMonitor;
import com.rendavel.classroom.utils.YuvConvertToBitmapUtil;
import com.rendavel.face.entity.Effect;
import com.rendavel.face.interfaces.IEffectSelectListener;
import com.rendavel.face.interfaces.IFaceLogListener;
import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.face.interfaces.ISystemErrorListener;
import com.rendavel.onlineclass.classroom.monitor.BlueScreenMonitor;
import com.rendavel.onlineclass.helper.ActivityProvider;
import com.rendavel.onlineclass.helper.ClassRoomDilaogHelper;
import com.rendavel.onlineclass.helper.HttpInterceptor;
import com.rendavel.onlineclass.helper.ImmersionUtil;
import com.rendavel.onlineclass.helper.KeyboardObserver;
import com.rendavel.onlineclass.utils.HashMap;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.camerakit.callback.CameraFrameCallBackWrapper;
import com.rendavel.rtc.camerakit.callback.OnFirstLocalVideoFrameCallback;
import com.rendavel.rtc.camerakit.callback.OpenCameraFailureCallback;
import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.camerakit.render.FISORenderView;
import com.rendavel.rtc.rtc.OnDataCollectedCallback;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.RTCEventHandler;
import com.rendavel.rtc.rtc.RTCHelper;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.videosource.BaseVideoSource;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;
import com.rendavel.rtc.rtc.videosource.RendavelVideoSource;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.smtt.sdk.QbSdk;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.constants.BaseEventType;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.utils.DeviceUtils;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.utils.BackgroundObserver;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.RomUtil;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.web.RendaVelWebView;
import com.obvalia.web.WebViewShareParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout, initData and getUploadType, and may override the many hook methods
 * that are left empty here. The rtcEngine, room fields and view maps are shared by all of them.
 */
public abstract class ClassRoomBaseActivity extends FragmentActivity
        implements WebBridge.OnNaClickListener, WebBridge.WebHttpInterceptor, WebBridge.WebJSInterceptor,
        AudioMixCallback, CameraCallback, PanelCallback, RoomCallback, OptionalFunctionCallback,
        AudioSwitchCallback, ClassRoomActionRegister.ActionCallback, AlertDialogRegister.AlertDialogCallback,
        AiClassRoomRegister.AudioRecordCallback, AiClassRoomRegister.MoveVideoViewCallback,
        UserViewRegister.UserViewCallback, OnARSelectedCallback, IEffectSelectListener, ISystemErrorListener,
        IFaceLogListener, RTCEventHandler, OpenCameraFailureCallback, OnFirstLocalVideoFrameCallback,
        PushMessageHandler.MessageHandler2, BackgroundObserver.Listener, OnDataCollectedCallback,
        RendaVelWebView.OnJsShareListener, UserViewRegister.SliderCallback,
        KeyboardObserver.OnKeyboardStateChangedListener, CustomAdapt, HttpEngine.NetworkInterceptor,
        WebBridge.OnWebPageLoadListener {
    /**
     * Cleared and set to null by releaseResources.
     */
    protected List<ImageView> imageViews = new ArrayList<>();
    /**
     * Sliders keyed by user id. setSlider fills this map and clearSliderViews empties it.
     * releaseResources does not null it, so setSlider and setVisibleSlider read it without a null
     * check.
     */
    protected Map<Long, ClassRoomSliderView> sliderViews = new HashMap<>();
    /**
     * Video views keyed by user id. onNetworkChanged looks up the local user's entry here.
     * releaseResources sets this to null, so every reader checks for null first.
     */
    protected Map<Long, View> videoViews = new java.util.HashMap<>();
    /**
     * Bound to the thread that builds the activity. It runs the blue-screen monitor, the log
     * heartbeat and join timeouts. releaseResources sets it to null, and ClassRoomCallback
     * recreates it on the main looper if needed.
     */
    protected Handler handler = new Handler();
    /**
     * Each register is wired to the bridge in registerListeners and is cleared and set to null in
     * releaseResources. That is why every caller checks for null before using one.
     */
    public WebBridgeRegister webBridgeRegister = WebBridgeRegister.newInstance();
    public UserViewRegister userViewRegister = UserViewRegister.create();
    public ClassRoomActionRegister actionRegister = ClassRoomActionRegister.create();
    public AlertDialogRegister alertDialogRegister = AlertDialogRegister.create();
    public AiClassRoomRegister aiClassRoomRegister = AiClassRoomRegister.create();
    /**
     * In global builds, onNetworkChanged shows the local render view only when this is 1.
     */
    public int screenMode;
    protected String roomName;
    protected String roomCode;
    protected String roomToken;
    /**
     * Set by setLeaveClassInfo. openRouteUrl opens its "route" entry and passes the whole Param
     * along.
     */
    protected Param routeParam;
    protected String classTag;
    protected String title;
    protected long classId;
    protected long userId;
    protected long ownerId;
    /**
     * A value of 1 marks live mode (see isLiveMode).
     */
    protected int roomType;
    /**
     * Many bridge callbacks below return -1, or fail with code -7 and "rtc invalid", while this is
     * null.
     */
    protected RTCEngine rtcEngine;
    /**
     * When true, audio plays through MediaHelper instead of the RTC engine. This applies to
     * playAudioFile, playResourceFromEngine, updateFeatures and stopAllEffects.
     */
    protected boolean useRtcProxy;
    /**
     * Updated by onDataCollected from stat codes 8028, 8108 and 8211.
     */
    protected double cpuUsage;
    RendaVelWebView webView;
    FrameLayout rootView;
    RendavelVideoSource cameraSource;
    View placeholderView;
    /**
     * Static, so the device check runs at most once per process for each account. Only
     * onDeviceCheckResponse sets it to true.
     */
    private static boolean deviceCheckDone;
    /**
     * User name that was current when the last device-check response arrived. A different name
     * resets deviceCheckDone.
     */
    private static String lastCheckedAccountId = "";
    protected IFaceRender faceRender;
    private FrameLayout loadingLayer;
    /**
     * The last AR effect the page selected. It is held until the face render is ready, and
     * afterwards it records the effect currently applied.
     */
    private Effect pendingEffect;
    /**
     * Set to true by the first onNetworkChanged and never reset in this class. Effects selected
     * before then are only queued.
     */
    private boolean faceReady;
    private KeyboardObserver keyboardObserver;
    private BlueScreenMonitor blueScreenMonitor;
    private RtcDataUploader dataUploader;
    /**
     * The effectId from the most recent playEffect. onAudioMixingFinished reports it together with
     * state 3.
     */
    private int mediaState;

    /**
     * Called on every onResume. It sends OS, device model and total RAM to the server once per
     * account. deviceCheckDone is set only when the response arrives, so resumes that happen
     * before the reply can send extra requests. Example: user A is checked and the flag is true.
     * After switching to user B, the names differ, so the flag resets and the check runs again.
     */
    public static void reportDeviceStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.equals(lastCheckedAccountId, AccountImpl.getCurrentInstance().getUserName())) {
            deviceCheckDone = false;
        }
        if (deviceCheckDone) {
            return;
        }
        JSONObject deviceInfo = new JSONObject();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Android ");
            sb.append(Build.VERSION.RELEASE);
            deviceInfo.put("os", sb.toString());
            deviceInfo.put("device", Build.MANUFACTURER + " " + Build.MODEL);
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) ContextUtil.getContext().getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is the device's total RAM in bytes.
            deviceInfo.put("ram", memoryInfo.totalMem);
            // The activity is the lifecycle owner of the request. The reply is handled by
            // onDeviceCheckResponse with the same activity.
            new HttpTaskBuilder("/rtc/status/device/check")
                    .putParams(deviceInfo)
                    .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                    .setListener(httpTask -> onDeviceCheckResponse(activity, httpTask)).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping is asynchronous and only logged. Clearing the field makes a second call a no-op,
     * which matters because both releaseResources and onDestroy call it.
     */
    private void stopCameraSource() {
        if (cameraSource != null) {
            cameraSource.stopCameraEngine(isClosed -> onCameraClosed(isClosed));
            cameraSource = null;
        }
    }

    /**
     * The check is marked done even when the request failed. A failure is therefore not retried
     * for the same account until the user name changes.
     */
    private static void onDeviceCheckResponse(Activity activity, HttpTask httpTask) {
        deviceCheckDone = true;
        lastCheckedAccountId = AccountImpl.getCurrentInstance().getUserName();
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            JSONObject entity = result.data.optJSONObject("ent");
            if (entity != null) {
                boolean ok = entity.optBoolean("ok");
                String tips = entity.optString("tips");
                // A dialog appears only when the server answers ok=false and also sends non-empty
                // tips. The dialog has no cancel button and cannot be dismissed by tapping outside
                // it.
                if (!ok && !TextUtils.isEmpty(tips)) {
                    SDAlertDlg dialog = SDAlertDlg.showMessage(tips, activity, null);
                    if (dialog != null) {
                        dialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
                        dialog.setCancelButtonVisible(false);
                        // Builds that use the alternative channel get a fixed English label;
                        // others use the localized string.
                        dialog.setConfirmText(AppInstanceHelper.usesAltChannel() ? "Got it" : activity.getString(R.string.teacher_advice_classroom_ar_tip_confirm));
                        dialog.setConfirmTextColor(com.obvalia.talk.baseui.R.color.main_green);
                        dialog.setCancelOnBlankTouch(false);
                        dialog.display();
                    }
                }
            }
        }
    }

    private static void onCameraClosed(boolean isClosed) {
        CameraLog.d("classroom close, stop camera: " + isClosed);
    }

    /**
     * Called 1 s after this activity has closed, from enterNextClassRoom. classtype 0 opens the
     * single-class builder with courseType and isParent. classtype 5 opens the open classroom with
     * prepareid as previewId and navigates from the top activity. Any other classtype does
     * nothing.
     */
    private void routeToClassRoom(Param param) {
        int classType = param.getInt("classtype");
        Param routeParams = new Param();
        routeParams.put("lessonId", param.getLong("lessonid"));
        routeParams.put("extra", param.getString("extra", ""));
        if (classType == 0) {
            routeParams.put("courseType", CourseType.kSingleClass.getValue());
            routeParams.put("isParent", param.getBoolean("isparent", false));
            RouterConstants.INSTANCE.navigate(this, "/classroom/service/classroom/builder", routeParams);
        } else if (classType == 5) {
            routeParams.put("previewId", param.getLong("prepareid"));
            routeParams.put("classroomType", 5);
            RouterConstants.INSTANCE.navigate(getTopActivity(), "/classroom/service/open/classroom", routeParams);
        }
    }

    /**
     * Frame hook given to the face render. Only frames of type 1 are used, and only when
     * isSnapshotEnabled returns true, which it does not by default. Each frame that qualifies
     * starts its own thread for the YUV-to-JPEG conversion.
     */
    private void onVideoFrame(int type, final byte[] data, final int width, final int height, final boolean mirror) {
        if (isSnapshotEnabled() && type == 1) {
            new Thread(() -> saveSnapshot(data, true, width, height)).start();
        }
    }

    /**
     * Matches Function1<Boolean, Void>, so it returns null. The temp file is deleted whether or
     * not the upload succeeded.
     */
    private static Void deleteTempFile(File file, Boolean isUploadSuccess) {
        if (file.exists()) {
            file.delete();
        }
        return null;
    }

    /**
     * Writes the frame to picDir plus the current millis plus ".jpg", then hands it to
     * uploadSnapshot. The default uploadSnapshot reports failure at once, so the file is deleted
     * right away unless a subclass overrides it.
     */
    private void saveSnapshot(byte[] data, boolean enabled, int width, int height) {
        if (data == null || data.length == 0 || !enabled) {
            return;
        }
        Bitmap bitmap = YuvConvertToBitmapUtil.convertToBitmap(data, width, height);
        if (bitmap != null) {
            String path = PathManager.getInstance().getPicDir() + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            FileEx.saveBitmapAsJpeg(bitmap, file);
            uploadSnapshot(path, isUploadSuccess -> deleteTempFile(file, isUploadSuccess));
        }
    }

    /**
     * Restarts the app into the student home activity after 1500 ms. The flag passed in from the
     * dialog is not checked.
     */
    private void restartApp(boolean confirmed) {
        try {
            AndroidPlatformUtil.restartApp(this, Class.forName(BaseAppHelper.INSTANCE.getStudentHomePath()), 1500L);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void logCameraStart(boolean isOpened) {
        CameraLog.d("first start camera, result : " + isOpened);
    }

    private static void logCameraStop(boolean isStopped) {
        CameraLog.d("first stop  camera, result : " + isStopped);
    }

    /**
     * Forwards the tap to the page through userViewRegister, then records the click for
     * auto-tracking.
     */
    @SensorsDataInstrumented
    private void onSliderClicked(final long uid, View view) {
        if (userViewRegister != null) {
            userViewRegister.fireSliderClick(uid);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called when a push request or call arrives. It drops the blue-screen monitor that onCreate
     * posted to run after 5 s.
     */
    private void cancelBlueScreenMonitor() {
        if (handler != null) {
            handler.removeCallbacks(blueScreenMonitor);
        }
    }

    /**
     * Flushes TKLog every 60 s by reposting itself. It stops when releaseResources removes all
     * handler callbacks.
     */
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            TKLog.flush();
            handler.postDelayed(this, 60000L);
        }
    };

    /**
     * Idempotent. startDataUploader and the exit-room callbacks call it before or instead of
     * creating a new uploader.
     */
    public void releaseDataUploader() {
        if (dataUploader != null) {
            dataUploader.release();
            dataUploader = null;
        }
    }

    /**
     * Runs from every finish() call, and finish can be reached several times (onNavClose, openUrl,
     * DESTROY_ALL_ACTIVITIES). The null checks make repeated runs mostly no-ops, although
     * stopMusic and the listener removals run again. Overrides must call super.
     */
    @CallSuper
    public void releaseResources() {
        stopCameraSource();
        // Undoes the busy=true status that onCreate sets for global builds.
        if (BaseApp.isGlobalBuild()) {
            Param param = new Param();
            param.put("method", "setBusy");
            param.put("status", Boolean.FALSE);
            RouterConstants.INSTANCE.navigate(null, "/teacher_home/service/teacher/status", param);
        }
        if (keyboardObserver != null) {
            keyboardObserver.detach();
            keyboardObserver = null;
        }
        if (faceRender != null) {
            faceRender.clearEffects();
            faceRender.setFaceLogListener(null);
            faceRender = null;
        }
        if (videoViews != null) {
            videoViews.clear();
            videoViews = null;
        }
        // Removing every callback cancels the heartbeat, the blue-screen monitor and any pending
        // join timeout before the handler is dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        pendingEffect = null;
        releaseDataUploader();
        stopMusic();
        if (alertDialogRegister != null) {
            alertDialogRegister.clearCallbacks();
            alertDialogRegister = null;
        }
        if (webBridgeRegister != null) {
            webBridgeRegister.releaseCallbacks();
            webBridgeRegister = null;
        }
        if (userViewRegister != null) {
            userViewRegister.clearCallbacks();
            userViewRegister = null;
        }
        if (actionRegister != null) {
            actionRegister.clearActionCallback();
            actionRegister = null;
        }
        if (aiClassRoomRegister != null) {
            aiClassRoomRegister.clearCallbacks();
            aiClassRoomRegister = null;
        }
        // Reverses the global registrations made in registerListeners and onCreate.
        PushMessageHandler.removeHandler(this);
        PhoneStateMonitor.getInstance().stop();
        BackgroundObserver.getInstance().removeListener(this);
    }

    /**
     * Receives RTC stats by code. It adds class info, and web info for 8028 and 8211, then updates
     * cpuUsage, reports network codes through onNetworkStatus, and forwards everything to the page
     * and TKLog.
     */
    @Override
    public void onDataCollected(String rtcEngineName, int code, Param param) {
        Param classInfo = NewClassRoomHelper.addClassInfo(param);
        if (code == 8028 || code == 8211) {
            classInfo = NewClassRoomHelper.addWebInfo(classInfo);
        }
        if (code == 8028) {
            // For code 8028, the payload must hold a Param "rtcStats" whose "cpuTotalUsage" is a
            // Double. Any other shape throws ClassCastException or NullPointerException.
            cpuUsage = (Double) ((Param) classInfo.get("rtcStats")).get("cpuTotalUsage");
        } else if (code == 8108) {
            cpuUsage = classInfo.getInt("cpuTotalUsage");
        } else if (code == 8211) {
            // systemCpu is divided by 100. For example, 4500 gives 45.0.
            cpuUsage = (double) classInfo.getInt("systemCpu") * 1.0 / 100.0;
        }
        // Only these six codes count as network-quality reports.
        if (code == 8010 || code == 8210 || code == 8110 || code == 8026 || code == 8113 || code == 8219) {
            onNetworkStatus(ClassroomOperation.buildNetworkBean(userId, code, classInfo));
        }
        if (webBridgeRegister != null) {
            webBridgeRegister.sendCollectDataByKey(rtcEngineName, classInfo);
        }
        TKLog.reportCollectedData(code, classInfo);
    }

    /**
     * Detaches each slider view from its parent before clearing the map. videoViews is only
     * cleared, not detached.
     */
    public void clearSliderViews() {
        if (sliderViews != null && sliderViews.size() > 0) {
            for (Map.Entry<Long, ClassRoomSliderView> entry : sliderViews.entrySet()) {
                ViewUtils.removeFromParent(entry.getValue());
            }
            sliderViews.clear();
        }
        if (videoViews != null) {
            videoViews.clear();
        }
    }

    /**
     * Page request for the offline package. On success it returns projectPath and projectName. On
     * failure it returns error code -1 with domain "offline_package".
     */
    @Override
    public void getRoomInfo(int type, final WebBridge.Callback callback) {
        OfflinePackageHelper.loadOfflinePackage(type, new OfflinePackageHelper.OfflinePkgCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(new WebBridge.Error("offline_package", error, -1));
            }

            @Override
            public void onSuccess(String projectPath, String projectName) {
                Param param = new Param();
                param.put("projectPath", projectPath);
                param.put("projectName", projectName);
                callback.onSuccess2(param);
            }
        });
    }

    public Activity getTopActivity() {
        return ActivityProvider.getInstance().getTopActivity();
    }

    @Override
    public void stopMusic() {
        MediaHelper.stopAll();
    }

    /**
     * Does nothing when routeParam is null, when it cannot convert to JSON, or when its "route" is
     * empty.
     */
    protected void openRouteUrl() {
        JSONObject jsonObject;
        if (routeParam != null && (jsonObject = routeParam.toJson()) != null) {
            String route = jsonObject.optString("route");
            if (!TextUtils.isEmpty(route)) {
                Route.instance().openUrl(this, route, routeParam);
            }
        }
    }

    /**
     * Creates the face render with this activity as listener and onVideoFrame as the frame hook,
     * passing cameraSource as it is now (null before updateCameraSource). The anonymous wrapper
     * keeps its own reference. Calling setFaceRender on the wrapper later therefore changes
     * neither the faceRender field nor the render bound to cameraSource.
     */
    public IFaceRenderWrapper createFaceRenderWrapper(boolean isNeedSend2Web) {
        IFaceRender iFaceRender = NewClassRoomHelper.createFaceRender(this, userId, isNeedSend2Web, this,
                (type, data, width, height, mirror) -> onVideoFrame(type, data, width, height, mirror),
                this, cameraSource);
        IFaceRenderWrapper wrapper = new IFaceRenderWrapper() {
            private IFaceRender faceRender;

            @Override
            @Nullable
            public IFaceRender getFaceRender() {
                return faceRender;
            }

            @Override
            public void setFaceRender(@Nullable IFaceRender iFaceRender) {
                faceRender = iFaceRender;
            }
        };
        wrapper.setFaceRender(iFaceRender);
        faceRender = iFaceRender;
        if (iFaceRender != null) {
            iFaceRender.setFaceLogListener(this);
        }
        // The default getFaceUnityManager returns null, so only subclasses that provide a manager
        // connect it to the render.
        OnFaceUnityControlManager faceUnityManager = getFaceUnityManager();
        if (faceUnityManager != null) {
            faceUnityManager.setOnFaceUnityControlListener(iFaceRender);
        }
        return wrapper;
    }

    /**
     * An RTC engine error is handled as a system error.
     */
    @Override
    public void onError(boolean quit, int errorCode, String errorMsg) {
        onSystemError(quit, errorCode, errorMsg);
    }

    @Override
    public void onJoinRoom() {
        TKLog.info("classroom", "joined room " + classId);
    }

    /**
     * Everything is logged. Only code 1500 goes further: it reports exit_app and shows a dialog
     * that cannot be cancelled and whose confirm button restarts the app.
     */
    @Override
    public void onSystemError(boolean fatal, int code, String message) {
        TKLog.logError("classroom", message);
        if (code == 1500) {
            Param param = new Param();
            param.put("reason", message);
            TKLog.reportNamed("exit_app", param);
            SDAlertDlg dialog = SDAlertDlg.showMessage(getString(R.string.class_room_video_block_tip), this, confirmed -> restartApp(confirmed));
            if (dialog != null) {
                dialog.setCancelOnBlankTouch(false);
                dialog.setCancelButtonVisible(false);
                dialog.setConfirmText(getString(R.string.class_room_video_block_button));
            }
        }
    }

    /**
     * Returns -1 without an engine.
     */
    @Override
    public long getLegacyPosition() {
        return rtcEngine == null ? -1L : NewClassRoomHelper.getEngineNumber(rtcEngine);
    }

    /**
     * Returns -1 without an engine.
     */
    @Override
    public long getDuration() {
        return rtcEngine == null ? -1L : NewClassRoomHelper.getEngineLatency(rtcEngine);
    }

    /**
     * Combines the requested rotation with the display's current rotation. The camera source gets
     * the mirror and orientation values directly.
     */
    @Override
    public void setRoomMode(int rotation, boolean mirror, int orientation) {
        RTCHelper.setSelectedVideoRotation(rotation, getWindowManager().getDefaultDisplay().getRotation(), mirror, orientation);
        if (cameraSource != null) {
            cameraSource.onVideoRotation(mirror, orientation);
        }
    }

    @Override
    public int getPlayingEffectCount() {
        return NewClassRoomHelper.getEngineStatus(rtcEngine);
    }

    /**
     * Returns -1 without an engine.
     */
    @Override
    public int getEngineParam(int index) {
        if (rtcEngine != null) {
            return NewClassRoomHelper.getEngineParam(rtcEngine, index);
        }
        return -1;
    }

    /**
     * Updates the existing slider for this uid, or creates one with a click handler. create
     * returns ImageView, so the view is stored through a raw Map; get later returns it typed as
     * ClassRoomSliderView.
     */
    @Override
    public void setSlider(long uid, SliderInfo info) {
        ClassRoomSliderView urlSliderView = sliderViews.get(uid);
        if (urlSliderView != null) {
            urlSliderView.update(rootView, info);
        } else {
            ImageView sliderView = ClassRoomSliderView.create(rootView, info);
            sliderView.setOnClickListener(v -> onSliderClicked(uid, v));
            ((Map) sliderViews).put(uid, sliderView);
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            XCProgressHUD.show(this);
        } else {
            XCProgressHUD.dismiss(this);
        }
    }

    /**
     * When the options use the camera engine, the camera source is created only once. It copies
     * capture params and frame callbacks from the given source when that source's type offers
     * them, binds the current faceRender, and starts. Every call then re-attaches rtcEngine with
     * the publish and preview rotations. Otherwise the camera source is stopped and cleared.
     * faceRender must be set before the first call, because it is bound only on creation.
     */
    public void updateCameraSource(RtcEngineOptions options, IRtcVideoSource source) {
        if (options.useCameraEngine()) {
            if (cameraSource == null) {
                cameraSource = new RendavelVideoSource(this, options.getRotation(), options.isMagicWindow(),
                        options.isComputerMode());
                if (source instanceof BaseVideoSource) {
                    cameraSource.setCaptureParams(((BaseVideoSource) source).getCaptureParams());
                }
                if (source instanceof CameraFrameCallBackWrapper) {
                    cameraSource.setFrameCallback(((CameraFrameCallBackWrapper) source).getFrameCallback());
                    cameraSource.setFirstFrameCallback(((CameraFrameCallBackWrapper) source).getFirstFrameCallback());
                }
                cameraSource.bindFaceRender(faceRender);
                cameraSource.startCameraEngine(isOpened -> logCameraStart(isOpened));
            }
            cameraSource.attachEngine(rtcEngine, options.getPublishVideoRotation(), options.getPreviewVideoRotation());
        } else {
            if (cameraSource != null) {
                cameraSource.stopCameraEngine(isStopped -> logCameraStop(isStopped));
                cameraSource = null;
            }
        }
    }

    @Override
    public void setVisibleSlider(long uid, boolean visible) {
        // An unknown uid passes null to ViewUtil.setVisible.
        ViewUtil.setVisible(visible, sliderViews.get(uid));
    }

    /**
     * Uses MediaHelper when useRtcProxy is set. Otherwise the helper plays the file through
     * rtcEngine and may notify the page via webBridgeRegister.
     */
    public void playAudioFile(String url, RtcCallback callback) {
        if (useRtcProxy) {
            playMusic(url, callback);
        } else {
            NewClassRoomHelper.playDefaultResource(rtcEngine, url, callback, webBridgeRegister);
        }
    }

    /**
     * The local user's uid goes to setAudioRoute and other uids go to muteRemoteVideo. Returns -1
     * without an engine.
     */
    @Override
    public int setAudioEnabled(long uid, boolean enabled) {
        return rtcEngine != null ? (userId == uid ? rtcEngine.setAudioRoute(enabled) :
                rtcEngine.muteRemoteVideo(uid, enabled)) : -1;
    }

    @Override
    public int setAudioSubscribed(long uid, boolean subscribed) {
        // The local user's uid goes to setVideoMute and other uids go to muteRemoteStream.
        // onEnterForeground passes true and onEnterBackground passes false for the local user.
        return rtcEngine != null ? (userId == uid ? rtcEngine.setVideoMute(subscribed) :
                rtcEngine.muteRemoteStream(uid, subscribed)) : -1;
    }

    @Override
    public void openUrl(String url) {
        // finish() follows the navigation, so releaseResources runs right after.
        RouterConstants.INSTANCE.navigate(this, url, new Param());
        finish();
    }

    @Override
    public void enterNextClassRoom(Param param) {
        // A null param does nothing. Otherwise the room is closed first and routing happens 1 s
        // later. A new main-looper Handler is used because finish() has already set the handler
        // field to null.
        if (param == null) {
            return;
        }
        onNavClose();
        new Handler(Looper.getMainLooper()).postDelayed(() -> routeToClassRoom(param), 1000L);
    }

    /**
     * Called in onCreate after setContentView. Returning false finishes the activity before views,
     * listeners, EventBus and the keyboard observer are set up.
     */
    public abstract boolean initData();

    @Override
    public void createRoom(long id, int courseType, int classType, String roomName, boolean needMonitorKeyboard,
                           boolean needMonitorKeyboard2, long ownerId, WebBridge.Callback onFailedCallback) {
    }

    @Override
    public void setUserViewDraggable(long uid, boolean draggable) {
    }

    @Override
    public void setInfoViewVisible(long uid, boolean visible) {
    }

    /**
     * initViews and registerListeners dereference both views, so overrides must call super before
     * those run.
     */
    @CallSuper
    protected void getViews() {
        webView = (RendaVelWebView) findViewById(R.id.webview);
        rootView = (FrameLayout) findViewById(R.id.rootView);
    }

    /**
     * Points the WebView's close, HTTP, JS, share and page-load hooks at this activity. Each
     * register gets its callbacks and is bound to the same WebBridge. Phone state monitoring
     * starts only when the "listen_phone_state" gray flag is true.
     */
    protected void registerListeners() {
        webView.setAllowFileAccessFromFileURLs(true);
        webView.setOnNavCloseListener(this);
        webView.setWebInterceptor(this);
        webView.setOnJsShare(this);
        webView.getWebBridge().setJsInterceptor(this);
        webView.setWebPageLoadingListener(this);
        if (webBridgeRegister != null) {
            webBridgeRegister.setAudioMixCallback(this);
            webBridgeRegister.setCameraCallback(this);
            webBridgeRegister.setPanelCallback(this);
            webBridgeRegister.setOptionalFunctionCallback(this);
            webBridgeRegister.setRoomCallback(this);
            webBridgeRegister.setAudioSwitchCallback(this);
            webBridgeRegister.setArSelectedCallback(this);
            webBridgeRegister.registerBridgeHandlers(webView.getWebBridge());
        }
        if (userViewRegister != null) {
            userViewRegister.setUserViewCallback(this);
            userViewRegister.setSliderCallback(this);
            userViewRegister.bindToBridge(webView.getWebBridge());
        }
        if (actionRegister != null) {
            actionRegister.setActionCallback(this);
            actionRegister.bindBridge(webView.getWebBridge());
        }
        if (alertDialogRegister != null) {
            alertDialogRegister.setDialogCallback(this);
            alertDialogRegister.bindBridge(webView.getWebBridge());
        }
        if (aiClassRoomRegister != null) {
            aiClassRoomRegister.setMoveVideoViewCallback(this);
            aiClassRoomRegister.setAudioRecordCallback(this);
            aiClassRoomRegister.bindBridge(webView.getWebBridge());
        }
        PushMessageHandler.registerHandler(this, this);
        if (FunctionGray.getGrayValue("listen_phone_state", false)) {
            PhoneStateMonitor.getInstance().start(this);
        }
    }

    protected void initViews() {
        // The overlay size comes from dimension resources and the overlay is centered in rootView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.space_124),(int)this.getResources().getDimension(R.dimen.height_100));
        params.gravity = Gravity.CENTER;
        loadingLayer = new FrameLayout(this);
        FrameLayout.LayoutParams animationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LottieAnimationView lottieAnimationView = new LottieAnimationView(this);
        lottieAnimationView.setAnimation(R.raw.classroom_loading_lottie);
        // The loading animation loops until onProgressChanged removes the layer at 100%.
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();
        loadingLayer.addView(lottieAnimationView,animationParams);

        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.bottomMargin = (int) getResources().getDimension(R.dimen.space_8);
        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.classroom_loading));
        textView.setTextColor( getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_14));
        labelParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        loadingLayer.addView(textView, labelParams);
        // rootView must already exist from getViews.
        rootView.addView(loadingLayer, params);
    }

    /**
     * Unless the activity implements CancelAdapt, AutoSize rescales density against the 375 dp
     * design size on the axis chosen by isBaseOnWidth. CancelAdapt activities instead have
     * fontScale forced back to 1.0, so system font size does not affect layout.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (!(this instanceof CancelAdapt)) {
            AutoSizeCompat.autoConvertDensityOfGlobal(resources);
            AutoSizeCompat.autoConvertDensity(resources, getSizeInDp(), isBaseOnWidth());
            return resources;
        }
        if (resources.getConfiguration().fontScale != 1.0F) {
            resources.getConfiguration().fontScale = 1.0F;
        }
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void hidePanel() {

    }

    @Override
    public void onFrontChanged(boolean front) {

    }

    @Override
    public void playResourceFromEngine(int resType, String resUrl, boolean local, RtcCallback rtcCallback) {
        // Same routing as playAudioFile, but passes resType and the local flag to the helper.
        if (useRtcProxy) {
            playMusic(resUrl, rtcCallback);
        } else {
            NewClassRoomHelper.playResource(resType, rtcEngine, resUrl, local, rtcCallback, webBridgeRegister);
        }
    }


    @Override
    public void destroyUserView(long uid) {
    }

    @Override
    public void setUserViewFrame(long uid, JSONObject info) {
    }

    @Override
    public void setUserViewVisible(long uid, boolean visible) {
    }

    @Override
    public void setUserViewStyle(long uid, UserViewStyle style) {
    }

    @Override
    public void setUserViewSquare(long uid, boolean square) {
    }

    @Override
    public void setUserViewCartoon(long uid, String url, double scale) {
    }

    @Override
    public long getPanelId() {
        return 0L;
    }

    @Override
    public void setPanelTitle(String text) {
    }

    @Override
    public void showPanel(long objectId) {
    }

    @Override
    public void onReadyToDraw() {

    }

    @Override
    public void setEffect(Effect effect) {
        // Forwards the effect for this user to the page.
        if (webBridgeRegister != null) {
            webBridgeRegister.sendArEffect(userId, effect);
        }
    }

    @Override
    public int setEffectParam(int index) {
        // A negative index or a missing engine returns -1 without calling the helper.
        if (rtcEngine != null && index >= 0) {
            return NewClassRoomHelper.setEngineParam(rtcEngine, index);
        }
        return -1;
    }

    @Override
    public void showAlertDialog(AlertDialogInfo alertDialogInfo) {
        // The register is passed so dialog results can be sent back to the page.
        ClassRoomDilaogHelper.INSTANCE.showCaptureDialog(this, alertDialogInfo, null, alertDialogRegister);
    }

    public void startDataUploader() {
        // Releases any previous uploader first, so only one runs at a time. Called after a
        // successful join.
        releaseDataUploader();
        dataUploader = new RtcDataUploader(this, classId, getUploadType()).start();
    }

    @Override
    public void startRecording(RtcCallback rtcCallback, long duration) {
        // Without an engine the callback gets domain "classroom", message "rtc invalid", code -7.
        if (rtcEngine != null) {
            rtcEngine.startRecord(rtcCallback, duration);
        } else if (rtcCallback != null) {
            rtcCallback.onFailure("classroom", "rtc invalid", -7);
        }
    }

    @Override
    public void stopRecording(RtcCallback rtcCallback) {
        // Same -7 failure as startRecording when there is no engine.
        if (rtcEngine != null) {
            rtcEngine.stopRecord(rtcCallback);
        } else if (rtcCallback != null) {
            rtcCallback.onFailure("classroom", "rtc invalid", -7);
        }
    }

    /**
     * The default reports failure immediately, and saveSnapshot then deletes the file. Overrides
     * must invoke function so the temp file gets deleted.
     */
    @CallSuper
    public void uploadSnapshot(String path, Function1<Boolean, Void> function) {
        function.invoke(Boolean.FALSE);
    }

    public IRtcVideoSource createVideoSource(int encodePreference, RtcEngineOptions options, IFaceRender faceRender) {
        // Devices whose model is on the server-configured list are flagged for camera rotation.
        boolean isRotateDevice = OnlineConfig.getInstance().getAndroidCameraRotateDevices().contains(Build.MODEL);
        // Passes 1 for mainland builds and 2 otherwise. The given faceRender is set on the result
        // only if the source implements IFaceRenderWrapper.
        IRtcVideoSource source = NewClassRoomHelper.createVideoSource(this, rtcEngine, this, this,
                BaseApp.isMainlandBuild() ? 1 : 2, encodePreference, userId, options, isRotateDevice);
        if (source instanceof IFaceRenderWrapper) {
            ((IFaceRenderWrapper) source).setFaceRender(faceRender);
        }
        return source;
    }

    @Override
    public void setVideoViewVisible(long uid, boolean visible) {
    }

    @Override
    public void setUserViewPosition(long uid, double top, double left) {
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showTip(String text) {

    }

    @Override
    public void onOpenCameraFailure(Throwable throwable) {
        // Reports the camera failure to the page.
        if (webBridgeRegister != null) {
            webBridgeRegister.notifyCameraOpenFailure(throwable);
        }
    }

    @Override
    @CallSuper
    public void onEnterForeground() {
        // Logs the transition, then re-enables the local user's stream through setAudioSubscribed.
        Param param = new Param();
        param.put("position", "classroom");
        TKLog.reportNamed("foreground", param);
        setAudioSubscribed(userId, true);
    }

    @Override
    @CallSuper
    public void onEnterBackground() {
        // Logs the transition, then passes false to setAudioSubscribed for the local user.
        Param param = new Param();
        param.put("position", "classroom");
        TKLog.reportNamed("background", param);
        setAudioSubscribed(userId, false);
    }

    @Override
    public void setLeaveClassInfo(Param param) {
        routeParam = param;
    }

    @Override
    public int pauseEffect(int effectId) {
        // effectId is passed to setClientRole. Returns -1 without an engine.
        if (rtcEngine != null) {
            return rtcEngine.setClientRole(effectId);
        }
        return -1;
    }


    @Override
    public void onPeerJoined(int uid) {

    }

    @Override
    public void onPeerLeft(int uid) {

    }

    @Override
    public void onEffectError(int code, String message) {
        // Sends the error to the page via webBridgeRegister.
        NewClassRoomHelper.reportFaceUnityError(code, message, webBridgeRegister);
    }

    @Override
    public void onFaceLog(String tag, String message) {
        // Face-render logs go to both TKLog and logcat at error level.
        TKLog.reportMessage(tag, message);
        Log.e(tag, message);
    }

    @Override
    public void onFirstFrameSent() {

    }

    @Override
    public void showStarDialog(int index) {
    }

    @Override
    public void onStatusChanged(int channel, int code, int status, int duration) {
    }

    @Override
    public void onRoleChanged(int oldRole, int newRole) {
    }

    @Override
    public void onUserJoined(long channel, long user, int videoWidth, int videoHeight) {
    }

    @Override
    public void onUserJoinedWithExtra(long channel, long user, int videoWidth, int videoHeight, int elapsed) {
    }

    @Override
    public void onVolumeIndication(int volume, int devicesVolume, short localState, short remoteState) {
    }

    @Override
    public void onRecordStarted(long recorder, long localId) {
    }

    @Override
    public void onRecordStopped(long recorder, long localId) {
    }

    @Override
    public void openGreatMomentsVideo(long currentTimeTaskId, long startTime, long endTime, long publicTime) {
    }

    /**
     * Hook for subclasses, called by onDataCollected with a bean built for the local user.
     */
    protected void onNetworkStatus(ClassroomOperation.UserNetworkBean bean) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything before super.onCreate sets static state, the status bar and userId, so these
        // are in place for all later steps.
        NewClassRoomHelper.background = false;
        ActivityProvider.getInstance().init(getApplication());
        ImmersionUtil.INSTANCE.applyTransparentStatusBar(this, showBlackStatusBar(), hideStatusBar());
        userId = AccountHelper.INSTANCE.getAccount2().getUserId();
        // Routing stays disabled while the classroom is open. onDestroy re-enables it.
        RouterConstants.INSTANCE.setRouteEnabled(false);
        super.onCreate(savedInstanceState);
        // Built before initData runs, so it receives ownerId and classId as they are at this
        // point.
        blueScreenMonitor = new BlueScreenMonitor(ownerId, classId);
        // The monitor fires after 5 s unless onRequest or onCall cancels it first.
        handler.postDelayed(blueScreenMonitor, 5000L);
        handler.postDelayed(heartbeatRunnable, 60000L);
        if (!QbSdk.canLoadX5(this)) {
            TKLog.reportMessage("classroom", "X5 can not Load");
        }
        if (classTag != null) {
            TKLog.reportMessage("classroom", classTag + " create");
        }
        setContentView(getLayoutResId());
        // On false, finish() runs releaseResources and the rest of setup is skipped.
        if (!initData()) {
            finish();
            return;
        }
        if (needMonitorKeyboard()) {
            keyboardObserver = new KeyboardObserver(this);
            keyboardObserver.attach(this, isScreenLandscape());
        }
        EventBus.getDefault().register(this);
        // Marks the user busy for global builds. releaseResources sets this back to false.
        if (BaseApp.isGlobalBuild()) {
            Param param = new Param();
            param.put("method", "setBusy");
            param.put("status", Boolean.TRUE);
            RouterConstants.INSTANCE.navigate(null, "/teacher_home/service/teacher/status", param);
        }
        // Order matters: views must exist before the loading layer is added and before listeners
        // are wired to webView.
        getViews();
        initViews();
        registerListeners();
        BackgroundObserver.getInstance().addListener(this);
        // Stores the subclass's upload type in the helper's static field.
        NewClassRoomHelper.machineType = getUploadType();
    }

    /**
     * Delivered on the main thread by EventBus's method naming. A DESTROY_ALL_ACTIVITIES event
     * closes the classroom.
     */
    @CallSuper
    public void onEventMainThread(@NotNull Event event) {
        if (BaseEventType.DESTROY_ALL_ACTIVITIES == event.getType()) {
            finish();
        }
    }

    @Override
    public void onNavClose() {
        // Reports the close and stops the abnormality monitor before finishing.
        Param param = new Param();
        param.put("action", "classroom close");
        TKLog.reportNamed("classroom", param);
        AbnormalityMonitor.Companion.stop();
        this.finish();
    }

    @Override
    public void onNavBack() {
    }

    @Override
    public void onReceivedTitle(String text) {
    }

    @Override
    public void onProgressChanged(int progress) {
        // The loading overlay is removed once the page reaches 100%. Removing a view that is no
        // longer a child does nothing, so repeated calls are harmless.
        if (progress >= 100) {
            rootView.removeView(loadingLayer);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeping the screen on applies only while resumed; onResume adds the flag back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // stopCameraSource is usually a no-op here because finish() already cleared the source.
        // The WebView's listeners are detached so it no longer references this activity.
        super.onDestroy();
        stopCameraSource();
        EventBus.getDefault().unregister(this);
        RouterConstants.INSTANCE.setRouteEnabled(true);
        if (classTag != null) {
            TKLog.reportMessage("classroom", classTag + " destroy");
        }
        if (webView != null) {
            webView.clear();
            webView.setOnNavCloseListener(null);
            webView.setWebInterceptor(null);
            webView.setOnJsShare(null);
            if (webView.getWebBridge() != null) {
                webView.getWebBridge().setJsInterceptor(null);
            }
            webView = null;
        }
        NewClassRoomHelper.reset();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to both permission helpers, so requests made through either one complete.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
        PermissionUtil.INSTANCE.onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onShare(@NonNull WebViewShareParams webViewShareParams, Bitmap bitmap, WXMiniProgramObject miniProgramObject, String channel, WebBridge.OnShareReturnListener onShareReturnListener, ViewModuleShare.WXMediaType mediaType) {
        // The bitmap argument is not passed to the share helper.
        SharePanelHelper.getInstance().share(this, webViewShareParams, miniProgramObject, channel, onShareReturnListener, mediaType);
    }

    @Override
    public void onJsShareConfigured() {
    }

    @Override
    public void onShareToWeChat(String title, String description, String url, String imageUrl, String path, ViewModuleShare.WXMediaType mediaType, WebBridge.OnShareReturnListener onShareReturnListener) {
        SharePanelHelper.getInstance().shareImage(this, title, description, url, imageUrl, path, mediaType, onShareReturnListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // May send the once-per-account device check (see reportDeviceStatus).
        reportDeviceStatus(this);
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        // Every HTTP request from this activity goes through the shared HttpInterceptor.
        return HttpInterceptor.getInstance().intercept(chain);
    }

    public abstract int getLayoutResId();
    protected boolean showBlackStatusBar() {
        return true;
    }

    protected boolean hideStatusBar() {
        return false;
    }

    protected boolean needMonitorKeyboard() {
        return false;
    }

    /**
     * A stored preference wins. Without one, ExoPlayer is used except on EMUI and on devices
     * DeviceUtils marks as special.
     */
    protected boolean shouldUseExoPlayer() {
        return SPUtil.getBoolean("play_media_use_exoplayer",
                !RomUtil.isEmui() && !DeviceUtils.INSTANCE.isSpecialDevice());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are reapplied on each focus gain in mainland builds, since the system
        // can reset them.
        if (hasFocus && BaseApp.isMainlandBuild()) {
            ImmersionUtil.INSTANCE.applyImmersiveFlags(this);
        }
    }

    public abstract int getUploadType();

    @Override
    public float getSizeInDp() {
        // Design size in dp used by getResources for AutoSize conversion.
        return 375.0F;
    }

    protected boolean isScreenLandscape() {
        return false;
    }

    @Override
    public boolean isBaseOnWidth() {
        // Density is based on width only when the requested orientation is portrait, and on height
        // otherwise.
        return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void setFeatureMuted(long id, boolean muted) {
    }

    @Override
    public void setFeatureVisible(long id, boolean visible) {
    }

    @Override
    public void setFeatureEnabled(long id, boolean enabled) {
    }

    @Override
    public void setFeatureLocked(long id, boolean locked) {
    }

    @Override
    public void setPosterViewVisible(long id, boolean visible) {
    }

    @Override
    public void setUserViewDragEnabled(long id, boolean enable) {
    }

    @Override
    public void setFeatureLevel(long id, int level) {
    }

    @Override
    public void setFeatureName(long id, String name) {
    }

    @Override
    public void onKeyboardStateChange(boolean visible) {
    }

    @Override
    public void updateFeatures(JSONArray jsonArray, RtcCallback rtcCallback) {
        if (useRtcProxy) {
            playMusic("/assets/star_music.mp3", rtcCallback);
        } else {
            playAudioFile("/assets/star_music.mp3", rtcCallback);
        }
    }

    @Override
    public void playMusic(String url, RtcCallback rtcCallback) {
        MediaHelper.play(url, rtcCallback);
    }

    @Override
    public int stopAllEffects() {
        // In proxy mode it stops MediaHelper playback and returns 0. Otherwise it returns the
        // helper's engine state value.
        if (useRtcProxy) {
            stopMusic();
            return 0;
        }
        return NewClassRoomHelper.getEngineState(rtcEngine);
    }

    @Override
    public int playEffect(int effectId, String url, boolean local, boolean loop, RtcCallback rtcCallback) {
        // Recorded so onAudioMixingFinished can tell the page which effect ended. This method
        // always returns 0.
        mediaState = effectId;
        NewClassRoomHelper.playClassroomResource(effectId, rtcEngine, url, local, loop, rtcCallback, webBridgeRegister);
        return 0;
    }

    @Override
    public void setRoomState(int state) {
        // Switches the audio route for the given state through AudioRouteManager.
        AudioRouteManager.switchRoute(this, state);
    }

    @Override
    public int getCurrentPosition() {
        return NewClassRoomHelper.getEngineVendor(rtcEngine);
    }

    @Override
    public int getAudioMixVolume() {
        return NewClassRoomHelper.getEngineMode(rtcEngine);
    }

    @Override
    public void bindEngineCallback(int type, RtcCallback rtcCallback) {
        NewClassRoomHelper.bindEngineCallback(type, rtcEngine, rtcCallback);
    }

    @Override
    public int setPaused(boolean enabled) {
        // Calls the engine directly, without the null check used elsewhere.
        return rtcEngine.setPaused(enabled);
    }

    @Override
    public void onAudioMixingFinished() {
        if (webBridgeRegister != null) {
            // State 3 is sent both as the mixing state and for the last effect id passed to
            // playEffect.
            webBridgeRegister.notifyAudioMixingState(3);
            webBridgeRegister.notifyStateChanged(mediaState, 3);
        }
    }

    /**
     * Marks the face render as ready, applies any queued AR effect after clearing old ones, and
     * shows the local user's FISORenderView. Global builds show it only when screenMode is 1.
     */
    @Override
    public void onNetworkChanged(int width, int height) {
        faceReady = true;
        if (pendingEffect != null && faceRender != null) {
            faceRender.clearEffects();
            NewClassRoomHelper.applyStickerEffect(faceRender, pendingEffect);
        }
        if (videoViews != null) {
            View view = videoViews.get(userId);
            if (view instanceof FISORenderView) {
                if (BaseApp.isGlobalBuild()) {
                    if (1 == screenMode) {
                        ViewUtil.setVisible(true, view);
                    }
                } else {
                    ViewUtil.setVisible(true, view);
                }
            }
        }
    }

    /**
     * Before the face is ready, only the latest effect is queued. After that, a null effect is
     * ignored and an effect with the same id as the current one is skipped. Any other effect
     * clears the previous one before it is applied. Example: A is selected early and queued;
     * onNetworkChanged applies A; selecting A again does nothing; selecting B clears A and applies
     * B.
     */
    @Override
    public void onArEffectSelected(Effect effect) {
        if (!faceReady) {
            this.pendingEffect = effect;
            return;
        }
        if (effect != null && faceRender != null) {
            if (pendingEffect != null && TextUtils.equals(pendingEffect.getId(), effect.getId())) {
                return;
            }
            if (pendingEffect != null) {
                faceRender.clearEffects();
            }
            NewClassRoomHelper.applyStickerEffect(faceRender, effect);
            pendingEffect = effect;
        }
    }

    /**
     * Off by default, which disables onVideoFrame snapshots.
     */
    public boolean isSnapshotEnabled() {
        return false;
    }

    /**
     * A null return means createFaceRenderWrapper skips the face-unity hookup.
     */
    @androidx.annotation.Nullable
    public OnFaceUnityControlManager getFaceUnityManager() {
        return null;
    }

    @Override
    @CallSuper
    public void onRequest(String payload) {
        // Any push message shows the connection is alive, so the blue-screen check is cancelled.
        cancelBlueScreenMonitor();
    }

    @Override
    @CallSuper
    public void onCall(String id, String payload, Param param) {
        cancelBlueScreenMonitor();
    }

    @Override
    public boolean setCameraEnabled(boolean enabled) {
        // True only when an engine exists and setPaused(!enabled) returns 0.
        return rtcEngine != null && rtcEngine.setPaused(!enabled) == 0;
    }

    @Override
    public void onMessage(int type, JSONObject message) {

    }

    @Override
    public void finish() {
        // Every finish path releases resources, including onNavClose, openUrl and the EventBus
        // destroy event.
        super.finish();
        releaseResources();
    }

    public boolean isLiveMode() {
        return this.roomType == 1;
    }

    /**
     * Adapts an RTC join or exit result to a WebBridge callback. For joins it posts a 15 s timeout
     * on the outer handler. startTime is 0 while pending, -1 after a timeout, and the delivery
     * time after a result. The page callback is delivered at most once. Example: a success at 3 s
     * sets startTime, so the timeout sees a positive value and does nothing. A timeout at 15 s
     * sets -1, so a late success still logs and starts the uploader but sends nothing.
     */
    public class ClassRoomCallback implements RtcCallback, Runnable {
        /**
         * Set to null after the first delivery, so the page gets a single answer.
         */
        private WebBridge.Callback callback;
        private final boolean exiting;
        private final long roomId;
        private final long sessionId;
        private long startTime;
        private final String roomNameCopy;

        ClassRoomCallback(long roomId, long sessionId, final String roomNameCopy, boolean exiting, WebBridge.Callback callback) {
            this.callback = callback;
            this.exiting = exiting;
            this.roomId = roomId;
            this.sessionId = sessionId;
            this.roomNameCopy = roomNameCopy;
            if (!exiting) {
                // releaseResources may have set the handler to null. A main-looper handler is made
                // so the timeout can still be posted.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                } else {
                    handler.removeCallbacks(this);
                }
                // Report a join timeout unless the engine answers within 15 seconds
                handler.postDelayed(this, 15000L);
                TKLog.reportNamed("client_start_join_room", NewClassRoomHelper.addClassInfo(null));
            } else {
                TKLog.reportNamed("client_start_exit_room", NewClassRoomHelper.addClassInfo(null));
            }
        }

        /**
         * An exit uploads logs and stops the data uploader. A join starts the uploader. Both
         * happen even if the timeout already fired.
         */
        @Override
        public void onSuccess(Param param) {
            if (exiting) {
                FileUploadHelper.uploadLogs(roomNameCopy, sessionId, roomId);
                releaseDataUploader();
                TKLog.reportNamed("client_exit_room_success", NewClassRoomHelper.addClassInfo(null));
            } else {
                TKLog.reportNamed("client_join_room_success", NewClassRoomHelper.addClassInfo(null));
                startDataUploader();
            }
            if (this.callback != null && -1 != startTime) {
                startTime = System.currentTimeMillis();
                this.callback.onSuccess2(param);
                callback = null;
            }
        }

        /**
         * Exit failures still upload logs and release the uploader. The page callback receives the
         * engine's domain, message and code.
         */
        @Override
        public void onFailure(String domain, String msg, int errorCode) {
            if (exiting) {
                FileUploadHelper.uploadLogs(roomNameCopy, sessionId, roomId);
                releaseDataUploader();
                TKLog.reportNamed("client_exit_room_fail", NewClassRoomHelper.addClassInfo(null));
            } else {
                TKLog.reportNamed("client_join_room_fail", NewClassRoomHelper.addClassInfo(null));
            }
            if (callback != null && -1 != startTime) {
                startTime = System.currentTimeMillis();
                WebBridge.Error error = new WebBridge.Error(domain, msg, errorCode);
                callback.onError(error);
                callback = null;
            }
        }

        /**
         * Acts only if no result has arrived (startTime not positive). It then sends a "Join room
         * timeout." error with code -1 and the engine type.
         */
        @Override
        public void run() {
            if (startTime <= 0) {
                startTime = -1;
                if (callback != null) {
                    JSONObject errorInfo = new JSONObject();
                    try {
                        errorInfo.put("errorCode", -1);
                        // A failure while building the extra info is swallowed, so the error may
                        // be sent with partial info.
                        errorInfo.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                    } catch (Throwable ignored) {
                    }
                    callback.onError(new WebBridge.Error("rtc", "Join room timeout.", errorInfo, -1));
                    callback = null;
                } else {
                    TKLog.reportMessage("rtc", "join room: callback is null");
                }
                TKLog.reportNamed("client_join_room_timeout", NewClassRoomHelper.addClassInfo(null));
            }
        }
    }
}
