package cn.cydevex.util;

/**
 * The sound effects and media volume calls of com.obvalia.talk.baseservice.util.PlaySoundUtil,
 * under the name that the web bridge and some screens import.
 */
public class PlaySoundUtil extends com.obvalia.talk.baseservice.util.PlaySoundUtil {
}
