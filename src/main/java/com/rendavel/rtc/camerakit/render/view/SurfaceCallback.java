package com.rendavel.rtc.camerakit.render.view;

import android.view.SurfaceHolder;

/**
 * A SurfaceHolder.Callback whose methods do nothing, so users override only what they need.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
