package com.rendavel.rtc.rtc.videosource;

import androidx.annotation.Nullable;

import com.rendavel.face.interfaces.IFaceRender;

/**
 * Holds the face renderer a video source or engine draws through; it may be none.
 */
public interface IFaceRenderWrapper {

    @Nullable
    IFaceRender getFaceRender();

    void setFaceRender(@Nullable IFaceRender faceRender);

    @Nullable
    default IFaceRender getRender() {
        return getFaceRender();
    }

    @Nullable
    default IFaceRender getRenderer() {
        return getFaceRender();
    }
}
