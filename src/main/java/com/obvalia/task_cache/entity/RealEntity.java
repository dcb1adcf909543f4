package com.obvalia.task_cache.entity;

/**
 * What the cache stores for one key: the payload, when it was written and how long it stays valid
 * (ms; zero or less never expires).
 */
public class RealEntity<T> {
    private T data;
    private long updateTime;
    private long expiredTime;

    public RealEntity() {
    }

    public RealEntity(T data, long expiredTime) {
        this.data = data;
        this.expiredTime = expiredTime;
        this.updateTime = System.currentTimeMillis();
    }

    public T getData() {
        return data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public boolean isExpired() {
        return expiredTime > 0 && System.currentTimeMillis() - updateTime > expiredTime;
    }
}
