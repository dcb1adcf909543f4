/*
 * Turns the Zego engine's two sound-level callbacks into JSON strings for one
 * ISoundCaptureCallback. Per-stream levels go out as an array with the stream count, and the local
 * capture level as an object with a count of 1. Each callback reads the target once into a local,
 * so a release() that lands between the null check and the call cannot make it null midway. A
 * JSONException drops that update rather than passing on partial JSON.
 */
package com.rendavel.rtc.zego;

import com.rendavel.rtc.rtc.ISoundCaptureCallback;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands Zego's sound levels to the classroom's capture callback as JSON: the local capture level
 * as {"local": level}, the streams' as [{"streamID", "soundLevel"}].
 */
public class ZegoSoundCallback implements IZegoSoundLevelCallback {
    private ISoundCaptureCallback callback;

    public ZegoSoundCallback(ISoundCaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
        ISoundCaptureCallback target = callback;
        if (target == null || soundLevelInfos == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (ZegoSoundLevelInfo info : soundLevelInfos) {
                JSONObject object = new JSONObject();
                object.put("streamID", info.streamID);
                object.put("soundLevel", info.soundLevel);
                array.put(object);
            }
        } catch (JSONException e) {
            return;
        }
        // The count is the input array's length, so an empty array sends "[]" with 0.
        target.onSoundCapture(array.toString(), soundLevelInfos.length);
    }

    @Override
    public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {
        ISoundCaptureCallback target = callback;
        if (target == null || soundLevelInfo == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("local", soundLevelInfo.soundLevel);
        } catch (JSONException e) {
            return;
        }
        target.onSoundCapture(object.toString(), 1);
    }

    /**
     * Clears the target, so later level updates stop at the null check and send nothing.
     */
    public void release() {
        callback = null;
    }
}
