package com.obvalia.log.monitor.subscriber;

/**
 * Receives each CPU-usage sample of MonitorManager.
 */
public interface CpuMonitorSubscriber {
    /**
     * @param cpuRate  CPU use of the app in percent
     * @param scene    the screen it was measured on
     * @param isAlert  whether the sample crossed the alert threshold
     */
    void onCpuUpdate(int cpuRate, String scene, boolean isAlert);
}
