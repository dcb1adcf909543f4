package com.obvalia.task_cache.entity;

/**
 * Answer of a cache read. value is null when nothing valid was found for the key.
 */
public class CacheResponse<T> {
    private T value;

    public CacheResponse() {
    }

    public CacheResponse(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }
}
