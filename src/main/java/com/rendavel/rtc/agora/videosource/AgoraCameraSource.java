/*
 * Bridges the app's CommonVideoSource camera to Agora's IVideoSource. The engine calls
 * onInitialize to hand over its consumer, onStart and onStop to run the camera, and onDispose to
 * drop the consumer and release the source. Each frame from onFrame goes first to the base class,
 * then, with the current orientation, to AgoraVideoSource.pushFrame.
 */
package com.rendavel.rtc.agora.videosource;

import android.content.Context;

import com.rendavel.rtc.camerakit.capture.CaptureParams;
import com.rendavel.rtc.camerakit.capture.PixelFormat;
import com.rendavel.rtc.rtc.videosource.CommonVideoSource;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

/**
 * A camera source the Agora engine sends: the engine starts and stops it, and every captured frame
 * goes to the engine's frame consumer.
 */
abstract class AgoraCameraSource extends CommonVideoSource implements IVideoSource {
    /**
     * volatile, so a frame callback on another thread sees the consumer set by onInitialize or
     * cleared by onDispose.
     */
    private volatile IVideoFrameConsumer consumer;
    private final boolean magicWindow;
    private final boolean computerMode;

    AgoraCameraSource(Context context, boolean magicWindow, boolean computerMode) {
        super(context, 0, true, true);
        this.magicWindow = magicWindow;
        this.computerMode = computerMode;
    }

    void useCaptureSize(int width, int height, int fps, boolean front) {
        // Each call builds fresh CaptureParams, so every change replaces the size, fps and facing
        // together.
        setCaptureParams(new CaptureParams.Builder().setSize(width, height).setFps(fps).setFront(front).build());
    }

    @Override
    public void onFrame(byte[] data, PixelFormat format, int width, int height) {
        super.onFrame(data, format, width, height);
        AgoraVideoSource.pushFrame(consumer, magicWindow, computerMode, data, width, height, orientation, -1, format);
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    @Override
    public boolean onStart() {
        startCameraEngine(null);
        return true;
    }

    @Override
    public void onStop() {
        stopCameraEngine(null);
    }

    @Override
    public void onDispose() {
        consumer = null;
        release();
    }

    @Override
    public int getBufferType() {
        // Byte-array buffers, matching the byte[] frames that onFrame pushes.
        return MediaIO.BufferType.BYTE_ARRAY.intValue();
    }
}
