/*
 * Collects engine configuration into one object: the context, the audio and data callbacks, the
 * identity strings, the video rotation values and the mode flags. The private constructor means
 * instances come only from the nested Builder, whose build() copies every field into the new
 * object. After that the object exposes its values through getters only. destroy() drops the
 * context, callback and string references and returns most flags to their defaults, so an object
 * that is still held no longer pins them.
 */
package com.rendavel.rtc.rtc.model;

import android.content.Context;

import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.rtc.IAudioFrameCallBack;
import com.rendavel.rtc.rtc.ISoundCaptureCallback;
import com.rendavel.rtc.rtc.OnDataCollectedCallback;

public class RtcEngineOptions {

    /**
     * 回调
     */
    private IAudioFrameCallBack audioFrameCallBack;
    /**
     * This holds whatever Context the Builder was given, as a plain reference, until destroy()
     * sets it to null.
     */
    private Context context;
    private OnDataCollectedCallback dataCollectedCallback;
    private ISoundCaptureCallback soundCaptureCallback;
    /**
     * 配置一些接口参数
     */
    private String userId;
    private String userName;
    private String vendorKey;
    private int bitrate;
    private int orientation;
    private boolean checkRunnable;


    private boolean isCameraRotated;
    /**
     * 旋转角度
     */
    private int rotation;

    private boolean isSuperviseMode;
    /**
     * 是否使用cameraengine
     */
    private boolean useCameraEngine;
    /**
     * 是否使用电脑模式
     */
    private boolean isComputerMode;
    private boolean isMagicWindow;
    /**
     * 启用web端互通
     */
    private boolean enableWebInteroperability;

    /**
     * 是否启用音频数据observe
     */
    private boolean enableAudioFrameObserver;

    /**
     * 预览视频旋转角度
     */
    private int previewVideoRotation = -1;
    /**
     * -1 is the value reported when the Builder's rotation setter was never called, and the same
     * holds for previewVideoRotation. destroy() leaves both of these at their built values.
     */
    private int publishVideoRotation = -1;

    /**
     * Defaults to -1, and destroy() writes -1 back, so callers cannot tell a destroyed object from
     * one where no profile was set.
     */
    private int channelProfile = -1;

    private boolean resetLocalSurface;

    private boolean resetRemoteSurface;

    /**
     * The constructor is private so that instances come only from Builder.build(). Because Builder
     * is nested in this class, build() can assign these private fields directly.
     */
    private RtcEngineOptions() {

    }

    /**
     * Sets the callbacks, strings and context to null, the listed flags to false, channelProfile
     * to -1 and rotation to 0. bitrate, orientation, isComputerMode, both video rotations and both
     * reset-surface flags keep their built values. The getters keep working afterwards, so one
     * called after destroy() returns null for the context and the callbacks.
     */
    public void destroy() {
        dataCollectedCallback = null;
        soundCaptureCallback = null;
        audioFrameCallBack = null;
        userId = null;
        userName = null;
        vendorKey = null;
        checkRunnable = false;
        isCameraRotated = false;
        isMagicWindow = false;
        useCameraEngine = false;
        isSuperviseMode = false;
        enableWebInteroperability = false;
        enableAudioFrameObserver = false;
        channelProfile = -1;
        rotation = 0;
        context = null;
        CameraLog.d("rtcEngineOptions all resource released");
    }

    public IAudioFrameCallBack getAudioFrameCallBack() {
        return audioFrameCallBack;
    }

    public Context getContext() {
        return context;
    }

    public boolean isResetLocalSurface() {
        return resetLocalSurface;
    }

    public boolean isResetRemoteSurface() {
        return resetRemoteSurface;
    }

    public int getBitrate() {
        return bitrate;
    }

    public OnDataCollectedCallback getDataCollectedCallback() {
        return dataCollectedCallback;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRotation() {
        return rotation;
    }

    public ISoundCaptureCallback getSoundCaptureCallback() {
        return soundCaptureCallback;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCameraRotated() {
        return isCameraRotated;
    }

    public boolean isCheckRunnable() {
        return checkRunnable;
    }

    public boolean isComputerMode() {
        return isComputerMode;
    }

    public boolean isSuperviseMode() {
        return isSuperviseMode;
    }

    public boolean isEnableAudioFrameObserver() {
        return enableAudioFrameObserver;
    }

    public boolean isEnableWebInteroperability() {
        return enableWebInteroperability;
    }

    public boolean isMagicWindow() {
        return isMagicWindow;
    }

    public boolean useCameraEngine() {
        return useCameraEngine;
    }

    public int getPreviewVideoRotation() {
        return previewVideoRotation;
    }

    public int getChannelProfile() {
        return channelProfile;
    }

    public String getUserName() {
        return userName;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public int getPublishVideoRotation() {
        return publishVideoRotation;
    }


    /**
     * Mirrors every field of RtcEngineOptions with the same defaults, except orientation, which
     * the constructor sets to 2. Each setter only stores its value and returns this, so calls can
     * be chained in any order before build().
     */
    public static class Builder {

        /**
         * 配置一些接口参数
         */
        private String userId;
        private String userName;
        private String vendorKey;
        private int bitrate;
        private int orientation;
        private boolean checkRunnable;
        private OnDataCollectedCallback dataCollectedCallback;
        private ISoundCaptureCallback soundCaptureCallback;
        private boolean isCameraRotated;
        /**
         * 旋转角度
         */
        private int rotation;

        private Context context;
        private boolean isSuperviseMode;
        /**
         * 是否使用cameraengine
         */
        private boolean useCameraEngine;
        /**
         * 是否使用电脑模式
         */
        private boolean isComputerMode;
        private boolean isMagicWindow;
        /**
         * 启用web端互通
         */
        private boolean enableWebInteroperability;
        /**
         * 是否启用音频数据observe
         */
        private boolean enableAudioFrameObserver;
        /**
         * 预览视频旋转角度
         */
        private int previewVideoRotation = -1;
        /**
         * publishVideoRotation starts at -1 like previewVideoRotation, so build() passes -1
         * through whenever neither setter is called.
         */
        private int publishVideoRotation = -1;
        /**
         * 音频数据回调
         */
        private IAudioFrameCallBack audioFrameCallBack;
        /**
         * channelProfile also starts at -1, the same value destroy() writes back on the built
         * object.
         */
        private int channelProfile = -1;

        private boolean resetRemoteSurface;
        private boolean resetLocalSurface;

        /**
         * 默认方向为2
         */
        public Builder() {
            // Unless setOrientation is called, a built object reports an orientation of 2 rather
            // than the int default of 0.
            this.orientation = 2;
        }

        public Builder setAudioFrameCallBack(IAudioFrameCallBack audioFrameCallBack) {
            this.audioFrameCallBack = audioFrameCallBack;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setCameraRotated(boolean cameraRotated) {
            isCameraRotated = cameraRotated;
            return this;
        }

        public Builder setChannelProfile(int channelProfile) {
            this.channelProfile = channelProfile;
            return this;
        }

        public Builder setCheckRunnable(boolean checkRunnable) {
            this.checkRunnable = checkRunnable;
            return this;
        }

        public Builder setComputerMode(boolean computerMode) {
            isComputerMode = computerMode;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDataCollectedCallback(OnDataCollectedCallback dataCollectedCallback) {
            this.dataCollectedCallback = dataCollectedCallback;
            return this;
        }


        public Builder setEnableAudioFrameObserver(boolean enableAudioFrameObserver) {
            this.enableAudioFrameObserver = enableAudioFrameObserver;
            return this;
        }

        public Builder setMagicWindow(boolean magicWindow) {
            isMagicWindow = magicWindow;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setPreviewVideoRotation(int previewVideoRotation) {
            this.previewVideoRotation = previewVideoRotation;
            return this;
        }

        public Builder setPublishVideoRotation(int publishVideoRotation) {
            this.publishVideoRotation = publishVideoRotation;
            return this;
        }


        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setSoundCaptureCallback(ISoundCaptureCallback soundCaptureCallback) {
            this.soundCaptureCallback = soundCaptureCallback;
            return this;
        }

        public Builder setSuperviseMode(boolean superviseMode) {
            isSuperviseMode = superviseMode;
            return this;
        }


        public Builder setUseCameraEngine(boolean useCameraEngine) {
            this.useCameraEngine = useCameraEngine;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setVendorKey(String vendorKey) {
            this.vendorKey = vendorKey;
            return this;
        }

        /**
         * The method name leaves out the enable prefix, but it writes enableWebInteroperability,
         * which isEnableWebInteroperability() later returns.
         */
        public Builder setWebInteroperability(boolean webInteroperability) {
            enableWebInteroperability = webInteroperability;
            return this;
        }


        /**
         * Creates a new instance on each call and copies all twenty-three fields one by one. A
         * field added to both classes but not copied here would keep its initializer value in the
         * outer class, for example -1 for the rotations, no matter what the Builder held.
         */
        public RtcEngineOptions build() {
            RtcEngineOptions options = new RtcEngineOptions();
            // The callbacks and the context are assigned by reference. The Builder and every
            // object it builds therefore point at the same listener and Context instances.
            options.userId = this.userId;
            options.userName = this.userName;
            options.vendorKey = this.vendorKey;
            options.checkRunnable = this.checkRunnable;
            options.bitrate = this.bitrate;
            options.orientation = this.orientation;
            options.dataCollectedCallback = this.dataCollectedCallback;
            options.soundCaptureCallback = this.soundCaptureCallback;
            options.isCameraRotated = this.isCameraRotated;
            options.context = this.context;
            options.rotation = this.rotation;
            options.useCameraEngine = this.useCameraEngine;
            options.isMagicWindow = this.isMagicWindow;
            options.isSuperviseMode = this.isSuperviseMode;
            options.isComputerMode = this.isComputerMode;
            options.previewVideoRotation = this.previewVideoRotation;
            options.publishVideoRotation = this.publishVideoRotation;
            options.enableWebInteroperability = this.enableWebInteroperability;
            options.enableAudioFrameObserver = this.enableAudioFrameObserver;
            options.audioFrameCallBack = this.audioFrameCallBack;
            options.channelProfile = this.channelProfile;
            options.resetLocalSurface = this.resetLocalSurface;
            options.resetRemoteSurface = this.resetRemoteSurface;
            return options;
        }

        /**
         * Unlike the other setters, these two have no set prefix. They store the flags that
         * isResetLocalSurface() and isResetRemoteSurface() later return.
         */
        public Builder resetLocalSurface(boolean resetLocalSurface) {
            this.resetLocalSurface = resetLocalSurface;
            return this;
        }

        public Builder resetRemoteSurface(boolean resetRemoteSurface) {
            this.resetRemoteSurface = resetRemoteSurface;
            return this;
        }
    }
}
