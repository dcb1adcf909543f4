package com.obvalia.autotracker;

/**
 * Settings of the tracker; SAConfigOptions offers the setters.
 */
abstract class AbstractSAConfigOptions {
    String serverUrl;
    /**
     * Automatic tracking (page and click events) is on unless turned off.
     */
    boolean trackEnabled = true;
    boolean customKeyEnabled;
    /**
     * Events kept in memory before a flush is forced.
     */
    int maxQueueSize = 100;
    int minBatchSize = 50;
    /**
     * Milliseconds between timed flushes.
     */
    int flushInterval = 15000;
    long maxCacheSize = 32 * 1024 * 1024;

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }
}
