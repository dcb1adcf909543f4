// Stand-in for the Agora RTC SDK (media player kit): its constants.
package io.agora.mediaplayer;

public class Constants {
    public enum MediaPlayerAudioMode {
        MEDIA_PLAYER_AUDIO_MODE_DEFAULT,
        MEDIA_PLAYER_VOICE_COMMUNICATION
    }
}
