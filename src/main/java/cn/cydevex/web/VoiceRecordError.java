package cn.cydevex.web;

/**
 * Why a voice recording could not start or stop: a code the web page receives, and a message.
 */
public class VoiceRecordError {

    private final int code;
    private final String message;

    public VoiceRecordError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
