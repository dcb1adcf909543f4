package com.rendavel.rtc.rtc.videosource;

import androidx.annotation.Nullable;

import com.rendavel.face.interfaces.IFaceRender;

/**
 * A local video source an RTC engine publishes from. Sources that do not rotate or render faces
 * keep the defaults.
 */
public interface IRtcVideoSource {

    @Nullable
    default IFaceRender getFaceRender() {
        return null;
    }

    /**
     * The orientation frames are captured in, in degrees.
     */
    default void setOrientation(int orientation) {
    }

    /**
     * Whether frames go through the face renderer's live model.
     */
    default void setFULiveModel(boolean fuLiveModel) {
    }

    default void setNeedRotate(boolean needRotate) {
    }
}
