// Stand-in for the Zego live room SDK: what a recording holds.
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordType {
    AUDIO,
    VIDEO,
    BOTH
}
