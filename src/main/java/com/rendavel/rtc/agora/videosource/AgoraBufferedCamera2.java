/*
 * Camera source that captures at the width, height and fps taken from the given parameters,
 * starting on the front camera. Switching cameras reapplies the same size and rate with the new
 * facing.
 */
package com.rendavel.rtc.agora.videosource;

import android.content.Context;

import io.agora.rtc.mediaio.CaptureParameters;

/**
 * The camera2 source from Android 6 on, capturing at the given parameters.
 */
public class AgoraBufferedCamera2 extends AgoraCameraSource {
    private final CaptureParameters parameters;
    private boolean front = true;

    public AgoraBufferedCamera2(Context context, CaptureParameters parameters, int cameraApi, boolean magicWindow) {
        // computerMode is always false for this source, and magicWindow is passed through as
        // given.
        super(context, magicWindow, false);
        this.parameters = parameters;
        useCaptureSize(parameters.width, parameters.height, parameters.fps, front);
    }

    public void useFrontCamera(boolean front) {
        this.front = front;
        useCaptureSize(parameters.width, parameters.height, parameters.fps, front);
    }
}
