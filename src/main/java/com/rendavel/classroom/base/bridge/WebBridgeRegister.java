package com.rendavel.classroom.base.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.ResourceManager;

import com.rendavel.classroom.base.bridge.callback.AfterClassInfoCallback;
import com.rendavel.classroom.base.bridge.callback.AudioMixCallback;
import com.rendavel.classroom.base.bridge.callback.AudioSwitchCallback;
import com.rendavel.classroom.base.bridge.callback.CameraCallback;
import com.rendavel.classroom.base.bridge.callback.InitClassLessonInfoCallback;
import com.rendavel.classroom.base.bridge.callback.InitDragVideoCallback;
import com.rendavel.classroom.base.bridge.callback.InitUserVideoCallback;
import com.rendavel.classroom.base.bridge.callback.InitUserViewCallback;
import com.rendavel.classroom.base.bridge.callback.OnARSelectedCallback;
import com.rendavel.classroom.base.bridge.callback.OpenHelpDialogCallback;
import com.rendavel.classroom.base.bridge.callback.OpenReportDialogCallback;
import com.rendavel.classroom.base.bridge.callback.OptionalFunctionCallback;
import com.rendavel.classroom.base.bridge.callback.PanelCallback;
import com.rendavel.classroom.base.bridge.callback.PictureBookCallback;
import com.rendavel.classroom.base.bridge.callback.RecordUserViewCallback;
import com.rendavel.classroom.base.bridge.callback.RemindClassCallback;
import com.rendavel.classroom.base.bridge.callback.RoomCallback;
import com.rendavel.classroom.base.bridge.callback.SelectImageCallback;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.face.entity.Effect;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.RTCHelper;
import com.rendavel.rtc.rtc.utils.ClassRoomEvent;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebBridgeRegister {
    /**
     * Converts the float through BigDecimal, which takes its exact binary value, and rounds
     * half-up to the given number of decimals before narrowing back to float. For example,
     * 0.6666667f at scale 3 gives 0.667f, the nearest float to 0.667. Because the exact binary
     * value is used, an input that only looks like a tie may already lie slightly above or below
     * it.
     */
    private float roundTo(float f, int scale) {
        return new BigDecimal(f).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Holds the page callback from the latest selectImage call. sendImageResult and
     * notifyImageUploadFailure answer through it, so a newer selectImage replaces it and only the
     * latest request gets later results.
     */
    private WebBridge.Callback uploadImageCallback;
    /**
     * The typed callback fields are native implementations supplied through the setters. A null
     * field makes the matching handlers reply with an error, usually "callback invalid", instead
     * of acting.
     */
    private AudioMixCallback audioMixCallback;
    private PanelCallback panelCallback;
    private RoomCallback roomCallback;
    private CameraCallback cameraCallback;
    private InitClassLessonInfoCallback classLessonInfoCallback;
    private InitDragVideoCallback dragVideoCallback;
    private InitUserVideoCallback userVideoCallback;
    private InitUserViewCallback userViewCallback;
    private OptionalFunctionCallback optionalFunctionCallback;
    /**
     * Page listener stored by onAppEvent. notifyCameraOpenFailure, notifyChangeLevel,
     * notifyVideoPosition, sendArEffect and the other app-event pushes all call onSuccess2 on this
     * same callback, once for each event.
     */
    private WebBridge.Callback appEventCallback;
    /**
     * Page listener stored by onBackPressed. handleBackPressed checks it and calls it when it is
     * present.
     */
    private WebBridge.Callback backPressedCallback;
    private AudioSwitchCallback audioSwitchCallback;
    /**
     * Page listener stored by onCollectData; sendCollectData and sendCollectDataByKey push
     * payloads through it.
     */
    private WebBridge.Callback collectDataCallback;
    private WebBridge.Callback envEventCallback;
    private AfterClassInfoCallback afterClassInfoCallback;
    private PictureBookCallback pictureBookCallback;
    /**
     * Page listener stored by onInputText; notifyInputText sends typed text to it.
     */
    private WebBridge.Callback inputTextCallback;
    private OnARSelectedCallback arSelectedCallback;
    private RecordUserViewCallback recordUserViewCallback;
    /**
     * Page listener stored by onStateChange; notifyStateChanged sends player state changes to it.
     */
    private WebBridge.Callback stateChangeCallback;
    private RemindClassCallback remindClassCallback;
    private SelectImageCallback selectImageCallback;
    private OpenHelpDialogCallback openHelpDialogCallback;
    private OpenReportDialogCallback openReportDialogCallback;

    /**
     * Subscribes this instance to the default EventBus, which delivers Event posts to
     * onEventMainThread by naming convention. The bus keeps the instance until releaseCallbacks
     * unregisters it, so each constructed instance needs a matching releaseCallbacks call.
     */
    public WebBridgeRegister() {
        EventBus.getDefault().register(this);
    }

    /**
     * Each call returns a separate instance that is already subscribed to the EventBus.
     */
    public static WebBridgeRegister newInstance() {
        return new WebBridgeRegister();
    }

    /**
     * Turns an RTC status code into a page reply: 0 means success with no payload, and a null
     * callback means nothing is sent. For any other code the page gets Error domain "rtc", the
     * given message, a JSON object carrying the current engine type and the raw code, and code -1.
     * For example, errorCode 5 yields {"vendor": <engine type>, "errorCode": 5} with Error code
     * -1.
     */
    private void replyRtcResult(int errorCode, String errorMessage, WebBridge.Callback callback) {
        if (callback == null) {
            return;
        }

        if (errorCode == 0) {
            callback.onSuccess2(null);
        }
        else {
            JSONObject errorInfo = new JSONObject();
            // JSONObject.put can throw JSONException. The catch lets the error reply still go out
            // with whatever fields were already added.
            try {
                errorInfo.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                errorInfo.put("errorCode", errorCode);
            }
            catch (Throwable e) {

            }
            callback.onError(new WebBridge.Error(
                    "rtc",
                    errorMessage,
                    errorInfo,
                    -1
            ));
        }
    }

    /**
     * 告诉前端打开相机失败
     */
    public void notifyCameraOpenFailure(final Throwable rethrow) {
        // A null throwable gets a fixed message. getLocalizedMessage can itself return null, and
        // String.format then writes "null" into the log text.
        final String error = rethrow == null?"open camera error occurred" : rethrow.getLocalizedMessage();
        TKLog.monitorPair("classroom", String.format("fail to open camera, error:%s", error));

        // The error text goes only to the monitor log. The page receives just the
        // openCameraFailure flag, and nothing is sent unless it subscribed through onAppEvent.
        if (appEventCallback != null) {

            Param response = new Param();
            response.put("openCameraFailure", true);
            appEventCallback.onSuccess2(response);
        }
    }

    /**
     * Installs every page method under the "classroom" namespace, and every handler returns true.
     * The handlers read the callback fields when they are called, not when they are registered, so
     * the setters may run before or after this method. A null bridge registers nothing.
     */
    public void registerBridgeHandlers(WebBridge webBridge) {
        if (webBridge == null) {
            return;
        }

        webBridge.registerHandler("classroom", "joinRoom", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // A null Param or a missing room callback ends the request with "callback invalid"
                // before any field is read.
                if (param == null || roomCallback == null) {
                    if (callback != null) {
                        callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                    }
                } else {
                    try {
                        // These statics on NewClassRoomHelper are written before the room
                        // parameters are read. They stay set even if a later read or the room call
                        // fails, and they persist after this request ends.
                        NewClassRoomHelper.scriptVersion = param.getString("scriptVersion");
                        NewClassRoomHelper.kid = param.getLong("kid");
                        NewClassRoomHelper.release = param.getString("release");

                        String signature = param.getString("key");
                        long roomId = param.getLong("roomid");
                        // vendor falls back to 2 when the page omits it. The other fields rely on
                        // Param's own defaults.
                        int vendor = param.getInt("vendor", 2);
                        int bitrate = param.getInt("bitrate");
                        boolean preview = param.getBoolean("preview");
                        boolean checkify = param.getBoolean("checkify");
                        long ownUserId = param.getLong("uid");

                        // checkify picks the room path. When true, createRoom also receives the
                        // flag and the user id; when false, joinRoom gets the shorter argument
                        // list. In both cases the room callback is given the page callback so it
                        // can reply on its own.
                        if (checkify) {
                            roomCallback.createRoom(roomId, vendor,bitrate, signature, preview, checkify, ownUserId, callback);
                        } else {
                            roomCallback.joinRoom(roomId, vendor, bitrate, signature, preview, callback);
                        }

                    } catch (Throwable e) {
                        String errorMessage = "join room fail: " + e.getLocalizedMessage();
                        if (callback != null) {
                            callback.onError(new WebBridge.Error(
                                    "classroom",
                                    errorMessage,
                                    -1
                            ));
                        }
                    }
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "exitRoom", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {

                // The exit attempt is logged before acting, with callbackValid recording whether a
                // room callback existed. This way a failed exit still leaves a log entry with the
                // class info from NewClassRoomHelper.addClassInfo.
                Param logParam = new Param();
                logParam.put("action", "exit classroom");
                logParam.put("callbackValid", roomCallback != null);
                TKLog.reportNamed("classroom", NewClassRoomHelper.addClassInfo(logParam));

                if (roomCallback != null) {
                    // leaveRoom receives the page callback and is responsible for answering it.
                    roomCallback.leaveRoom(callback);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "onOffCamera", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (cameraCallback != null && param != null) {
                    // Only the exact string "1" turns the camera on. Any other value, including an
                    // absent one, turns it off, because TextUtils.equals treats null as unequal to
                    // "1".
                    boolean camera = TextUtils.equals("1", param.getString("isOn"));
                    cameraCallback.setCameraEnabled(camera);
                }

                // The reply is success in every case, including when the camera callback or Param
                // is missing. The page therefore learns nothing about whether the camera changed.
                callback.onSuccess2(null);

                return true;
            }
        });

        webBridge.registerHandler("classroom", "switchCamera", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (cameraCallback != null && param != null) {
                    // The same "1" rule decides the front camera. setPaused's int result is
                    // treated as a status, where 0 means success.
                    boolean isFront = TextUtils.equals("1", param.getString("isFront"));
                    int index = cameraCallback.setPaused(isFront);
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        // Builds the same rtc error shape as replyRtcResult, with vendor and raw
                        // errorCode in the extra info and Error code -1, but with a fixed
                        // switch-camera message.
                        JSONObject errorInfo = new JSONObject();
                        try {
                            errorInfo.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                            errorInfo.put("errorCode", index);
                        }
                        catch (Throwable e) {

                        }
                        callback.onError(new WebBridge.Error(
                                "rtc",
                                "Fail to switch camera.",
                                errorInfo,
                                -1
                        ));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "startAudioMixing", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, final WebBridge.Callback callback) {
                if (audioMixCallback != null && param != null) {
                    String filename = param.getString("url");
                    int playerId = param.getInt("playerId");
                    // mixing defaults to true when absent, so audio is published unless the page
                    // says otherwise. repeat uses Param's default.
                    boolean isPublish = param.getBoolean("mixing", true);
                    boolean cycle = param.getBoolean("repeat");
                    // The reply is asynchronous: the handler returns at once and this RtcCallback
                    // adapter answers later. onSuccess forwards the engine's Param unchanged, and
                    // onFailure copies app, message and code into a WebBridge.Error.
                    audioMixCallback.playEffect(playerId, filename, isPublish, cycle, new RtcCallback() {
                        @Override
                        public void onSuccess(Param param) {
                            callback.onSuccess2(param);
                        }

                        @Override
                        public void onFailure(String app, String message, int code) {
                            callback.onError(new WebBridge.Error(app, message, code));
                        }
                    });
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "pauseAudioMixing", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // The int returned by getAudioMixVolume is handed to replyRtcResult as a
                    // status code: 0 means success, and anything else becomes an rtc error with
                    // the pause message.
                    int index = audioMixCallback.getAudioMixVolume();
                    replyRtcResult(index, "Fail to pause audio mixing.", callback);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "resumeAudioMixing", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // getPlayingEffectCount's result is used as the resume status in the same way,
                    // so only 0 counts as success.
                    int index = audioMixCallback.getPlayingEffectCount();
                    replyRtcResult(index, "Fail to resume audio mixing.", callback);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "stopAudioMixing", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // getCurrentPosition's result is used as the stop status, so only 0 counts as
                    // success.
                    int index = audioMixCallback.getCurrentPosition();
                    replyRtcResult(index, "Fail to stop audio mixng.", callback);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "playEffect", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, final WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    String fileName = param.getString("url");
                    int playerId = param.getInt("playerId");
                    boolean isPublish = param.getBoolean("isPublish");
                    boolean cycle = param.getBoolean("repeat");

                    // Passes the player id, url and repeat flag to playResourceFromEngine and
                    // answers later through the RtcCallback adapter, with the same mapping as
                    // startAudioMixing.
                    audioMixCallback.playResourceFromEngine(playerId, fileName, cycle, new RtcCallback() {
                        @Override
                        public void onSuccess(Param param) {
                            callback.onSuccess2(param);
                        }

                        @Override
                        public void onFailure(String app, String message, int code) {
                            callback.onError(new WebBridge.Error(app, message, code));
                        }
                    });
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "stopEffect", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, final WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    int playerId = param.getInt("playerId");
                    // bindEngineCallback receives the player id together with the adapter, so the
                    // engine's later result decides the page reply.
                    audioMixCallback.bindEngineCallback(playerId, new RtcCallback() {
                        @Override
                        public void onSuccess(Param param) {
                            callback.onSuccess2(param);
                        }

                        @Override
                        public void onFailure(String app, String message, int code) {
                            callback.onError(new WebBridge.Error(app, message, code));
                        }
                    });
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "stopAllEffects", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Unlike the mixing handlers, this one does not need a Param; only the audio mix
                // callback must be present.
                if (audioMixCallback != null) {
                    // A status of 0 means success. Any other value is reported with vendor and
                    // errorCode in the same rtc error shape as replyRtcResult.
                    int index = audioMixCallback.stopAllEffects();
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        JSONObject errorInfo = new JSONObject();
                        try {
                            errorInfo.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                            errorInfo.put("errorCode", index);
                        }
                        catch (Throwable e) {

                        }
                        callback.onError(new WebBridge.Error(
                                "rtc",
                                "Fail to stop all effects.",
                                errorInfo,
                                -1
                        ));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "stopAllAudios", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (audioMixCallback != null) {
                    // stopMusic returns no status, so success is reported right after the call.
                    audioMixCallback.stopMusic();
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "openARPanel", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (panelCallback != null) {
                    // hidePanel is the only action taken, and success follows immediately.
                    panelCallback.hidePanel();
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "openIMPanel", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (panelCallback != null) {
                    // A panel id of 0 is treated as failure and reported as "DialogId is 0."; any
                    // non-zero id counts as success.
                    long panelId = panelCallback.getPanelId();
                    if (0 != panelId) {
                        callback.onSuccess2(null);
                    }
                    else {
                        callback.onError(new WebBridge.Error("classroom", "DialogId is 0.", -1));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setInitViewInfo", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && userVideoCallback != null) {
                    // The whole Param is converted to JSON and handed over as it is. A status of 0
                    // means success, and any other value becomes the Error code itself rather than
                    // -1.
                    JSONObject obj = param.toJson();
                    int index = userVideoCallback.getUserVideoState(obj);
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        callback.onError(new WebBridge.Error(
                                "classroom",
                                "json array is null or empty",
                                index
                        ));
                    }
                }
                else {
                    // A missing page callback is checked only on this failure branch. The success
                    // and status-error branches above call it directly.
                    if (callback != null) {
                        callback.onError(new WebBridge.Error("classroom", "param invalid", -1));
                    }
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setUserView", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && userViewCallback != null) {
                    JSONObject obj = param.toJson();
                    // Same contract as setInitViewInfo: the whole Param goes over as JSON, and a
                    // non-zero status becomes the Error code.
                    int index = userViewCallback.getUserViewState(obj);
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        callback.onError(new WebBridge.Error(
                                "classroom",
                                "json array is null or empty",
                                index
                        ));
                    }
                }
                else {
                    if (callback != null) {
                        callback.onError(new WebBridge.Error("classroom", "param invalid", -1));
                    }
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setDragView", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && dragVideoCallback != null) {
                    JSONObject obj = param.toJson();
                    // Same contract again, this time with the drag callback: 0 means success, and
                    // any other status becomes the Error code.
                    int index = dragVideoCallback.getDragMode(obj);
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        callback.onError(new WebBridge.Error(
                                "classroom",
                                "json array is null or empty",
                                index
                        ));
                    }
                }
                else {
                    if (callback != null) {
                        callback.onError(new WebBridge.Error("classroom", "param invalid", -1));
                    }
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setVideoRatio", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && dragVideoCallback != null) {
                    JSONObject json = param.toJson();
                    // optDouble yields NaN when "ratio" is absent or not numeric.
                    double ratioImpl = json.optDouble("ratio");
                    // The cast binds before the comparison. NaN, zero and negative values all fail
                    // "> 0" and become 0.2f. For example, 0.5 passes as 0.5f, while 0 or a missing
                    // ratio becomes 0.2f.
                    float ratio = (float) ratioImpl > 0 ? (float)ratioImpl : 0.2f;
                    // uid falls back to -1 when absent.
                    long archievementId = param.getLong("uid", -1);
                    dragVideoCallback.onDragProgress(archievementId, ratio);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "sendStar", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, final WebBridge.Callback callback) {
                if (param != null && optionalFunctionCallback != null) {
                    JSONObject json = param.toJson();
                    // optJSONArray returns null when "infos" is missing or not an array, and that
                    // null is passed on as is. The reply comes later through the adapter.
                    JSONArray infos = json.optJSONArray("infos");
                    optionalFunctionCallback.updateFeatures(infos, new RtcCallback() {
                        @Override
                        public void onSuccess(Param param) {
                            callback.onSuccess2(param);
                        }

                        @Override
                        public void onFailure(String app, String message, int code) {
                            callback.onError(new WebBridge.Error(app, message, code));
                        }
                    });
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setStarCount", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && optionalFunctionCallback != null) {
                    // The star count comes from "starcn" and goes to setFeatureLevel together with
                    // the uid; success follows immediately.
                    long userId = param.getLong("uid");
                    int starCount = param.getInt("starcn");
                    optionalFunctionCallback.setFeatureLevel(userId, starCount);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "selectImage", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && selectImageCallback != null) {
                    // The page callback is stored before dispatch and no immediate reply is sent.
                    // The answer arrives later through sendImageResult or
                    // notifyImageUploadFailure. If toJson returns null, nothing is dispatched but
                    // the callback is still stored.
                    uploadImageCallback = callback;
                    JSONObject object = param.toJson();
                    if (object != null) {
                        // "images" becomes null when it is absent or not an array, and is passed
                        // to onImagesSelected as is.
                        JSONArray array = object.optJSONArray("images");
                        selectImageCallback.onImagesSelected(array);
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "getDeviceSubType", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (callback != null) {
                    Context context = ContextUtil.getContext();
                    // 0 is reported when no Context is available, 2 for a tablet and 1 otherwise.
                    int type = 0;
                    if (context != null) {
                        type = AndroidPlatformUtil.isTablet(context) ? 2: 1;
                    }
                    Param feedback = new Param();
                    feedback.put("deviceSubType", type);
                    callback.onSuccess2(feedback);
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "getSDKInfo", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Without a page callback there is no one to answer, so nothing is computed.
                if (callback == null) {
                    return true;
                }
                try {
                    JSONArray array = new JSONArray();
                    // The "use_test_sdk" preference defaults to 0. A value of 2, 3 or 4 restricts
                    // the list to that single vendor.
                    int useTestSdk = AppInstanceHelper.getHelper().getPreferences().getInt("use_test_sdk", 0);
                    if (useTestSdk == 2 || useTestSdk == 3 || useTestSdk == 4) {
                        // With a forced vendor, at most one entry is listed, and none if the
                        // factory has no engine for it. For example, preference 3 gives either
                        // [{"vendor":3,"version":...}] or an empty array.
                        RTCEngine engine = RTCEngineFactory.getInstance().getEngine(useTestSdk);
                        if (engine != null) {
                            JSONObject object = new JSONObject();
                            object.put("vendor", useTestSdk);
                            object.put("version", engine.getVersion());
                            array.put(object);
                        }
                    }
                    else {
                        // Otherwise vendors 2, 3 and 4 are probed in that order and only non-null
                        // engines are listed. If only 2 and 4 exist, the array holds those two
                        // entries.
                        ArrayList<Integer> vendors = new ArrayList<>();
                        vendors.add(2);
                        vendors.add(3);
                        vendors.add(4);
                        for (int vendor: vendors) {
                            RTCEngine engine = RTCEngineFactory.getInstance().getEngine(vendor);
                            if (engine != null) {
                                JSONObject object = new JSONObject();
                                object.put("vendor", vendor);
                                object.put("version", engine.getVersion());
                                array.put(object);
                            }
                        }
                    }
                    Log.e("===test===", array.toString());
                    JSONObject object = new JSONObject();
                    object.put("sdkInfos", array);
                    // The reply has the form {"sdkInfos": [...]}. A throwable anywhere above is
                    // swallowed, and in that case the page gets no reply at all.
                    Param result = Param.fromJson(object);
                    callback.onSuccess2(result);
                }
                catch (Throwable e) {

                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setVideoInfo", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && userVideoCallback != null) {
                    // The whole Param is passed as JSON to onUserVideoInit, and success is
                    // reported without any status check.
                    userVideoCallback.onUserVideoInit(param.toJson());
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setShowForbidOperate", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && optionalFunctionCallback != null) {
                    // The showForbidOperate flag and the uid go to setFeatureMuted.
                    boolean mute = param.getBoolean("showForbidOperate");
                    long uid = param.getLong("uid");
                    optionalFunctionCallback.setFeatureMuted(uid, mute);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "onAppEvent", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Only stores the listener and sends no reply now. Each later call replaces the
                // earlier listener, so only the most recent one receives app events.
                appEventCallback = callback;

                return true;
            }
        });

        webBridge.registerHandler("classroom", "onBackPressed", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Stored for handleBackPressed. A repeated call replaces the earlier listener.
                backPressedCallback = callback;

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setVideoStatus", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioSwitchCallback != null) {
                    // A videoStatus of 1 means open, and any other value means closed. The boolean
                    // open flag and the uid go to setAudioSubscribed.
                    int isOpen = param.getInt("videoStatus");
                    long uid = param.getLong("uid");
                    int index = audioSwitchCallback.setAudioSubscribed(uid, 1 == isOpen);

                    // The log entry starts from the class info, records the requested status, and
                    // later gets "OK" or the error text.
                    Param logParam = NewClassRoomHelper.addClassInfo(null);
                    logParam.put("videoStatus", isOpen);
                    if (index == 0) {
                        logParam.put("result", "OK");
                        callback.onSuccess2(null);
                    }
                    else {
                        // Compares the uid with the signed-in account's id to choose a local or
                        // remote wording. For example, videoStatus 0 for one's own uid with status
                        // 3 gives "Fail to close local video." and errorCode 3.
                        boolean local = AppInstanceHelper.getAccount().getUserId() == uid;
                        String errorMessage = "";
                        if (1 == isOpen) {
                            errorMessage = local? "Fail to open local video." :
                                    "Fail to open remote video.";
                        }
                        else {
                            errorMessage = local? "Fail to close local video." :
                                    "Fail to close remote video.";
                        }
                        logParam.put("result", errorMessage);

                        JSONObject errorInfo = new JSONObject();
                        try {
                            errorInfo.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                            errorInfo.put("errorCode", index);
                        }
                        catch (Throwable e) {

                        }
                        callback.onError(new WebBridge.Error(
                                "rtc",
                                errorMessage,
                                errorInfo,
                                -1
                        ));
                    }
                    // The report is sent after the page reply, on both the success and the failure
                    // path.
                    TKLog.reportNamed("client_set_video_status", logParam);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setCloseAudio", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioSwitchCallback != null) {
                    // The closeAudio flag means close when true, so setAudioEnabled receives its
                    // negation. The local variable isOpen therefore holds the close request.
                    boolean isOpen = param.getBoolean("closeAudio");
                    long uid = param.getLong("uid");
                    int index = audioSwitchCallback.setAudioEnabled(uid, !isOpen);
                    Param logParam = NewClassRoomHelper.addClassInfo(null);
                    logParam.put("closeAudio", isOpen);
                    if (index == 0) {
                        logParam.put("result", "OK");
                        callback.onSuccess2(null);
                    }
                    else {
                        boolean local = AppInstanceHelper.getAccount().getUserId() == uid;
                        String errorMessage = "";

                        // A closeAudio=true request for another user that fails yields "Fail to
                        // close remote audio."; the false branch uses the open wording.
                        if (isOpen) {
                            errorMessage = local ? "Fail to close local audio.":
                                    "Fail to close remote audio.";
                        }
                        else {
                            errorMessage = local ? "Fail to open local audio.":
                                    "Fail to open remote audio.";
                        }

                        logParam.put("result", errorMessage);

                        JSONObject errorInfo = new JSONObject();
                        try {
                            errorInfo.put("vendor", RTCEngineFactory.getInstance().getEngineType());
                            errorInfo.put("errorCode", index);
                        }
                        catch (Throwable e) {

                        }
                        callback.onError(new WebBridge.Error(
                                "rtc",
                                errorMessage,
                                errorInfo,
                                -1
                        ));
                    }
                    TKLog.reportNamed("client_set_close_audio", logParam);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "downloadResource", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                String url = param.getString("url");
                // The stats id is mapped from "type" before the url is checked, so an empty url is
                // still logged under the same id.
                final int statsIdx = mapErrorCode(param.getInt("type"));
                if(url != null && url.length() != 0) {
                    // Start time for the elapsed value in both the success and the failure stats.
                    final long elapsed = System.currentTimeMillis();
                    ResourceManager.getInstance().downloadResource(url, new ResourceManager.OnDownloadResourceCallback() {
                        @Override
                        public void onSuccess(boolean fromCache, String url, String localUrl) {
                            // An empty local url is turned into a failure with code 200. That 200
                            // then appears both as the Error code and as the stats status.
                            if(TextUtils.isEmpty(localUrl)) {
                                onFail(url, 200, "local url is empty");
                                return;
                            }

                            String filePath = "";
                            if(localUrl.startsWith("file://")) {
                                filePath = localUrl.substring(7);
                            } else {
                                filePath = localUrl;
                            }

                            File file = new File(filePath);
                            // A file that is missing or has zero length is also reported as
                            // failure code 200, with its existence and size in the message.
                            if(!file.exists() || file.length() <= 0) {
                                onFail(url, 200, "file exist : " + file.exists() + ", file size: " + file.length());
                                return;
                            }

                            // The reply carries the original url, the local url, the cache flag
                            // and the file size. The stats that follow repeat these values
                            // together with the elapsed milliseconds.
                            Param returnValue = new Param();
                            returnValue.put("url", url);
                            returnValue.put("localUrl", localUrl);
                            returnValue.put("fromCache", fromCache);
                            returnValue.put("responseSize", file.length());
                            callback.onSuccess2(returnValue);
                            Param statsParam = new Param();
                            statsParam.put("elapsed", System.currentTimeMillis() - elapsed);
                            statsParam.put("status", 200);
                            statsParam.put("url", url);
                            statsParam.put("fromCache", fromCache);
                            statsParam.put("responseSize", file.length());
                            statsParam = NewClassRoomHelper.addClassInfo(statsParam);
                            TKLog.reportParamAlt(statsIdx, statsParam);
                        }

                        @Override
                        public void onFail(String url, int code, String message) {
                            // A failure reaches the page with domain "classroom" and the
                            // downloader's own code. It is then logged with status, error, url and
                            // elapsed time.
                            WebBridge.Error error = new WebBridge.Error("classroom", message, code);
                            callback.onError(error);
                            Param statsParam = new Param();
                            statsParam.put("elapsed", System.currentTimeMillis() - elapsed);
                            statsParam.put("status", code);
                            statsParam.put("error", message);
                            statsParam.put("url", url);
                            statsParam = NewClassRoomHelper.addClassInfo(statsParam);
                            TKLog.reportParamAlt(statsIdx, statsParam);
                        }
                    });
                } else {
                    // An empty or null url fails at once with code -1 and a stats entry with
                    // status -1, and no download is attempted.
                    callback.onError(new WebBridge.Error("classroom", "empty url", -1));
                    Param errorParam = new Param();
                    errorParam.put("status", -1);
                    errorParam.put("error", "url is empty");
                    errorParam.put("url", url);

                    errorParam = NewClassRoomHelper.addClassInfo(errorParam);

                    TKLog.reportParamAlt(statsIdx, errorParam);
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "alertReportDialog", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (openReportDialogCallback != null && param != null) {
                    // "secid" and "id" are read as longs and passed to the report dialog as its
                    // two ids.
                    long topicId = param.getLong("secid");
                    long postId = param.getLong("id");
                    openReportDialogCallback.showReportDialog(topicId, postId);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "alertAttentionDialog", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (panelCallback != null && param != null) {
                    // The "uid" value is passed to showPanel, and success is reported immediately.
                    panelCallback.showPanel(param.getLong("uid"));
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "alertHelpDialog", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // No Param is needed here; only the help dialog callback must be present.
                if (openHelpDialogCallback != null) {
                    openHelpDialogCallback.showHelpDialog();
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "remindClass", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && remindClassCallback != null) {
                    long uid = param.getLong("uid");
                    String content = param.getString("content");
                    String contentEn = param.getString("contentEn");
                    String imageUrl = param.getString("imageUrl");
                    // sendRemindClass returns false when the message cannot be delivered, which is
                    // reported as "Can't find user.". The English and non-English texts and the
                    // image url are passed separately.
                    boolean result = remindClassCallback.sendRemindClass(uid, content, contentEn, imageUrl);
                    if (result) {
                        callback.onSuccess2(null);
                    }
                    else {
                        callback.onError(new WebBridge.Error("classroom", "Can't find user.", -1));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setLessonInfo", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && classLessonInfoCallback != null) {
                    // The whole Param is passed as JSON and success follows immediately.
                    classLessonInfoCallback.onClassLessonInfo(param.toJson());
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "playAudio", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, final WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    String url = param.getString("url");
                    // The callback is null-checked inside the asynchronous adapter, so a page call
                    // without a callback still starts playback.
                    audioMixCallback.playMusic(url, new RtcCallback() {
                        @Override
                        public void onSuccess(Param param) {
                            if (callback != null) {
                                callback.onSuccess2(param);
                            }
                        }

                        @Override
                        public void onFailure(String app, String message, int code) {
                            if (callback != null) {
                                callback.onError(new WebBridge.Error(app, message, code));
                            }
                        }
                    });
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "onCollectData", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Stores the listener for sendCollectData and sendCollectDataByKey. A repeated
                // call replaces it.
                collectDataCallback = callback;

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setWebInfo", (param, callback) -> {
            // Keeps the latest Param, possibly null, in a static on NewClassRoomHelper, where it
            // outlives this instance.
            NewClassRoomHelper.webInfo = param;
            callback.onSuccess2(null);

            return true;
        });

        webBridge.registerHandler("classroom", "setAfterClassInfo", (param, callback) -> {
            if (param != null && afterClassInfoCallback != null) {
                // Parsing or callback failures are only printed. Success is still reported, so the
                // page cannot tell that the info was dropped.
                try {
                    int starCount = param.getInt("starCount");
                    long duration = param.getLong("lessonStartTime");
                    afterClassInfoCallback.onAfterClassInfo(starCount, duration);
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }

                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setAvatar", (param, callback) -> {
            if (param != null && userViewCallback != null) {
                // Any throwable while reading uid or avatar, or inside onUserViewChanged, is
                // ignored and success is still sent.
                try {
                    long uid = param.getLong("uid");
                    String avatar = param.getString("avatar");
                    userViewCallback.onUserViewChanged(uid, avatar);
                }
                catch (Throwable e) {

                }
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setOnline", (param, callback) -> {
            // This handler and the following picture-book handlers check only pictureBookCallback
            // before reading "uid" and their flag or text from the Param.
            if (pictureBookCallback != null) {
                long uid = param.getLong("uid");
                // "online" drives setPictureBookFlipEnabled for the given uid.
                boolean enabled  = param.getBoolean("online");
                pictureBookCallback.setPictureBookFlipEnabled(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setShowCrown", (param, callback) -> {
            if (pictureBookCallback != null) {
                long uid = param.getLong("uid");
                // "showCrown" drives setPictureBookEnabled.
                boolean enabled = param.getBoolean("showCrown");
                pictureBookCallback.setPictureBookEnabled(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setShowMask", (param, callback) -> {
            if (pictureBookCallback != null) {
                long uid = param.getLong("uid");
                // "showMask" drives setPictureBookVisible.
                boolean enabled = param.getBoolean("showMask");
                pictureBookCallback.setPictureBookVisible(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setUserViewVisibility", (param, callback) -> {
            if (pictureBookCallback != null) {
                long uid = param.getLong("uid");
                // "show" drives setPictureBookLocked.
                boolean enabled = param.getBoolean("show");
                pictureBookCallback.setPictureBookLocked(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setTip", (param, callback) -> {
            if (pictureBookCallback != null) {
                long uid = param.getLong("uid");
                // The "tip" text is passed as the page argument of setPictureBookPage.
                String page = param.getString("tip");
                pictureBookCallback.setPictureBookPage(uid, page);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "openClassPoster", (param, callback) -> {
            if (pictureBookCallback != null) {
                // Only the url is read; no uid is involved.
                String url = param.getString("url");
                pictureBookCallback.openPictureBook(url);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setShowVideoIcon", (param, callback) -> {
            // This group of optional-function handlers checks only optionalFunctionCallback before
            // reading "uid" and one value each.
            if (optionalFunctionCallback != null) {
                long uid = param.getLong("uid");
                // "showVideoIcon" goes to setFeatureVisible.
                boolean enabled = param.getBoolean("showVideoIcon");
                optionalFunctionCallback.setFeatureVisible(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setShowAudioIcon", (param, callback) -> {
            if (optionalFunctionCallback != null) {
                long uid = param.getLong("uid");
                // "showAudioIcon" goes to setFeatureEnabled.
                boolean enabled = param.getBoolean("showAudioIcon");
                optionalFunctionCallback.setFeatureEnabled(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "onEnvEvent", (param, callback) -> {
            // Stores the listener and sends no reply now.
            envEventCallback = callback;

            return true;
        });

        webBridge.registerHandler("classroom", "setErrorMsg", (param, callback) -> {
            if (optionalFunctionCallback != null) {
                long uid = param.getLong("uid");
                // The "errorMsg" text goes to setFeatureName.
                String message = param.getString("errorMsg");
                optionalFunctionCallback.setFeatureName(uid, message);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setShowBottomBar", (param, callback) -> {
            if (optionalFunctionCallback != null) {
                long uid = param.getLong("uid");
                // "showBottomBar" goes to setFeatureLocked.
                boolean enabled = param.getBoolean("showBottomBar");
                optionalFunctionCallback.setFeatureLocked(uid, enabled);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "onStateChange", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Stored for notifyStateChanged; a repeated call replaces the earlier listener.
                stateChangeCallback = callback;

                return true;
            }
        });

        webBridge.registerHandler("classroom", "onInputText", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Stored for notifyInputText; a repeated call replaces the earlier listener.
                inputTextCallback = callback;

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setBottomTip", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && recordUserViewCallback != null) {
                    long uid = param.getLong("uid");
                    // The "tip" text is shown for the given uid through setRecordUserViewState.
                    String text = param.getString("tip");
                    recordUserViewCallback.setRecordUserViewState(uid, text);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "openInputPanel", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && panelCallback != null) {
                    // The "hint" text becomes the panel title.
                    String text = param.getString("hint");
                    panelCallback.setPanelTitle(text);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setAR", (param, callback) -> {
            if (param != null && arSelectedCallback != null) {
                String statusJson = param.getString("ar");
                // An empty or missing "ar" string selects Effect.empty(), which lets the page
                // clear the effect.
                if (TextUtils.isEmpty(statusJson)) {
                    arSelectedCallback.onArEffectSelected(Effect.empty());
                    callback.onSuccess2(null);
                }
                else {
                    JSONObject object = null;
                    try {
                        // "ar" holds JSON encoded as a string, the same form that sendArEffect
                        // produces. A parse failure leaves the object null and is reported below
                        // with the raw text.
                        object = new JSONObject(statusJson);
                    } catch (Throwable e) {

                    }

                    if (object == null) {
                        callback.onError(new WebBridge.Error("ar", "this ar invalid:" + statusJson, -1));
                    }
                    else {
                        Effect info = Effect.fromJson(object);
                        arSelectedCallback.onArEffectSelected(info);
                        callback.onSuccess2(null);
                    }
                }
            }
            else {
                callback.onError(new WebBridge.Error("ar", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "reenterClassRoom", (param, callback) -> {
            if (param != null && roomCallback != null) {
                // destroyRoom is the only step taken here, and success follows immediately. Errors
                // in this and the next handler use the "ar" domain.
                roomCallback.destroyRoom();
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("ar", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "enterClassRoom", (param, callback) -> {
            if (param != null && roomCallback != null) {
                // The whole Param is handed to enterNextClassRoom without any field checks.
                roomCallback.enterNextClassRoom(param);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("ar", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "getOfflinePackageUrl", (param, callback) -> {
            if (param != null && roomCallback != null) {
                // classtype defaults to -1 when absent, and -1 is rejected. Any other value is
                // passed to getRoomInfo, which answers the page itself.
                int classType = param.getInt("classtype", -1);
                if (classType == -1) {
                    callback.onError(new WebBridge.Error("offline_package", "callback invalid", -1));
                }
                else {
                    roomCallback.getRoomInfo(classType, callback);
                }
            }
            else {
                callback.onError(new WebBridge.Error("offline_package", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setVideoRotation", (param, callback) -> {
            if (param != null && roomCallback != null) {
                boolean start = param.getBoolean("preview");
                // rotation defaults to -1 when absent. RTCHelper.isValidRotation decides
                // acceptance, and a rejected value is echoed in the message, for example "rotation
                // invalid: -1".
                int orientation = param.getInt("rotation", -1);
                int vendor = param.getInt("vendor");
                if (RTCHelper.isValidRotation(orientation)) {
                    roomCallback.setRoomMode(vendor, start, orientation);
                    callback.onSuccess2(null);
                }
                else {
                    callback.onError(
                            new WebBridge.Error(
                                    "classroom",
                                    "rotation invalid: " + orientation,
                                    -1));
                }
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "setAudioRoute", (param, callback) -> {
            if (param != null && roomCallback != null) {
                // route defaults to 0 when absent and is passed to setRoomState without
                // validation.
                int route = param.getInt("route", 0);
                roomCallback.setRoomState(route);
                callback.onSuccess2(null);
            }
            else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }

            return true;
        });

        webBridge.registerHandler("classroom", "getAudioMixingDuration", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // The value under "duration" comes from getLegacyPosition and is sent as is.
                    long value = audioMixCallback.getLegacyPosition();
                    Param result = new Param();
                    result.put("duration", value);
                    callback.onSuccess2(result);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "getAudioMixingPosition", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // The value under "position" comes from getDuration and is sent as is.
                    long value = audioMixCallback.getDuration();
                    Param result = new Param();
                    result.put("position", value);
                    callback.onSuccess2(result);
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "seekAudioMixing", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    int playerId = param.getInt("playerId");
                    // position defaults to -1, and negatives are rejected. Only the position is
                    // passed to getEngineParam, whose status goes through replyRtcResult.
                    int seekId = param.getInt("position", -1);
                    if (seekId >= 0) {
                        int index = audioMixCallback.getEngineParam(seekId);
                        replyRtcResult(index, "fail to seek audio mixing", callback);
                    }
                    else {
                        callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setEffectVolume", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // volume defaults to 100, and a negative value is reset to 100. There is no
                    // upper bound, so 150 passes unchanged while -5 becomes 100.
                    int value = param.getInt("volume", 100);
                    if (value < 0) {
                        value = 100;
                    }
                    int index = audioMixCallback.setEffectParam(value);
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        // A non-zero status is returned as the Error code, with the generic
                        // "callback invalid" message.
                        callback.onError(new WebBridge.Error("classroom", "callback invalid", index));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setAudioMixingVolume", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (param != null && audioMixCallback != null) {
                    // Same volume rule as setEffectVolume: the default is 100, negatives become
                    // 100, and there is no upper clamp.
                    int audioMixingVolume = param.getInt("volume", 100);
                    if (audioMixingVolume < 0) {
                        audioMixingVolume = 100;
                    }
                    // pauseEffect's result is treated as the status: 0 means success, and any
                    // other value becomes the Error code.
                    int index = audioMixCallback.pauseEffect(audioMixingVolume);
                    if (index == 0) {
                        callback.onSuccess2(null);
                    }
                    else {
                        callback.onError(new WebBridge.Error("classroom", "callback invalid", index));
                    }
                }
                else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }

                return true;
            }
        });
    }

    /**
     * The setters only assign fields. The handlers read them at call time, so a setter can enable
     * or replace a feature after registration, and passing null turns that feature's handlers into
     * error replies.
     */
    public void setArSelectedCallback(OnARSelectedCallback arSelectedCallback) {
        this.arSelectedCallback = arSelectedCallback;
    }

    public void setAfterClassInfoCallback(AfterClassInfoCallback afterClassInfoCallback) {
        this.afterClassInfoCallback = afterClassInfoCallback;
    }

    public void setAudioMixCallback(AudioMixCallback audioMixCallback) {
        this.audioMixCallback = audioMixCallback;
    }

    public void setAudioSwitchCallback(AudioSwitchCallback audioSwitchCallback) {
        this.audioSwitchCallback = audioSwitchCallback;
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void setDragVideoCallback(InitDragVideoCallback dragVideoCallback) {
        this.dragVideoCallback = dragVideoCallback;
    }

    public void setClassLessonInfoCallback(InitClassLessonInfoCallback classLessonInfoCallback) {
        this.classLessonInfoCallback = classLessonInfoCallback;
    }

    public void setOpenHelpDialogCallback(OpenHelpDialogCallback openHelpDialogCallback) {
        this.openHelpDialogCallback = openHelpDialogCallback;
    }

    public void setOpenReportDialogCallback(OpenReportDialogCallback openReportDialogCallback) {
        this.openReportDialogCallback = openReportDialogCallback;
    }

    public void setOptionalFunctionCallback(OptionalFunctionCallback optionalFunctionCallback) {
        this.optionalFunctionCallback = optionalFunctionCallback;
    }

    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    public void setPictureBookCallback(PictureBookCallback pictureBookCallback) {
        this.pictureBookCallback = pictureBookCallback;
    }

    public void setRecordUserViewCallback(RecordUserViewCallback recordUserViewCallback) {
        this.recordUserViewCallback = recordUserViewCallback;
    }

    public void setRemindClassCallback(RemindClassCallback remindClassCallback) {
        this.remindClassCallback = remindClassCallback;
    }

    /**
     * The room callback serves joinRoom, exitRoom, reenterClassRoom, enterClassRoom,
     * getOfflinePackageUrl, setVideoRotation and setAudioRoute.
     */
    public void setRoomCallback(RoomCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    public void setSelectImageCallback(SelectImageCallback selectImageCallback) {
        this.selectImageCallback = selectImageCallback;
    }

    /**
     * Pushes {"uid": id, "ar": "<effect JSON>"} as an app event. The effect is sent as a string so
     * the page can parse it the same way setAR reads it. A null effect or a missing listener sends
     * nothing.
     */
    public void sendArEffect(long ownUserId, Effect info) {
        if (appEventCallback != null && info != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("uid", ownUserId);
                object.put("ar", info.toJson().toString());
                Param param = Param.fromJson(object);
                appEventCallback.onSuccess2(param);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers the stored selectImage callback with "type" set to valid and, when a photo exists,
     * its JSON under "image". The callback is not cleared afterwards, so later calls reuse it
     * until the next selectImage replaces it.
     */
    public void sendImageResult(InnerPhoto photo, int valid) {
        if (uploadImageCallback != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", valid);
                if (photo != null) {
                    object.put("image", photo.toJson());
                }
                Param result = Param.fromJson(object);
                uploadImageCallback.onSuccess2(result);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setUserVideoCallback(InitUserVideoCallback userVideoCallback) {
        this.userVideoCallback = userVideoCallback;
    }

    public void setUserViewCallback(InitUserViewCallback userViewCallback) {
        this.userViewCallback = userViewCallback;
    }

    /**
     * Drops the native callbacks and most stored page listeners, so handlers reply with errors and
     * most notify methods do nothing. It then unregisters from the EventBus, balancing the
     * constructor.
     */
    public void releaseCallbacks() {
        uploadImageCallback = null;
        audioMixCallback = null;
        cameraCallback = null;
        classLessonInfoCallback = null;
        dragVideoCallback = null;
        userVideoCallback = null;
        userViewCallback = null;
        optionalFunctionCallback = null;
        panelCallback = null;
        roomCallback = null;
        appEventCallback = null;
        backPressedCallback = null;
        audioSwitchCallback = null;
        collectDataCallback = null;
        afterClassInfoCallback = null;
        pictureBookCallback = null;
        inputTextCallback = null;
        arSelectedCallback = null;
        recordUserViewCallback = null;
        stateChangeCallback = null;
        remindClassCallback = null;
        selectImageCallback = null;
        openHelpDialogCallback = null;
        openReportDialogCallback = null;
        EventBus.getDefault().unregister(this);
    }

    public void notifyChangeLevel() {
        // Sends {"changeLevel": true} only when the page subscribed through onAppEvent.
        if (appEventCallback != null) {
            Param param = new Param();
            param.put("changeLevel", true);
            appEventCallback.onSuccess2(param);
        }
    }

    /**
     * Tells the page, through onAppEvent, that a report sent from the classroom was accepted.
     */
    public void notifyReportSucceeded() {
        // Without an onAppEvent listener the notice is dropped, and nothing records it.
        if (appEventCallback != null) {
            Param param = new Param();
            param.put("reportSucceeded", true);
            appEventCallback.onSuccess2(param);
        }
    }

    /**
     * EventBus delivers this on the main thread by its name. Only ReceiveFirstFrameEvent with
     * non-null data is forwarded, and the data's toString becomes the id sent to the page.
     */
    public void onEventMainThread(Event event) {
        if (event != null && event.getType() == ClassRoomEvent.ReceiveFirstFrameEvent && event.getData() != null) {
            notifyReceiveRemoteVideo(event.getData().toString());
        }
    }

    public void notifyAudioMixingState(int state) {
        // The state integer is sent as given under "audioMixingState".
        if (appEventCallback != null) {
            Param param = new Param();
            param.put("audioMixingState", state);
            appEventCallback.onSuccess2(param);
        }
    }

    public void notifyButtonClose(long userId, boolean isVideo, boolean closed) {
        if (appEventCallback != null) {
            String key;
            // The key depends on the medium. For example, isVideo=false with closed=true sends
            // {"uid": id, "audioButtonClose": true}.
            if (isVideo) {
                key = "videoButtonClose";
            }
            else {
                key = "audioButtonClose";
            }

            Param param = new Param();
            param.put("uid", userId);
            param.put(key, closed);

            appEventCallback.onSuccess2(param);
        }
    }

    /**
     * Returns true only when a stored back-press listener exists and was notified. The attempt is
     * logged in both cases, before the page is called.
     */
    public boolean handleBackPressed() {
        boolean valid = false;
        if (backPressedCallback != null) {
            valid = true;
        }

        Param param = NewClassRoomHelper.addClassInfo(new Param());

        param.put("callbackValid", valid);
        param.put("action", "onBackPressed");
        TKLog.reportNamed("classroom", param);

        if (valid) {
            backPressedCallback.onSuccess2(null);
        }

        return valid;
    }

    public void sendCollectData(Param data) {
        // Forwards the payload unchanged. A null payload or a missing listener sends nothing.
        if (data != null && collectDataCallback != null) {
            collectDataCallback.onSuccess2(data);
        }
    }

    public void sendCollectDataByKey(String key, Param data) {
        // Wraps the payload under the given key, so key "net" sends {"net": data}.
        if (data != null && collectDataCallback != null) {
            Param param = new Param();
            param.put(key, data);
            collectDataCallback.onSuccess2(param);
        }
    }

    public void notifyInputText(String text) {
        // The text is sent only to a subscribed page, but the log entry below is written in every
        // case, with callbackValid showing whether delivery happened.
        if (inputTextCallback != null) {
            Param param = new Param();
            param.put("text", text);
            inputTextCallback.onSuccess2(param);
        }

        Param param = new Param();
        param.put("action", "onInputText");
        param.put("callbackValid", inputTextCallback != null);
        TKLog.reportNamed("classroom", param);
    }

    public void notifyHasMessage() {
        // Sends {"hasMessage": true} when an onAppEvent listener exists.
        if (appEventCallback != null) {
            Param param = new Param();
            param.put("hasMessage", true);
            appEventCallback.onSuccess2(param);
        }
    }

    public void notifyReceiveRemoteVideo(String openId) {
        // The id travels as a string under "receiveRemoteVideo". onEventMainThread is one caller.
        if (appEventCallback != null) {
            Param param = new Param();
            param.put("receiveRemoteVideo", openId);
            appEventCallback.onSuccess2(param);
        }
    }

    public void notifyImageUploadFailure() {
        // Fails the stored selectImage request with domain "image", code -1, and the same text
        // repeated in the extra JSON.
        if (uploadImageCallback != null) {
            WebBridge.Error error;
            JSONObject object = new JSONObject();
            try {
                object.put("error", "Fail to upload image.");
            } catch (Throwable e) {

            }
            error = new WebBridge.Error("image", "Fail to upload image.", object, -1);
            uploadImageCallback.onError(error);
        }
    }

    public void notifyVideoPosition(long uid, boolean videoClick, float x, float y) {
        if (appEventCallback != null) {
            Param param = new Param();
            try {
                param.put("uid", uid);
                // A click sends only uid and videoClick. Otherwise the position is clamped to [0,
                // 1] and rounded to 3 decimals. For example, x=1.2 and y=-0.1 become 1 and 0, and
                // x=0.45678 becomes 0.457.
                if (videoClick) {
                    param.put("videoClick", true);
                }
                else {
                    if (x < 0) {
                        x = 0;
                    }

                    if (x > 1) {
                        x = 1;
                    }

                    if (y < 0) {
                        y = 0;
                    }

                    if (y > 1) {
                        y= 1;
                    }
                    Param videoPosition = new Param();
                    videoPosition.put("x", roundTo(x, 3));
                    videoPosition.put("y", roundTo(y, 3));
                    param.put("videoPosition", videoPosition);
                }

                appEventCallback.onSuccess2(param);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyStateChanged(int playerId, int state) {
        // The state is sent only to a subscribed page, but every change is logged with player id,
        // state and whether a listener existed.
        if (stateChangeCallback != null) {
            Param param = new Param();
            param.put("playerId", playerId);
            param.put("state", state);
            stateChangeCallback.onSuccess2(param);
        }

        Param param = new Param();
        param.put("action", "onStateChanged");
        param.put("playerId", playerId);
        param.put("state", state);
        param.put("callbackValid", stateChangeCallback != null);
        TKLog.reportNamed("classroom", param);
    }

    // Maps a resource type to the log id used for download stats; unknown types pass through.
    private int mapErrorCode(int code) {
        // For example, type 1 maps to 9003 and type 10 maps to 9008, while type 5 passes through
        // as 5.
        if(code == 0) {
            return 9002;
        } else if(1 == code) {
            return 9003;
        } else if(2 == code) {
            return 9004;
        } else if(10 == code) {
            return 9008;
        } else {
            return code;
        }
    }
}
