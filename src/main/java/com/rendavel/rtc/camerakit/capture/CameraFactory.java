/*
 * Builds camera engines that capture through the camera1 preview callback, whatever API is
 * requested. Settings and callbacks go in through the setters before start, which opens the chosen
 * camera, asks for the configured size in NV21 and starts a preview into a SurfaceTexture. Each
 * preview frame is then handed first to the filter and then to the frame callback, with the size
 * the camera actually accepted. A failed start releases what was opened, reports the throwable and
 * then a false result; stop releases and always reports true.
 */
package com.rendavel.rtc.camerakit.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.rendavel.rtc.camerakit.callback.OpenCameraFailureCallback;

/**
 * Makes camera engines. Both APIs capture through the camera1 preview callback here, which hands
 * out NV21 frames; the useCamera2 flag is only logged.
 */
public class CameraFactory {

    public static CameraEngine create(Context context, boolean useCamera2) {
        CameraLog.d("CameraFactory: create engine, camera2 requested: " + useCamera2);
        return new PreviewCameraEngine();
    }

    private static class PreviewCameraEngine implements CameraEngine, Camera.PreviewCallback {
        private CaptureParams params = new CaptureParams.Builder().build();
        private OpenCameraFailureCallback failureCallback;
        private Callback callback;
        private Filter filter;
        private Camera camera;
        private SurfaceTexture texture;
        private int width;
        private int height;

        @Override
        public void start(Result r) {
            try {
                // findCamera falls back to camera 0 when no camera faces the wanted way, so -1
                // here means the device has no camera at all.
                int id = findCamera(params.isFront());
                if (id < 0) {
                    throw new IllegalStateException("no camera");
                }
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(params.getWidth(), params.getHeight());
                parameters.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(parameters);
                // The size is read back after setParameters so the width and height given to the
                // filter and callback are what the camera reports, not only what was asked for.
                Camera.Size size = camera.getParameters().getPreviewSize();
                width = size.width;
                height = size.height;
                texture = new SurfaceTexture(0);
                camera.setPreviewTexture(texture);
                camera.setPreviewCallback(this);
                camera.startPreview();
                notify(r, true);
            } catch (Throwable e) {
                CameraLog.e("open camera failed: " + e);
                // Any failure in the steps above lands here; release closes a half-opened camera
                // and its texture before the listeners hear of it.
                release();
                if (failureCallback != null) {
                    failureCallback.onOpenCameraFailure(e);
                }
                notify(r, false);
            }
        }

        @Override
        public void stop(Result r) {
            release();
            notify(r, true);
        }

        /**
         * Each handle is nulled after it is freed, so a second release, or a stop after a failed
         * start, does nothing more.
         */
        private void release() {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (texture != null) {
                texture.release();
                texture = null;
            }
        }

        private static void notify(Result r, boolean result) {
            if (r != null) {
                r.onResult(result);
            }
        }

        private static int findCamera(boolean front) {
            int count = Camera.getNumberOfCameras();
            int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    return i;
                }
            }
            // Example: front wanted on a device with only a back camera returns 0, that back
            // camera; with no cameras at all the result is -1.
            return count > 0 ? 0 : -1;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) {
                return;
            }
            // The filter gets the same array before the callback does, always with top 0.
            if (filter != null) {
                filter.filter(data, width, height, 0, PixelFormat.NV21);
            }
            if (callback != null) {
                callback.onFrame(data, PixelFormat.NV21, width, height);
            }
        }

        @Override
        public void setCaptureParams(CaptureParams params) {
            // A null keeps the previous params; new params are read only by the next start.
            if (params != null) {
                this.params = params;
            }
        }

        @Override
        public void setOpenCameraFailureCallback(OpenCameraFailureCallback callback) {
            failureCallback = callback;
        }

        @Override
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void setFilter(Filter filter) {
            this.filter = filter;
        }
    }
}
