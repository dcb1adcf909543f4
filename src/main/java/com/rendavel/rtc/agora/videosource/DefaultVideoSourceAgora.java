package com.rendavel.rtc.agora.videosource;

import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

/**
 * The source for a name the engine does not know: it captures nothing, so the engine's own camera
 * is used.
 */
public class DefaultVideoSourceAgora implements IRtcVideoSource, IVideoSource {
    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        return true;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDispose() {
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.BYTE_ARRAY.intValue();
    }
}
