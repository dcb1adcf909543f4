/*
 * Holds the current classroom's context in static fields and supplies helpers used around an
 * RTCEngine session. The ids and flags are written by callers, added to log parameters by
 * addClassInfo, and partly cleared by reset. Audio playback goes through playResourceInternal: a
 * url is either used as a local path, swapped for a cached file, or downloaded first. It then goes
 * to the engine, with progress pushed to the web bridge as states 1, 2 and 3. Camera generation,
 * video source and face renderer choices depend on gray switches, account preferences and whether
 * the system is Android M or later. Smaller helpers build share JSON, reminder links, drag sizes
 * and photo lists, and throttle face-render error reports.
 */
package com.rendavel.classroom.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.cydevex.gray.FunctionGray;
import cn.cydevex.webview.ResourceManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.classroom.base.bridge.WebBridgeRegister;
import com.rendavel.classroom.base.model.DragAreaInfo;
import com.rendavel.classroom.faceunity.manager.ARStickerManager;
import com.rendavel.face.component.FaceRenderProvider;
import com.rendavel.face.entity.Effect;
import com.rendavel.face.interfaces.IEffectSelectListener;
import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.face.interfaces.ISystemErrorListener;
import com.rendavel.face.interfaces.ITrackingStatusChangedListener;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.camerakit.callback.CameraFrameCallBackWrapper;
import com.rendavel.rtc.camerakit.callback.OnFirstLocalVideoFrameCallback;
import com.rendavel.rtc.camerakit.callback.OpenCameraFailureCallback;
import com.rendavel.rtc.camerakit.capture.CameraVern;
import com.rendavel.rtc.camerakit.capture.CaptureParams;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.videosource.BaseVideoSource;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;
import com.rendavel.rtc.rtc.videosource.RendavelVideoSource;
import com.rendavel.rtc.utils.CameraUtils;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewClassRoomHelper {
    /**
     * Shared, mutable classroom state with no locking. addClassInfo adds only the ids that are set
     * (above 0, non-zero or non-empty, depending on the field). reset clears lessonId,
     * scriptVersion, release, webInfo, kid, uid, background and classType, but leaves roomId, cid,
     * taskId, rewId, previewId and the others.
     */
    public static long lessonId = 0;
    public static long cid = 0;
    public static long taskId = 0;
    public static long rewId = 0;
    public static long roomId = 0;
    public static String scriptVersion;
    public static String release;
    public static Param webInfo;
    public static long kid = 0;
    public static long uid = 0;
    public static long sessionId;
    public static boolean background;
    public static int classType = -1;
    public static long previewId = 0;
    public static int classroomMode = 0;
    public static long courseLevelKey = 0;
    public static boolean classroomActive;
    public static int machineType = 0;

    /**
     * 相同错误只上报第一条，之后每100条上报一次。
     */
    private static int lastErrorCode;
    /**
     * Repeats of lastErrorCode since its last report; reportFaceUnityError resets it to 0 whenever
     * it sends.
     */
    private static int errorCount;

    /**
     * 播放课堂音频资源
     *
     * @param engineType     当前RTCEngine的类型
     * @param rtcEngine      RTCEngine的实例
     * @param url            要播放的音频url
     * @param loop           是否循环播放
     * @param isReliableOnly 是否只以reliable的方式播放
     * @param callback       播放的监听器
     * @param bridgeRegister
     */
    public static void playClassroomResource(int engineType, RTCEngine rtcEngine, String url, boolean loop,
                                             boolean isReliableOnly, final RtcCallback callback, WebBridgeRegister bridgeRegister) {
        // This is the only entry point that plays a resource as a file through startRecordToFile;
        // the other play methods pass asFile false and hand the path to sendCustomMessage.
        playResourceInternal(engineType, rtcEngine, url, loop, loop, isReliableOnly, callback, true, bridgeRegister);
    }

    /**
     * Each getEngine method here returns -1 for a null engine and otherwise returns the result of
     * its single engine or factory call unchanged. getEngineVendor does not use the engine passed
     * in; it asks the factory.
     */
    @Deprecated
    public static long getEngineNumber(RTCEngine rtcEngine) {
        return rtcEngine == null ? -1 : rtcEngine.getLocalUid();
    }

    public static int getEngineStatus(RTCEngine rtcEngine) {
        return rtcEngine == null ? -1 : rtcEngine.getPlayState();
    }

    public static int getEngineState(RTCEngine rtcEngine) {
        return rtcEngine == null ? -1 : rtcEngine.getSessionState();
    }

    public static int getEngineMode(RTCEngine rtcEngine) {
        return rtcEngine == null ? -1 : rtcEngine.getRecordState();
    }

    /**
     * Returns -1 for a null engine or a negative mode. Otherwise it passes mode to setPlayVolume2
     * and returns 0 without checking that call.
     */
    public static int setEngineParam(RTCEngine rtcEngine, int mode) {
        if (rtcEngine == null || mode < 0) {
            return -1;
        }
        rtcEngine.setPlayVolume2(mode);
        return 0;
    }

    public static int getEngineParam(RTCEngine rtcEngine, int param) {
        return rtcEngine == null ? -1 : rtcEngine.setVideoProfile(param);
    }

    public static int getEngineVendor(RTCEngine rtcEngine) {
        return rtcEngine == null ? -1 : RTCEngineFactory.getInstance().getEngineType();
    }

    public static long getEngineLatency(RTCEngine rtcEngine) {
        return rtcEngine == null ? -1 : rtcEngine.getUserId();
    }

    /**
     * 根据几个灰度开关，计算使用哪个版本的相机系统
     */
    public static CameraVern getCameraVern(long roomId) {
        // The switch keys are prefixed with the room id. "only camera1" is checked first and wins
        // if both switches are on. With neither on, Android M and later use ALL and older systems
        // use ONE.
        if (FunctionGray.getGrayValue(roomId + "_only_use_camera1", false)) {
            return CameraVern.ONE;
        }

        if (FunctionGray.getGrayValue(roomId + "_only_use_camera2", false)) {
            return CameraVern.TWO;
        }

        // 默认使用自动选择模式
        if (AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            return CameraVern.ALL;
        } else {
            return CameraVern.ONE;
        }
    }

    public static void bindEngineCallback(int engineType, RTCEngine rtcEngine, RtcCallback callback) {
        if (rtcEngine != null) {
            rtcEngine.setAudioProfile2(engineType, callback);
        }
    }

    /**
     * The account preference "use_new_camera_system" overrides the gray switch. A value of 0
     * defers to the switch, and a true switch result is also logged with class info. A value of 2
     * forces true, and any other non-zero value gives false.
     */
    public static boolean shouldUseCameraEngine(int engineType) {
        SharedPreferences pref = AppInstanceHelper.getHelper().getAccount();
        int forceUseOld = pref.getInt("use_new_camera_system", 0);
        boolean shouldUseNewCamera;
        if (forceUseOld == 0) {
            shouldUseNewCamera = isCameraEngineGray(engineType, false);
            if (shouldUseNewCamera) {
                TKLog.reportNamed("cameraEngine", addClassInfo(null));
            }
        } else {
            shouldUseNewCamera = 1 != forceUseOld && 2 == forceUseOld;
        }
        return shouldUseNewCamera;
    }

    /**
     * 只由灰度开关决定，不再区分engineType
     */
    private static boolean isCameraEngineGray(int engineType, boolean isOld) {
        // Only the "sdk_use_camera_engine" switch, default true, decides; neither parameter
        // changes the result.
        boolean grayValue = FunctionGray.getGrayValue("sdk_use_camera_engine", true);

        return grayValue;
    }

    /**
     * Any non-zero "use_new_video_system" preference forces true. A value of 0 falls back to the
     * gray switch of the same name, default false.
     */
    public static boolean shouldUseNewVideoSystem() {
        SharedPreferences pref = AppInstanceHelper.getHelper().getAccount();
        int forceUse = pref.getInt("use_new_video_system", 0);
        if (forceUse == 0) {
            return FunctionGray.getGrayValue("use_new_video_system", false);
        } else {
            return true;
        }
    }

    /**
     * The current room's ids (see addClassInfo) added to param; a null param gets a new one.
     */
    public static Param appendRoomId(Param param) {
        return addClassInfo(param);
    }

    /**
     * The link of a "join the class" reminder: the route with the lesson, its time and the text
     * colour as query values.
     */
    public static String buildRemindUrl(String route, String lessonId, String lessonTime, String fontColor) {
        // Only the three values are URI-encoded, with null becoming an empty value; the route is
        // used as given. For route "r", lesson "7", time "9:00" and colour "#fff" the result is
        // "r?lessonid=7&time=9%3A00&color=%23fff".
        return route + "?lessonid=" + Uri.encode(lessonId == null ? "" : lessonId)
                + "&time=" + Uri.encode(lessonTime == null ? "" : lessonTime)
                + "&color=" + Uri.encode(fontColor == null ? "" : fontColor);
    }

    public static Param addWebInfo(Param param) {
        if (param == null) {
            param = new Param();
        }

        if (webInfo != null) {
            param.put("webInfo", webInfo);
        }

        return param;
    }

    /**
     * Fields are added only when set. vendor, vendorVersion and background are added every time,
     * so even a bare call returns a non-empty Param. The same Param is filled and returned, or a
     * new one when null was passed.
     */
    public static Param addClassInfo(Param param) {
        if (param == null) {
            param = new Param();
        }

        if (classType > -1) {
            param.put("classType", classType);
        }

        if (0 != roomId) {
            param.put("roomid", roomId);
        }

        if (0 != lessonId) {
            param.put("lessonid", lessonId);
        }

        if (!TextUtils.isEmpty(scriptVersion)) {
            param.put("scriptVersion", String.valueOf(scriptVersion));
        }

        if (!TextUtils.isEmpty(release)) {
            param.put("release", release);
        }

        int engineVendor = RTCEngineFactory.getInstance().getEngineType();
        param.put("vendor", engineVendor);
        param.put("vendorVersion", getVendorVersion(engineVendor));

        if (kid > 0) {
            param.put("kid", kid);
        }

        if (rewId > 0) {
            param.put("rewId", rewId);
        }

        if (taskId > 0) {
            param.put("taskId", taskId);
        }

        if (cid > 0) {
            param.put("cid", cid);
        }

        param.put("background", background);

        return param;
    }

    public static void reset() {
        lastErrorCode = 0;
        errorCount = 0;

        lessonId = 0;
        lessonId = 0;
        scriptVersion = null;
        release = null;
        webInfo = null;
        kid = 0;
        uid = 0;
        background = false;
        classType = -1;
    }

    /**
     * 用于学生端和老师端播放媒体文件
     *
     * @param engineType
     * @param rtcEngine
     * @param url
     * @param loop
     * @param reliableOnly
     * @param callback
     * @param asFile
     */
    private static void playResourceInternal(int engineType, RTCEngine rtcEngine, String url, boolean loop, boolean mute,
                                             boolean reliableOnly, final RtcCallback callback, boolean asFile,
                                             WebBridgeRegister bridgeRegister) {
        // Both precondition failures report to the callback under "classroom" and return before
        // any bridge state is sent.
        if (rtcEngine == null) {
            if (callback != null) {
                callback.onError("classroom", "rtcEngine is null", -1);
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError("classroom", "url invalid", -1);
            }

            return;
        }
        // -1 marks reliable-only playback and 1 the normal mode; this value reaches the engine
        // only on the asFile path.
        int recordVersion;
        if (reliableOnly) {
            recordVersion = -1;
        } else {
            recordVersion = 1;
        }

        // Anything that starts with "/assets" or does not start with "http" is handed to the
        // engine as it stands, without the cache or a download.
        if (url.startsWith("/assets") || !url.startsWith("http")) {
            if (asFile) {
                notifySuccess(engineType, callback, url, bridgeRegister);
                rtcEngine.startRecordToFile(url, loop, recordVersion, mute);
            } else {
                rtcEngine.sendCustomMessage(engineType, url, reliableOnly, callback);
            }

        } else {
            File localFile = ResourceManager.getInstance().getResourceFile(url);
            if (localFile.exists()) {
                String localUrl = Uri.fromFile(localFile).toString();
                if (asFile) {
                    notifySuccess(engineType, callback, localUrl, bridgeRegister);
                    rtcEngine.startRecordToFile(localUrl, loop, recordVersion, mute);
                } else {
                    rtcEngine.sendCustomMessage(engineType, localUrl, reliableOnly, callback);
                }
            } else {
                // State 1 marks a download in progress. State 2 follows through notifySuccess on
                // the asFile path, and state 3 follows a failed download.
                if (null != bridgeRegister) {
                    bridgeRegister.notifyAudioMixingState(1);
                    bridgeRegister.notifyStateChanged(engineType, 1);
                }

                // The download answers asynchronously, so the engine call and the callback happen
                // later and possibly on another thread. The engine and arguments captured here are
                // used then.
                ResourceManager.getInstance().downloadResource(url, new ResourceManager.OnDownloadResourceCallback() {
                    @Override
                    public void onSuccess(boolean isCache, String requestUrl, String destFilePath) {
                        if (asFile) {
                            notifySuccess(engineType, callback, destFilePath, bridgeRegister);
                            rtcEngine.startRecordToFile(destFilePath, loop, recordVersion, mute);
                        } else {
                            rtcEngine.sendCustomMessage(engineType, destFilePath, reliableOnly, callback);
                        }
                    }

                    @Override
                    public void onFail(String requestUrl, int errorCode, String errDes) {
                        // State 3 and the error are sent only when a callback was supplied; with a
                        // null callback a failed download reports nothing to the bridge.
                        if (callback != null) {
                            if (null != bridgeRegister) {
                                bridgeRegister.notifyAudioMixingState(3);
                                bridgeRegister.notifyStateChanged(engineType, 3);
                            }

                            JSONObject param = new JSONObject();
                            try {
                                param.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                                param.put("errorCode", errorCode);
                            } catch (Throwable ignore) {
                            }
                            callback.onError("rtc", errDes, -1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends state 2 to the bridge and completes the callback. On the asFile path this happens just
     * before startRecordToFile is called.
     */
    private static void notifySuccess(int engineType, RtcCallback callback, String destFilePath, WebBridgeRegister bridgeRegister) {
        if (null != bridgeRegister) {
            bridgeRegister.notifyAudioMixingState(2);
            bridgeRegister.notifyStateChanged(engineType, 2);
        }
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /**
     * Entries that are not JSON objects are skipped. Unparseable input yields an empty list, and
     * an exception part way through keeps the photos already added.
     */
    public static ArrayList<InnerPhoto> parsePhotoList(String serial) {
        ArrayList<InnerPhoto> returnPhotoList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(serial);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    InnerPhoto innerPhoto = new InnerPhoto().fromJson(jsonObject);
                    returnPhotoList.add(innerPhoto);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return returnPhotoList;
    }

    /**
     * 播放默认的音效
     *
     * @param rtcEngine
     * @param url
     * @param callback
     * @param register
     */
    public static void playDefaultResource(RTCEngine rtcEngine, String url, RtcCallback callback, WebBridgeRegister register) {
        playResourceInternal(0, rtcEngine, url, false, false, false, callback, false, register);
    }

    /**
     * 播放有唯一标识id的音效
     *
     * @param uniqId   标识id
     * @param rtcEngine
     * @param url
     * @param callback
     * @param register
     */
    public static void playResource(int uniqId, RTCEngine rtcEngine, String url, boolean isReliableOnly, final RtcCallback callback, WebBridgeRegister register) {
        playResourceInternal(uniqId, rtcEngine, url, false, false, isReliableOnly, callback, false, register);
    }

    /**
     * 构建课程分享信息 json 数据
     *
     * @param route          路由
     * @param lessonName     课程名称
     * @param lessonNameEn   课程名称（英文标识）
     * @param lessonImageUrl 课程封面
     * @return json 字符串
     */
    public static String buildShareInfoJson(String route, String lessonName, String lessonNameEn, String lessonImageUrl) {
        // image_url and avatar both carry the lesson image, and the share-specific keys are empty
        // strings. Any JSON error makes the method return "".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", lessonName);
            jsonObject.put("title_en", lessonNameEn);
            jsonObject.put("image_url", lessonImageUrl);
            jsonObject.put("avatar", lessonImageUrl);
            jsonObject.put("url", "");
            jsonObject.put("share_title", "");
            jsonObject.put("share_description", "");
            jsonObject.put("description", "");
            jsonObject.put("share_image", "");
            jsonObject.put("route", route);
            jsonObject.put("show_type", 1);
            return jsonObject.toString();
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * 创建一个AR渲染器
     *
     * @param context
     * @param roomId
     * @param useVideoSource 是否使用视频源下的渲染器
     * @param effectSelectListener
     * @param trackListener
     * @param errorListener
     * @param videoSource    对应的视频源
     */
    public static IFaceRender createFaceRender(Context context, long roomId, boolean useVideoSource,
                                               IEffectSelectListener effectSelectListener,
                                               ITrackingStatusChangedListener trackListener, ISystemErrorListener errorListener, RendavelVideoSource videoSource) {
        // True when the room's "_faceu_enabled" switch is off; it is passed to the provider as-is.
        boolean noFrUseCamera1 = !FunctionGray.getGrayValue(roomId + "_faceu_enabled", false);
        // Returns null whenever the provider cannot be found. Listeners are attached only to
        // renderers created here, not to one taken from an existing video source.
        FaceRenderProvider provider = (FaceRenderProvider) ARouter.getInstance().build("/faceunity/render/provider").navigation();
        IFaceRender faceRender = null;
        if (useVideoSource) {
            if (videoSource == null) {
                if (provider != null) {
                    // With no video source the renderer uses the camera orientation reported by
                    // CameraUtils; the other two branches use a fixed 270.
                    faceRender = provider.createRender(context, true, false, noFrUseCamera1, Effect.none(), 0, CameraUtils.getCameraOrientation(1), getDualCameraFlag());
                    faceRender.setSystemErrorListener(errorListener);
                    faceRender.setTrackingStatusListener(trackListener);
                    faceRender.setEffectSelectListener(effectSelectListener);
                }
            } else {
                // An existing video source supplies its own renderer, so no provider renderer is
                // created.
                faceRender = videoSource.getFaceRender();
            }


        } else {
            // Android M and later pass true as the first flag; older systems pass false.
            // Everything else matches.
            if (AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
                if (provider != null) {
                    faceRender = provider.createRender(context, true, true, noFrUseCamera1, Effect.none(), 0, 270, getDualCameraFlag());
                    faceRender.setSystemErrorListener(errorListener);
                    faceRender.setTrackingStatusListener(trackListener);
                    faceRender.setEffectSelectListener(effectSelectListener);
                }

            } else {
                if (provider != null) {
                    faceRender = provider.createRender(context, false, true, noFrUseCamera1, Effect.none(), 0, 270, getDualCameraFlag());
                    faceRender.setSystemErrorListener(errorListener);
                    faceRender.setTrackingStatusListener(trackListener);
                    faceRender.setEffectSelectListener(effectSelectListener);
                }

            }
        }

        return faceRender;
    }

    /**
     * The drag width plus 25dp of padding.
     */
    public static int calculateDragHeight(Context context, DragAreaInfo dragAreaInfo, float multiplier) {
        // For a 800x450 area and a multiplier of 1 this gives 600 plus 25dp converted to pixels.
        return calculateDragWidth(dragAreaInfo, multiplier) + getDefaultPaddingPx(context);
    }

    public static int calculateDragWidth(DragAreaInfo dragAreaInfo, float multiplier) {
        int width = getEffectiveWidth(dragAreaInfo);
        return (int) (width * multiplier);
    }

    private static int getDefaultPaddingPx(Context context) {
        return AndroidPlatformUtil.dpToPx(25.0f, context);
    }

    /**
     * Width is capped at four thirds of the height. For 800x450, 800*3 = 2400 exceeds 450*4 =
     * 1800, so the width becomes 1800/3 = 600. For 800x600, 2400 does not exceed 2400 and 800
     * stays. Integer division rounds down.
     */
    private static int getEffectiveWidth(DragAreaInfo dragAreaInfo) {
        int width = dragAreaInfo.width;
        int height = dragAreaInfo.height * 4;
        // 宽高比超过4:3时，按高度计算实际的拖拽区域宽度
        if (width * 3 > height) {
            width = height / 3;
        }
        return width;
    }

    /**
     * 打点记录,版本号
     *
     * @param engineType
     * @return
     */
    private static String getVendorVersion(int engineType) {
        // Falls back to "unknown" when the factory has no engine of that type.
        String result = "unknown";
        RTCEngine rtcEngine = RTCEngineFactory.getInstance().getEngine(engineType);
        if (rtcEngine != null) {
            result = rtcEngine.getVersion();

        }
        return result;
    }

    public static int getDualCameraFlag() {
        // Returns 1 only for one fixed uid, and only when the app uses the alternate channel; 0 in
        // every other case.
        if (uid == 300865594013722L && AppInstanceHelper.usesAltChannel()) {
            return 1;
        }
        return 0;
    }

    public static IRtcVideoSource createVideoSource(Context context, RTCEngine rtcEngine, OpenCameraFailureCallback openCamera2FailureCallback,
                                                    OnFirstLocalVideoFrameCallback firstNotifyCallback, int videoOrientation,
                                                    int engineType, long roomId, RtcEngineOptions options, boolean isFULiveModel) {
        // magicModel and noFrUseCamera1 are only written into the log message below; they do not
        // affect which source is created.
        boolean magicModel = isMagicWindow(context);
        boolean noFrUseCamera1 = !FunctionGray.getGrayValue(roomId + "_faceu_enabled", false);

        CameraVern cameraVern = NewClassRoomHelper.getCameraVern(roomId);

        TKLog.reportMessage("CameraEngine", "thread: " + Thread.currentThread() + "   engineType: "
                + engineType + ", useCameraEngine: " + options.useCameraEngine() + ", magicWindow: " + magicModel + ", useFURender: " + noFrUseCamera1 + ", cameraVern: " + cameraVern);

        IRtcVideoSource videoSource = null;
        // With the camera engine, the source is created at 0x0 and receives the camera generation
        // from getCameraVern along with the first-frame callback, but only when it is a
        // BaseVideoSource.
        if (options.useCameraEngine()) {
            CaptureParams params = new CaptureParams.Builder().setCameraVern(cameraVern).build();

            videoSource = rtcEngine.createVideoSource(context, "AgoraVideoSource", 0, 0);

            if (videoSource instanceof BaseVideoSource) {
                BaseVideoSource baseVideoSource = (BaseVideoSource) videoSource;
                baseVideoSource.setCaptureParams(params);
                baseVideoSource.setFirstFrameCallbackInternal(firstNotifyCallback);
            }

        } else {
            if (AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
                // Android M and later use a 640x480 buffered Camera2 source and apply the
                // orientation and FU model flag to it. Older systems use a texture camera source.
                videoSource = rtcEngine.createVideoSource(context, "BufferedCamera2", 640, 480);

                if (videoSource != null) {
                    videoSource.setOrientation(videoOrientation);
                    videoSource.setFULiveModel(isFULiveModel);
                }

            } else {
                // A failure to create the texture source goes to the failure callback and returns
                // null. Failures on the other paths are not caught here.
                try {
                    videoSource = rtcEngine.createVideoSource(context, "TextureCamera", 640, 480);
                } catch (Throwable e) {

                    if (openCamera2FailureCallback != null) {
                        openCamera2FailureCallback.onOpenCameraFailure(e);
                    }

                    return null;
                }

            }

            // The camera failure callback can be attached only when the created source implements
            // CameraFrameCallBackWrapper.
            if (videoSource instanceof CameraFrameCallBackWrapper) {
                CameraFrameCallBackWrapper cameraVideoSource = (CameraFrameCallBackWrapper) videoSource;
                cameraVideoSource.setOpenCameraFailureCallback(openCamera2FailureCallback);
            }
        }

        return videoSource;

    }

    public static boolean isMagicWindow(Context context) {
        String configurationString = context.getResources().getConfiguration().toString();
        // Detects a magic-window multi-window mode by searching the configuration's string form
        // for either of two markers.
        return configurationString.contains("hwMultiwindow-magic")
                || configurationString.contains("hw-magic-windows");
    }

    public static void applyStickerEffect(final IFaceRender faceRender, final Effect effect) {
        if (faceRender == null) {
            return;
        }
        // A missing effect or an empty bundle name clears the effect; a downloaded bundle applies
        // at once. Otherwise the effect is applied only after a successful download.
        if (effect == null || TextUtils.isEmpty(effect.getBundleName())) {
            faceRender.setEffect(Effect.none());
        } else {
            boolean isBundleDownloaded = ARStickerManager.getInstance().isBundleDownloaded(effect);
            if (isBundleDownloaded) {
                faceRender.setEffect(effect);
            } else {
                // The start time gives the elapsed download time logged in either outcome under
                // event 9005.
                long startTime = System.currentTimeMillis();
                ARStickerManager.getInstance().downloadBundle(effect, new ARStickerManager.OnDownloadBundleListenerWrapper() {
                    @Override
                    public void onSuccess() {
                        faceRender.setEffect(effect);
                        File bundleFile = new File(ARStickerManager.getInstance().getBundleDirectory() + effect.getBundleName());
                        Param paramLog = new Param();
                        paramLog.put("elapsed", System.currentTimeMillis() - startTime);
                        paramLog.put("status", 200);
                        paramLog.put("url", effect.getUrl());
                        // The size logged is that of the bundle file on disk after the download.
                        paramLog.put("responseSize", bundleFile.length());
                        TKLog.reportParamAlt(9005, NewClassRoomHelper.addClassInfo(paramLog));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Param paramLog = new Param();
                        paramLog.put("elapsed", System.currentTimeMillis() - startTime);
                        paramLog.put("status", errorCode);
                        paramLog.put("error", errorMsg);
                        paramLog.put("url", effect.getUrl());
                        TKLog.reportParamAlt(9005, NewClassRoomHelper.addClassInfo(paramLog));
                    }
                });
            }
        }
    }

    public static void reportFaceUnityError(int errorCode, String errorMsg, WebBridgeRegister webBridgeRegister) {
        // A new code is sent at once and restarts the count. Repeats of the same code are counted
        // and sent again when the count reaches 100. So the first error is sent, then the 101st
        // identical call, the 201st, and so on. After reset lastErrorCode is 0, so a first error
        // with code 0 is counted as a repeat.
        if (lastErrorCode != errorCode) {
            lastErrorCode = errorCode;
            errorCount = 0;
            sendFaceUnityError(errorCode, errorMsg, webBridgeRegister);
        } else {
            errorCount++;
            if (errorCount >= 100) {
                errorCount = 0;
                sendFaceUnityError(errorCode, errorMsg, webBridgeRegister);
            }
        }
    }

    /**
     * Wraps the code and message under "ar" for the web bridge, which is skipped when null, and
     * always sends them to the log monitor.
     */
    private static void sendFaceUnityError(int errorCode, String errorMsg, WebBridgeRegister webBridgeRegister) {
        Param errorParam = new Param();
        errorParam.put("errorCode", errorCode);
        errorParam.put("errorMsg", errorMsg);

        Param paramLog = new Param();
        paramLog.put("ar", errorParam);

        if (null != webBridgeRegister) {
            webBridgeRegister.sendCollectData(paramLog);
        }
        TKLog.monitorPair("faceUnity", "faceUnity error, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
    }
}
