/*
 * Exposes three "classroom" web bridge handlers that pass recording and video-position requests
 * from the page to native callbacks. An instance comes from create, bindBridge registers the
 * handlers, and the setters attach the callbacks, either before or after binding, because each
 * handler reads its field only when a request arrives. Whenever the needed callback is null, for
 * example after clearCallbacks, the handler replies with the error "callback invalid" and code -1.
 * stopRecord can chain into a file upload, so the page receives either the recorder's result or
 * the upload's result.
 */
package com.rendavel.classroom.base.bridge;

import cn.cydevex.web.WebBridge;

import com.rendavel.classroom.base.helper.FileUploadHelper;
import com.rendavel.rtc.callback.RtcCallback;
import com.obvalia.log.Param;

/**
 * classroom Handler 注册器（录音与视频切换）
 */
public class AiClassRoomRegister {

    /**
     * 录音回调接口
     */
    public interface AudioRecordCallback {
        /**
         * 开始录音
         *
         * @param callback 回调
         * @param timeout  超时时间（毫秒）
         */
        void startRecording(RtcCallback callback, long timeout);

        /**
         * 结束录音
         * @param callback 回调
         */
        void stopRecording(RtcCallback callback);
    }

    /**
     * 移动视频View 回调接口
     */
    public interface MoveVideoViewCallback {
        /**
         * 切换前后视频
         */
        void onFrontChanged(boolean isFront);
    }

    /**
     * Both fields start as null and stay null until the setters run. Each handler checks its own
     * field separately.
     */
    private AudioRecordCallback audioRecordCallback;
    private MoveVideoViewCallback moveVideoViewCallback;

    /**
     * Instances are built only through create.
     */
    private AiClassRoomRegister() {
    }

    public static AiClassRoomRegister create() {
        return new AiClassRoomRegister();
    }

    /**
     * 绑定到 WebBridge，注册 startRecord、stopRecord、moveWebView 接口
     */
    public void bindBridge(WebBridge bridge) {
        // A null bridge leaves every handler unregistered, and no error is raised.
        if (null == bridge) {
            return;
        }

        bridge.registerHandler(
                "classroom",
                "startRecord",
                this::handleStartRecord);

        bridge.registerHandler(
                "classroom",
                "stopRecord",
                this::handleStopRecord);

        bridge.registerHandler(
                "classroom",
                "moveWebView",
                this::handleMoveWebView);
    }

    /**
     * Every handler returns true. The page always gets its answer through the callback, either at
     * once or later.
     */
    private boolean handleStartRecord(Param param, WebBridge.Callback callback) {
        if (audioRecordCallback != null) {
            // The page sends the timeout in seconds, with 30 as the default, and it is converted
            // to milliseconds: 30 becomes 30000 and 5 becomes 5000.
            final long timeout = param.getLong("timeout", 30L) * 1000L;
            audioRecordCallback.startRecording(new RtcCallback() {
                @Override
                public void onSuccess(Param rtcParam) {
                    // A successful start carries no data back to the page.
                    callback.onSuccess2(null);
                }

                @Override
                public void onFailure(String module, String errMsg, int code) {
                    callback.onError(new WebBridge.Error("classroom", errMsg, code));
                }
            }, timeout);
        } else {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
        }
        return true;
    }

    private boolean handleStopRecord(Param param, WebBridge.Callback callback) {
        if (audioRecordCallback != null) {
            // isUpload is read before recording stops, so the inner callback can use that value
            // later.
            final boolean isUpload = param.getBoolean("isUpload");
            audioRecordCallback.stopRecording(new RtcCallback() {
                @Override
                public void onSuccess(Param starParam) {
                    if (isUpload) {
                        // The recorder result supplies the file path and a "backup" flag, and the
                        // flag is passed to the upload as transformToMp3.
                        String filePath = starParam.getString("path");
                        boolean transformToMp3 = starParam.getBoolean("backup");
                        FileUploadHelper.uploadFile(new RtcCallback() {
                            @Override
                            public void onSuccess(Param uploadParam) {
                                // When an upload runs, the page receives the upload result instead
                                // of the recorder's Param.
                                callback.onSuccess2(uploadParam);
                            }

                            @Override
                            public void onFailure(String module, String errMsg, int code) {
                                callback.onError(new WebBridge.Error("classroom", errMsg, code));
                            }
                        }, filePath, transformToMp3);
                    } else {
                        // Without an upload, the recorder's result is passed to the page
                        // unchanged.
                        callback.onSuccess2(starParam);
                    }
                }

                @Override
                public void onFailure(String module, String errMsg, int code) {
                    callback.onError(new WebBridge.Error("classroom", errMsg, code));
                }
            });
        } else {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
        }
        return true;
    }

    private boolean handleMoveWebView(Param param, WebBridge.Callback callback) {
        if (moveVideoViewCallback != null) {
            final boolean isFromBackToFront = param.getBoolean("isFront");
            // The page's isFront flag is passed through as is, and the reply is sent right after
            // the native callback returns.
            moveVideoViewCallback.onFrontChanged(isFromBackToFront);
            callback.onSuccess2(null);
        } else {
            callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
        }
        return true;
    }

    public void setMoveVideoViewCallback(MoveVideoViewCallback callback) {
        this.moveVideoViewCallback = callback;
    }

    public void setAudioRecordCallback(AudioRecordCallback callback) {
        this.audioRecordCallback = callback;
    }

    /**
     * After this call, every handler answers with the "callback invalid" error until new callbacks
     * are set.
     */
    public void clearCallbacks() {
        this.moveVideoViewCallback = null;
        this.audioRecordCallback = null;
    }
}
