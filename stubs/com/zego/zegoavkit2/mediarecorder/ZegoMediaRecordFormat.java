// Stand-in for the Zego live room SDK: a recording's file format.
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordFormat {
    FLV,
    MP4,
    AAC
}
