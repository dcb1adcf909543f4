package com.rendavel.classroom.base.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes the classroom's audio for the room state the page sets: state 1 (in class) plays through
 * the loudspeaker in communication mode, any other state returns to normal playback.
 */
public class AudioRouteManager {
    public static final int STATE_IN_CLASS = 1;

    public static void switchRoute(Context context, int state) {
        AudioManager manager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return;
        }
        if (state == STATE_IN_CLASS) {
            manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            manager.setSpeakerphoneOn(!manager.isWiredHeadsetOn());
        } else {
            manager.setMode(AudioManager.MODE_NORMAL);
            manager.setSpeakerphoneOn(false);
        }
    }
}
