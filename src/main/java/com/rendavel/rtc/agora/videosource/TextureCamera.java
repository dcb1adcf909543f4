package com.rendavel.rtc.agora.videosource;

import android.content.Context;

/**
 * The camera source used before Android 6: a fixed capture size on the front camera.
 */
public class TextureCamera extends AgoraCameraSource {

    public TextureCamera(Context context, int width, int height) {
        super(context, false, false);
        useCaptureSize(width, height, 15, true);
    }
}
