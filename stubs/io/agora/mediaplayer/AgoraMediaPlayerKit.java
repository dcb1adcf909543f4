// Stand-in for the Agora RTC SDK (media player kit): the audio mode setting, kept but used by nothing here.
package io.agora.mediaplayer;

public class AgoraMediaPlayerKit {
    private static Constants.MediaPlayerAudioMode audioMode = Constants.MediaPlayerAudioMode.MEDIA_PLAYER_AUDIO_MODE_DEFAULT;

    public static void setAudioMode(Constants.MediaPlayerAudioMode mode) {
        audioMode = mode;
    }
}
