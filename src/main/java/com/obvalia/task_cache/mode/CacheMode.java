package com.obvalia.task_cache.mode;

/**
 * Where CacheCore keeps its entries: in memory only, on disk only, or in both (memory first).
 */
public enum CacheMode {
    MEMORY,
    DISK,
    BOTH
}
