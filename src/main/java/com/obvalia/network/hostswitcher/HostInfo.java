package com.obvalia.network.hostswitcher;

/**
 * A host marked unavailable and when it last failed (ms). HostSwitcher keeps the time in failTime,
 * UploadSwitcher in lastFailTime.
 */
public class HostInfo {
    public String host;
    public long failTime;
    public long lastFailTime;

    @Override
    public String toString() {
        return host + "@" + Math.max(failTime, lastFailTime);
    }
}
