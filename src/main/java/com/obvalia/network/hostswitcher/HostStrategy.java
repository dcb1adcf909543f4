package com.obvalia.network.hostswitcher;

/**
 * How uploads switch hosts, as configured by the server (/base/dispatch/upload/domain/get).
 * type is 0 until a config arrived and then 1; it caps the retries of a BackupUrlListImpl.
 * strategyType 2 uploads to all backup hosts at once (maxconcurrence, waittime), other values try
 * them one after another. uploadTimeout (s) is the first attempt's timeout.
 */
public class HostStrategy {
    private int type = 0;
    private int strategyType = 1;
    private int maxConcurrence = 1;
    private int waitTime = 0;
    private int uploadTimeout = 15;
    private int tryCount = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    /**
     * The upload mode, the same as strategyType: 2 is concurrent upload.
     */
    public int getMode() {
        return strategyType;
    }

    public int getMaxConcurrence() {
        return maxConcurrence;
    }

    public void setMaxConcurrence(int maxConcurrence) {
        this.maxConcurrence = maxConcurrence;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getUploadTimeout() {
        return uploadTimeout;
    }

    public void setUploadTimeout(int uploadTimeout) {
        this.uploadTimeout = uploadTimeout;
    }

    /**
     * Timeout in seconds of the first upload attempt; UploadTask doubles it for each retry.
     */
    public int getInitialTimeout() {
        return uploadTimeout > 0 ? uploadTimeout : 15;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    @Override
    public String toString() {
        return "HostStrategy{type=" + type + ", strategyType=" + strategyType
                + ", maxConcurrence=" + maxConcurrence + ", waitTime=" + waitTime
                + ", uploadTimeout=" + uploadTimeout + ", tryCount=" + tryCount + "}";
    }
}
