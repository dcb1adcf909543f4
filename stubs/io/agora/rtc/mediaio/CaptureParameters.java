// Stand-in for the Agora RTC SDK: the size, rate and format a camera captures at.
package io.agora.rtc.mediaio;

public class CaptureParameters {
    public int width;
    public int height;
    public int fps;
    public int pixelFormat;
    public int bufferType;
}
