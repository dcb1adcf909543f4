/*
 * Keeps one process-wide holder, INSTANCE, for the Zego live room and the objects that pushed
 * frames and first-frame news pass through. init creates the room on its first call and reuses it
 * afterwards; release destroys the capture client and drops every reference, so a later init
 * starts a fresh room. The capture client, face renderer and first-frame listener are plain fields
 * set and read by other classes.
 */
package com.rendavel.rtc.zego;

import androidx.annotation.Nullable;

import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.rtc.camerakit.callback.OnFirstLocalVideoFrameCallback;
import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Owns the Zego live room of the process and what is shared with it: the outside capture client
 * frames are pushed to, the face renderer and the first-local-frame listener.
 */
public class ZegoApiManager {
    private static final ZegoApiManager INSTANCE = new ZegoApiManager();

    public interface InitCallback {
        void onInitFinished(int errorCode);
    }

    private ZegoLiveRoom liveRoom;
    private byte[] appSign;
    @Nullable
    private ZegoVideoCaptureDevice.Client captureClient;
    @Nullable
    private IFaceRender faceRender;
    @Nullable
    private OnFirstLocalVideoFrameCallback firstFrameCallback;

    public static ZegoApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the live room for appSign; the callback gets 0 on success.
     */
    public synchronized void init(RtcEngineOptions options, byte[] appSign, InitCallback callback) {
        // appSign is replaced on every call, even when the existing room is kept.
        this.appSign = appSign;
        if (liveRoom == null) {
            liveRoom = new ZegoLiveRoom();
        }
        CameraLog.d("zego live room ready, version: " + ZegoLiveRoom.version());
        if (callback != null) {
            // The callback always gets 0 here; nothing in this method reports a failure code.
            callback.onInitFinished(0);
        }
    }

    public synchronized ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Nullable
    public ZegoVideoCaptureDevice.Client getCaptureClient() {
        return captureClient;
    }

    public void setCaptureClient(@Nullable ZegoVideoCaptureDevice.Client client) {
        captureClient = client;
    }

    public void setFaceRenderer(@Nullable IFaceRender render) {
        faceRender = render;
    }

    @Nullable
    public IFaceRender getFaceRenderer() {
        return faceRender;
    }

    public void setFirstLocalVideoFrameCallback(OnFirstLocalVideoFrameCallback callback) {
        firstFrameCallback = callback;
    }

    public void clearFirstLocalVideoFrameCallback() {
        firstFrameCallback = null;
    }

    /**
     * Called with the first local frame pushed out.
     */
    public void notifyFirstLocalVideoFrame(int width, int height) {
        // The listener is read once so a concurrent clear cannot null it mid-call; it is not
        // cleared afterwards, so each call reaches it.
        OnFirstLocalVideoFrameCallback callback = firstFrameCallback;
        if (callback != null) {
            callback.onFirstLocalVideoFrame(width, height);
        }
    }

    public synchronized void release() {
        if (captureClient != null) {
            captureClient.destroy();
            captureClient = null;
        }
        faceRender = null;
        firstFrameCallback = null;
        liveRoom = null;
    }
}
