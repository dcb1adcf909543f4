/*
 * Turns each camera frame into three steps: telling the render view the frame size, the
 * onCaptureFrame hook for subclasses, and forwarding to an optional extra frame callback. The
 * engine, render view and callback can be set from outside at any time, and rotation is passed on
 * only to RendavelVideoSource sources, as publish and preview rotations for their video consumer.
 * The orientation, live-model and rotate flags are only stored here, for subclasses to read.
 */
package com.rendavel.rtc.rtc.videosource;

import android.content.Context;

import androidx.annotation.Nullable;

import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.rtc.camerakit.capture.CameraEngine;
import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.camerakit.capture.PixelFormat;
import com.rendavel.rtc.camerakit.render.FISORenderView;
import com.rendavel.rtc.rtc.RTCEngine;

/**
 * A camera source with the hooks its subclasses fill: each captured frame (onCaptureFrame) and
 * display rotation changes. It also forwards frames to an extra receiver and tells the render
 * view the frame size.
 */
public class CommonVideoSource extends BaseVideoSource implements IRtcVideoSource {

    protected final int cameraType;
    /**
     * Starts at -1 until set; volatile like the other fields, so a value set on one thread is seen
     * by frames handled on another.
     */
    protected volatile int previewRotation = -1;
    protected volatile int orientation;
    protected volatile boolean fuLiveModel;
    protected volatile boolean needRotate;
    private volatile CameraEngine.Callback frameCallback;
    private volatile FISORenderView renderView;
    private volatile RTCEngine engine;

    public CommonVideoSource(Context context, int cameraType, boolean preview, boolean publish) {
        super(context, publish, preview);
        this.cameraType = cameraType;
    }

    @Override
    public void onFrame(byte[] data, PixelFormat format, int width, int height) {
        // Each shared field is read once into a local, so a concurrent set to null between the
        // check and the call cannot break this frame.
        FISORenderView view = renderView;
        if (view != null) {
            view.onFrameSize(width, height);
        }
        // frameLength is always the whole array's length.
        onCaptureFrame(data, format, data.length, width, height);
        CameraEngine.Callback callback = frameCallback;
        // Skipping itself keeps onFrame from calling itself without end when this source is also
        // registered as its own receiver.
        if (callback != null && callback != this) {
            callback.onFrame(data, format, width, height);
        }
    }

    /**
     * One captured frame; subclasses pass it on.
     */
    void onCaptureFrame(byte[] data, PixelFormat format, int frameLength, int w, int h) {
    }

    public void setFrameCallback(CameraEngine.Callback callback) {
        frameCallback = callback;
    }

    public void setRenderView(FISORenderView view) {
        renderView = view;
    }

    public void bindFaceRender(@Nullable IFaceRender faceRender) {
        setFaceRender(faceRender);
    }

    /**
     * Publishes this source's frames through the engine, with the given rotations.
     */
    public void attachEngine(RTCEngine engine, int publishRotation, int previewRotation) {
        this.engine = engine;
        CameraLog.d("attachEngine: " + engine + ", publish: " + publishRotation + ", preview: " + previewRotation);
        setRotation(engine, publishRotation, previewRotation);
    }

    public void setRotation(RTCEngine engine, int publishRotation, int previewRotation) {
        if (this instanceof RendavelVideoSource) {
            RendavelVideoSource source = (RendavelVideoSource) this;
            // An engine that is not a VideoConsumer is passed on as a null consumer.
            RendavelVideoSource.VideoConsumer consumer = engine instanceof RendavelVideoSource.VideoConsumer
                    ? (RendavelVideoSource.VideoConsumer) engine : null;
            source.setVideoConsumer(consumer, publishRotation, previewRotation);
        }
    }

    @Nullable
    public RTCEngine getEngine() {
        return engine;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setFULiveModel(boolean fuLiveModel) {
        this.fuLiveModel = fuLiveModel;
    }

    @Override
    public void setNeedRotate(boolean needRotate) {
        this.needRotate = needRotate;
    }
}
