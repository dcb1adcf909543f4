package cn.cydevex.web.player;

import cn.cydevex.web.WebBridge;

import com.obvalia.log.Param;

/**
 * Plays the audio a web page asks for in place of the bridge's own players (audio.* calls).
 */
public interface IAudioPlayerManager {
    void start(Param request, WebBridge.Callback callback);

    void pause(Param request, WebBridge.Callback callback);

    void resume(Param request, WebBridge.Callback callback);

    void stop(Param request, WebBridge.Callback callback);

    void startV2(Param request, WebBridge.Callback callback);

    void stopV2(Param request, WebBridge.Callback callback);

    void handleStopAll(Param request, WebBridge.Callback callback);

    void pauseAll();

    void resumeAll();

    void stopAll();

    void release();
}
