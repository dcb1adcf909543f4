// Stand-in for the Zego live room SDK: the live room. There is no Zego service or media engine here: settings are accepted, while
// logging in, previewing, publishing and playing are refused (false / -1); no callback is called.
package com.zego.zegoliveroom;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

public class ZegoLiveRoom {
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoDeviceEventCallback deviceEventCallback;

    public static String version() {
        // A fixed text, where the real SDK reports the version of its build.
        return "stand-in";
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
    }

    /** Refused: there is no Zego service here. */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        // The callback is never called, so a caller waiting on onLoginCompletion never hears back;
        // the real SDK answers through it.
        return false;
    }

    public boolean logoutRoom() {
        return true;
    }

    public boolean startPreview() {
        return false;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean setPreviewView(Object view) {
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        return false;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        return false;
    }

    public boolean stopPlayingStream(String streamID) {
        return true;
    }

    public boolean updatePlayView(String streamID, Object view) {
        return false;
    }

    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    public int activateAudioPlayStream(String streamID, boolean active) {
        // -1 for every stream ID, where the real SDK returns 0 on success.
        return -1;
    }

    public int activateVideoPlayStream(String streamID, boolean active) {
        return -1;
    }

    public int activateVideoPlayStream(String streamID, boolean active, int layer) {
        return -1;
    }

    public boolean setAppOrientation(int orientation) {
        return true;
    }

    public boolean setCapturePipelineScaleMode(int mode) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enableTrafficControl(int properties, boolean enable) {
        return true;
    }

    public boolean setVideoCodecId(int codecId, int channelIndex) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        // Unlike most device settings here, this one reports failure, so switching cameras always
        // looks refused.
        return false;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return true;
    }

    public boolean setPlayVolume(int volume) {
        return true;
    }

    public int muteAudioPublish(boolean mute) {
        return -1;
    }

    public int muteVideoPublish(boolean mute) {
        return -1;
    }

    public void pauseModule(int moduleType) {
    }

    public void resumeModule(int moduleType) {
    }
}
