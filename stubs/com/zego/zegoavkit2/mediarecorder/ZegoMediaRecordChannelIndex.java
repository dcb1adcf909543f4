// Stand-in for the Zego live room SDK: which stream a recording is of.
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordChannelIndex {
    MAIN,
    AUX
}
