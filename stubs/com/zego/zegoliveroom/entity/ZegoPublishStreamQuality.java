// Stand-in for the Zego live room SDK: the quality of the stream being published.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public double vcapFps;
    public double vencFps;
    public double vnetFps;
    public double vkbps;
    public double acapFps;
    public double anetFps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public int quality;
    public int width;
    public int height;
    public boolean isHardwareVenc;
    public double cpuTotalUsage;
}
