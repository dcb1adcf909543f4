package com.obvalia.talk.baseui.utils.voice;

/**
 * A view that plays one voice through VoicePlayer, named by the voice's uri.
 */
public interface VoicePlayerTagInterface {
    String getUriTag();
}
