// Stand-in for the Zego live room SDK: the recorder; there is no media engine here, so recording is refused.
package com.zego.zegoavkit2.mediarecorder;

public class ZegoMediaRecorder {
    private IZegoMediaRecordCallback callback;

    public void setZegoMediaRecordCallback(IZegoMediaRecordCallback callback) {
        this.callback = callback;
    }

    public boolean startRecord(ZegoMediaRecordChannelIndex channelIndex, ZegoMediaRecordType recordType, String storagePath,
                               boolean enableStatusCallback, int interval, ZegoMediaRecordFormat recordFormat) {
        return false;
    }

    public void stopRecord(ZegoMediaRecordChannelIndex channelIndex) {
    }
}
