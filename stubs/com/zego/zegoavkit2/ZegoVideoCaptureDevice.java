// Stand-in for the Zego live room SDK: an outside camera; its client takes the frames.
package com.zego.zegoavkit2;

import java.nio.ByteBuffer;

public abstract class ZegoVideoCaptureDevice {
    public interface Client {
        void destroy();

        void onByteBufferFrameCaptured(ByteBuffer data, int size, VideoCaptureFormat format, long referenceTimeMs, double referenceTimeScale);
    }

    public static class VideoCaptureFormat {
        public int width;
        public int height;
        public int[] strides = new int[4];
        public int rotation;
        public int pixel_format;
    }
}
