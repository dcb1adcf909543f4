package com.rendavel.rtc.agora.videosource;

import android.content.Context;

import com.rendavel.rtc.camerakit.capture.PixelFormat;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

/**
 * The classroom camera as an Agora video source, and the frame hand-over every Agora source uses.
 */
public class AgoraVideoSource extends AgoraCameraSource {

    public AgoraVideoSource(Context context, boolean magicWindow, boolean computerMode) {
        super(context, magicWindow, computerMode);
    }

    /**
     * Gives one frame to the engine's consumer. Magic-window and computer modes send frames
     * unrotated; otherwise the engine's rotation (state, when set) wins over the frame's own.
     * Nothing is sent without a consumer or for a format the consumer does not take.
     */
    public static void pushFrame(IVideoFrameConsumer consumer, boolean magicWindow, boolean computerMode,
                                 byte[] data, int width, int height, int rotation, int state, PixelFormat format) {
        if (consumer == null || data == null) {
            return;
        }
        int agoraFormat;
        if (format == PixelFormat.NV21) {
            agoraFormat = MediaIO.PixelFormat.NV21.intValue();
        } else if (format == PixelFormat.I420) {
            agoraFormat = MediaIO.PixelFormat.I420.intValue();
        } else if (format == PixelFormat.RGBA_8888) {
            agoraFormat = MediaIO.PixelFormat.RGBA.intValue();
        } else {
            return;
        }
        int sendRotation = (magicWindow || computerMode) ? 0 : (state >= 0 ? state : rotation);
        consumer.consumeByteArrayFrame(data, agoraFormat, width, height, sendRotation, System.currentTimeMillis());
    }
}
