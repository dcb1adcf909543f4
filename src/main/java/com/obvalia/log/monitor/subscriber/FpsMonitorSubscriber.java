package com.obvalia.log.monitor.subscriber;

/**
 * Receives each frame-rate sample of MonitorManager.
 */
public interface FpsMonitorSubscriber {
    /**
     * @param fps      frames per second measured
     * @param scene    the screen it was measured on
     * @param isAlert  whether the sample crossed the alert threshold
     */
    void onFpsUpdate(int fps, String scene, boolean isAlert);
}
