// Stand-in for the Zego live room SDK: device errors; none is sent here.
package com.zego.zegoliveroom.callback;

public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
