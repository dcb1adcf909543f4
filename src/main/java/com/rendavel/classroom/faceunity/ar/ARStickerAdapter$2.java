package com.rendavel.classroom.faceunity.ar;

import android.media.MediaPlayer;

/**
 * Buffering progress is ignored; this listener has an empty body.
 */
class ARStickerAdapter$2 implements MediaPlayer.OnBufferingUpdateListener {

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
