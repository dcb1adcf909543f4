/*
 * Wraps one camera frame in a Zego capture format and pushes it to the client of an external
 * capture device, as a ByteBuffer wrapped around the caller's array without copying it. The
 * strides come from the width and the pixel format, and the timestamp is the wall clock at the
 * time of the call.
 */
package com.rendavel.rtc.zego.videosource;

import com.rendavel.rtc.camerakit.capture.PixelFormat;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.nio.ByteBuffer;

/**
 * Hands camera frames to Zego's outside capture client.
 */
public class ZegoVideoSource {
    /** Zego's pixel format codes. */
    private static final int ZEGO_I420 = 1;
    private static final int ZEGO_NV21 = 3;
    private static final int ZEGO_RGBA = 6;

    /**
     * Sends one frame; nothing without a client or data. The engine's rotation (state, when set)
     * wins over the given one.
     */
    public static void pushFrame(ZegoVideoCaptureDevice.Client client, byte[] data, PixelFormat format,
                                 int width, int height, int rotation, int state) {
        if (client == null || data == null) {
            return;
        }
        ZegoVideoCaptureDevice.VideoCaptureFormat captureFormat = new ZegoVideoCaptureDevice.VideoCaptureFormat();
        captureFormat.width = width;
        captureFormat.height = height;
        // A state of 0 or more replaces rotation; any negative state, for example -1, keeps the
        // given rotation.
        captureFormat.rotation = state >= 0 ? state : rotation;
        if (format == PixelFormat.I420) {
            captureFormat.pixel_format = ZEGO_I420;
            // I420 has a full-width Y plane and two half-width chroma planes, so a width of 640
            // gives strides 640, 320 and 320.
            captureFormat.strides[0] = width;
            captureFormat.strides[1] = width / 2;
            captureFormat.strides[2] = width / 2;
        } else if (format == PixelFormat.RGBA_8888) {
            captureFormat.pixel_format = ZEGO_RGBA;
            // RGBA is a single plane of 4 bytes per pixel, so a width of 640 gives 2560.
            captureFormat.strides[0] = width * 4;
        } else {
            // Any other format, null included, is sent as NV21: the Y plane and the interleaved
            // chroma plane both span width bytes.
            captureFormat.pixel_format = ZEGO_NV21;
            captureFormat.strides[0] = width;
            captureFormat.strides[1] = width;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The whole array length is given as the frame size, so the array is taken to be exactly
        // one frame.
        client.onByteBufferFrameCaptured(buffer, data.length, captureFormat, System.currentTimeMillis(), 1000);
    }
}
