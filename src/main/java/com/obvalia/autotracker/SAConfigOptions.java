/*
 * Chainable setters for the tracking configuration; each writes an inherited
 * AbstractSAConfigOptions field and returns this. Batch size, flush interval and cache size are
 * raised to floors with Math.max, e.g. setFlushTimeout(3000) stores 5000 while 8000 is kept; the
 * queue size has no floor.
 */
package com.obvalia.autotracker;

public final class SAConfigOptions extends AbstractSAConfigOptions {

    boolean deviceIdEnabled;
    boolean autoTrackEnabled;
    boolean debugEnabled;
    boolean logEnabled;
    boolean keyOverridden;

    /**
     * Private, so instances come only from the serverUrl constructor.
     */
    private SAConfigOptions() {

    }

    public SAConfigOptions disableAutoTrack() {
        trackEnabled = false;
        return this;
    }

    public SAConfigOptions setCustomKey(boolean isEnable) {
        customKeyEnabled = isEnable;
        // deviceIdEnabled is set true whatever isEnable is.
        deviceIdEnabled = true;
        return this;
    }

    /**
     * 缓存上限
     *
     * @param maxCacheSize 缓存上限
     * */
    public SAConfigOptions setMaxQueueSize(int maxCacheSize) {
        maxQueueSize = maxCacheSize;
        return this;
    }

    /**
     * 设置每次发送的数据量，最小 50。
     *
     * @param minBatchSize 最小 50
     */
    public SAConfigOptions setMinBatchSize(int minBatchSize) {
        this.minBatchSize = Math.max(50, minBatchSize);
        return this;
    }

    /**
     * 设置 Flush 的间隔时长，最小 5000
     *
     * @param interval 间隔时长，最小 5000
     */
    public SAConfigOptions setFlushTimeout(int interval) {
        flushInterval = Math.max(5000, interval);
        return this;
    }

    /**
     * 设置存储上限，最小为 16MB
     *
     * @param sizeOfBytes 存储上限，单位 byte
     */
    public SAConfigOptions setMaxCacheSize(long sizeOfBytes) {
        // The floor is 16 × 1024 × 1024 = 16,777,216 bytes.
        maxCacheSize = Math.max(16 * 1024 * 1024, sizeOfBytes);
        return this;
    }

    /**
     * 初始化 SensorsDataAPI 实例的配置
     *
     * @param serverUrl 发送数据的目标地址
     */
    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
