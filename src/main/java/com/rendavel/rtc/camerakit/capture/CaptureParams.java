/*
 * Holds immutable capture settings, made only through Builder: each build copies the builder's
 * current values, so one builder can make several differing params.
 */
package com.rendavel.rtc.camerakit.capture;

/**
 * How to capture: camera API, facing, size and frame rate.
 */
public class CaptureParams {
    private final CameraVern cameraVern;
    private final boolean front;
    private final int width;
    private final int height;
    private final int fps;

    private CaptureParams(Builder builder) {
        cameraVern = builder.cameraVern;
        front = builder.front;
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
    }

    public CameraVern getCameraVern() {
        return cameraVern;
    }

    public boolean isFront() {
        return front;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public static class Builder {
        /**
         * Defaults when a setter is not called: CameraVern.ALL, the front camera, 640x480 at 15
         * fps.
         */
        private CameraVern cameraVern = CameraVern.ALL;
        private boolean front = true;
        private int width = 640;
        private int height = 480;
        private int fps = 15;

        public Builder setCameraVern(CameraVern vern) {
            // A null choice becomes ALL, so getCameraVern never returns null.
            cameraVern = vern == null ? CameraVern.ALL : vern;
            return this;
        }

        public Builder setFront(boolean front) {
            this.front = front;
            return this;
        }

        /**
         * Sizes and fps are stored as given, with no check for zero or negative values.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public CaptureParams build() {
            return new CaptureParams(this);
        }
    }
}
