/*
 * Describes an engine by its stream type, taken from the constructor argument or from the stype
 * key of the JSON form.
 */
package com.rendavel.rtc.rtc;

import org.json.JSONObject;

public class RTCEngineDesc {
    public String streamType;

    public RTCEngineDesc(String streamType, String version, boolean supportLocalBigSmallStream) {
        this.streamType = streamType;
    }

    public RTCEngineDesc(JSONObject sdkJson) {
        streamType = sdkJson.optString("stype");
        String version = sdkJson.optString("ver");
        String os = sdkJson.optString("os");
        boolean supportLocalBigSmallStream = sdkJson.optBoolean("video");
    }
}
