/*
 * Base camera video source that chooses and starts a CameraEngine, receives its frames as the
 * engine's filter, and watches display rotation. startCameraEngine picks camera1, camera2, or
 * camera2 with a fallback to camera1 from captureParams, and reports the outcome to the caller's
 * Result. While an engine exists, accelerometer events poll the display rotation and forward
 * changes to the onRotationChanged hook. filter reports the first frame once, then hands each
 * frame to an optional face renderer under faceRenderLock. stopCameraEngine clears captureParams
 * and the failure callback, so a later start uses defaults unless they are set again.
 */
package com.rendavel.rtc.rtc.videosource;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.rtc.camerakit.callback.CameraFrameCallBackWrapper;
import com.rendavel.rtc.camerakit.callback.OnFirstLocalVideoFrameCallback;
import com.rendavel.rtc.camerakit.callback.OpenCameraFailureCallback;
import com.rendavel.rtc.camerakit.capture.CameraEngine;
import com.rendavel.rtc.camerakit.capture.CameraFactory;
import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.camerakit.capture.CameraVern;
import com.rendavel.rtc.camerakit.capture.CaptureParams;
import com.rendavel.rtc.camerakit.capture.PixelFormat;
import com.rendavel.rtc.rtc.utils.ThreadHelper;

public abstract class BaseVideoSource implements CameraEngine.Callback, CameraEngine.Filter, SensorEventListener2, CameraFrameCallBackWrapper {

    /**
     * The application context is stored, not the one passed in.
     */
    private Context context;
    private SensorManager sensorManager;
    private volatile boolean previewEnabled, publishEnabled;
    /**
     * Reset by release, so the first-frame callback fires again for the next frame after a
     * release.
     */
    private volatile boolean firstFrameReceived;
    private volatile OnFirstLocalVideoFrameCallback firstFrameCallback;
    private volatile OpenCameraFailureCallback failureCallback;
    /**
     * -1 never equals a display rotation (0 to 3), so the first sensor reading after observation
     * starts always calls onRotationChanged.
     */
    private int lastRotation = -1;

    private CaptureParams captureParams;

    private CameraEngine cameraEngine;
    @Nullable
    private volatile IFaceRender faceRender;
    // Held while a frame is fed and while the renderer is replaced or taken for release, so no
    // frame reaches a renderer after it is taken away.
    private final Object faceRenderLock = new Object();

    public BaseVideoSource(Context context, boolean publish, boolean preview) {
        this.context = context.getApplicationContext();
        this.previewEnabled = preview;
        this.publishEnabled = publish;
        captureParams = new CaptureParams.Builder().build();
    }

    /**
     * A new engine is created on every call. In the camera2-to-camera1 fallback, the failed
     * camera2 engine reference is replaced by the camera1 one.
     */
    final void startEngine(boolean useCamera2, CameraEngine.Result r) {
        initCameraEngine(useCamera2);
        cameraEngine.start(r);
    }

    private void startObserveOrientation() {
        lastRotation = -1;
        final SensorManager manager = getSensorManager();
        if (manager != null) {
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                CameraLog.w("startObserveOrientation: SpeedSensor not supported");
            }
        } else {
            CameraLog.e("startObserveOrientation: SensorManager not supported");
        }
    }

    private void stopObserveOrientation() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Nulling the manager lets the second call from stopCameraEngine do nothing, and makes
            // getSensorManager fetch it again on the next start.
            sensorManager = null;
        }
    }

    final void notifyResult(boolean result, CameraEngine.Result r) {
        if (r != null) {
            r.onResult(result);
        }
    }

    private void releaseCameraEngine(final CameraEngine.Result r) {
        if (cameraEngine != null) {
            cameraEngine.stop(r);
            cameraEngine = null;
        } else if (r != null) {
            // With no engine to stop, a non-null Result is still told true asynchronously, so the
            // caller gets an answer either way.
            ThreadHelper.post(() -> notifySuccess(r));
        }
        stopObserveOrientation();
    }

    private SensorManager getSensorManager() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }

    private void initCameraEngine(boolean useCamera2) {
        CameraLog.d("initCameraEngine: camera start init, use camera2: " + useCamera2);
        cameraEngine = CameraFactory.create(context, useCamera2);
        cameraEngine.setCaptureParams(captureParams);
        // The engine takes the failure callback as it is at this moment; setting a new one later
        // changes only this class's field.
        cameraEngine.setOpenCameraFailureCallback(failureCallback);
        cameraEngine.setCallback(this);
        cameraEngine.setFilter(this);
        startObserveOrientation();
    }

    private static void notifyFirstFrame(OnFirstLocalVideoFrameCallback callback, int width, int height) {
        callback.onFirstLocalVideoFrame(width, height);
    }

    private static void notifySuccess(CameraEngine.Result r) {
        r.onResult(true);
    }

    @CallSuper
    public void startCameraEngine(final CameraEngine.Result r) {
        // captureParams is null after stopCameraEngine, so a restart without setCaptureParams
        // falls back to default parameters.
        if (captureParams == null) {
            captureParams = new CaptureParams.Builder().build();
        }
        if (CameraVern.ONE == captureParams.getCameraVern()) {
            startEngine(false, new CameraEngine.Result() {
                @Override
                public void onResult(boolean result) {
                    CameraLog.d("startCameraEngine: open camera1 engine result: " + result);
                    notifyResult(result, r);
                }
            });
        } else if (CameraVern.TWO == captureParams.getCameraVern()) {
            startEngine(true, new CameraEngine.Result() {
                @Override
                public void onResult(boolean result) {
                    CameraLog.d("startCameraEngine: open camera2 engine result: " + result);
                    notifyResult(result, r);
                }
            });
        } else {
            // Try camera2 first and fall back to camera1 if it fails
            startEngine(true, new CameraEngine.Result() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        CameraLog.d("startCameraEngine: open camera2 engine result: true");
                        notifyResult(result, r);
                    } else {
                        CameraLog.d("startCameraEngine: open camera2 engine result: false and downgrade to camera1");
                        startEngine(false, new CameraEngine.Result() {
                            @Override
                            public void onResult(boolean result) {
                                CameraLog.d("startCameraEngine: downgrade to camera1 engine and result: " + result);
                                notifyResult(result, r);
                            }
                        });
                    }
                }
            });
        }
    }

    @CallSuper
    public void stopCameraEngine(final CameraEngine.Result r) {
        // releaseCameraEngine already stops orientation observation; the second call finds
        // sensorManager null and does nothing.
        releaseCameraEngine(r);
        stopObserveOrientation();
        captureParams = null;
        failureCallback = null;
    }

    @CallSuper
    @Override
    public void release() {
        // The renderer is taken under the lock so no frame can reach it afterwards. It is released
        // outside the lock, so filter is not held up while it tears down.
        final IFaceRender render;
        synchronized (faceRenderLock) {
            render = faceRender;
            faceRender = null;
        }
        if (render != null) {
            render.release();
        }
        firstFrameCallback = null;
        firstFrameReceived = false;
    }

    @Override
    public OpenCameraFailureCallback getOpenCameraFailureCallback() {
        return failureCallback;
    }

    @Override
    public void setOpenCameraFailureCallback(OpenCameraFailureCallback callback) {
        failureCallback = callback;
    }

    @Override
    public OnFirstLocalVideoFrameCallback getFirstLocalVideoFrameCallback() {
        return firstFrameCallback;
    }

    @Override
    public final void filter(byte[] data, int width, int height, int top, PixelFormat format) {
        if (!firstFrameReceived) {
            firstFrameReceived = true;
            // The callback is read into a local before posting, so clearing the field afterwards
            // cannot make the posted task see null.
            final OnFirstLocalVideoFrameCallback callback = firstFrameCallback;
            if (callback != null) {
                ThreadHelper.post(() -> notifyFirstFrame(callback, width, height));
            } else {
                CameraLog.d("first frame callback not set");
            }
            CameraLog.d("first frame received: width: " + width + " * height: " + height + ", format: " + format);
        }

        // Holding the lock while feeding keeps release or setFaceRender from swapping the renderer
        // in the middle of a frame.
        synchronized (faceRenderLock) {
            if (faceRender != null) {
                if (faceRender.isInitialized()) {
                    // NV21 frames go to feedPreviewFrame and I420 frames to feedFrame; other
                    // formats are logged and skipped.
                    if (PixelFormat.NV21 == format) {
                        faceRender.feedPreviewFrame(data, width, height);
                    } else if (PixelFormat.I420 == format) {
                        faceRender.feedFrame(data, width, height);
                    } else {
                        CameraLog.e("filter: pixel format not supported: " + format);
                    }
                } else {
                    // A renderer that is not yet initialized gets start() instead of this frame,
                    // so frames are fed only once it reports initialized.
                    faceRender.start();
                }
            }
        }
    }

    public final void setCaptureParams(CaptureParams params) {
        captureParams = params;
    }

    public final void setFirstFrameCallbackInternal(OnFirstLocalVideoFrameCallback cb) {
        firstFrameCallback = cb;
    }

    public void setFirstFrameCallback(OnFirstLocalVideoFrameCallback cb) {
        firstFrameCallback = cb;
    }

    public CaptureParams getCaptureParams() {
        return captureParams;
    }

    @Nullable
    public IFaceRender getFaceRender() {
        return faceRender;
    }

    public void setFaceRender(@Nullable IFaceRender filter) {
        synchronized (faceRenderLock) {
            this.faceRender = filter;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                int rotation = windowManager.getDefaultDisplay().getRotation();
                if (lastRotation != rotation) {
                    lastRotation = rotation;
                    onRotationChanged(rotation);
                }
            } else {
                CameraLog.d("onSensorChanged: can't get window manager");
            }
        }
    }

    @Override
    public void onFlushCompleted(Sensor sensor) {

    }

    @CallSuper
    void onRotationChanged(int rotation) {

    }

    public final boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public final boolean isPublishEnabled() {
        return publishEnabled;
    }

    /**
     * On failure, the tag is wrapped into a RuntimeException for the failure callback; success is
     * only logged.
     */
    public final void onCameraStartResult(boolean result, String tag) {
        CameraLog.d("camera start result: " + result);
        if (!result) {
            OpenCameraFailureCallback callback = getOpenCameraFailureCallback();
            if (callback != null) {
                callback.onOpenCameraFailure(new RuntimeException(tag + " sdk: open camera failue"));
            } else {
                CameraLog.e("open camera failure: callback not set");
            }
        }
    }

}
