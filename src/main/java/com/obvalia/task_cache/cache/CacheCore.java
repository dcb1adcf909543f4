/*
 * Caches any object under a string key by wrapping it with its write time and lifetime,
 * serializing the wrapper with the converter, and keeping the bytes in a memory LRU, a DiskCache,
 * or both. The Builder collects the mode, sizes and disk path, and the constructor settles the
 * mode actually used. get looks in memory first, then on disk, and copies a disk hit into memory.
 * put writes the same bytes to every store that exists.
 */
package com.obvalia.task_cache.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.obvalia.task_cache.converter.GsonConverter;
import com.obvalia.task_cache.converter.IConverter;
import com.obvalia.task_cache.entity.CacheResponse;
import com.obvalia.task_cache.entity.RealEntity;
import com.obvalia.task_cache.mode.CacheMode;

/**
 * Stores RealEntity values under string keys, serialized by a converter, in a memory LRU (sized in
 * MB of serialized bytes) and/or a DiskCache. Reads try memory first; an expired entry reads as
 * empty.
 */
public class CacheCore {
    private final CacheMode cacheMode;
    private final LruCache<String, byte[]> memoryCache;
    private final DiskCache diskCache;
    @SuppressWarnings("rawtypes")
    private final IConverter converter = new GsonConverter();

    private CacheCore(Builder builder) {
        CacheMode mode = builder.cacheMode;
        // A disk store needs both a non-empty path and a positive size; otherwise DISK and BOTH
        // become MEMORY, so with the Builder defaults (disk size 0) the cache is memory only.
        boolean hasDisk = !TextUtils.isEmpty(builder.diskCachePath) && builder.diskCacheSize > 0;
        if (!hasDisk && mode != CacheMode.MEMORY) {
            mode = CacheMode.MEMORY;
        }
        this.cacheMode = mode;
        // Memory is used for MEMORY and BOTH; in DISK mode memoryCache stays null and every read
        // goes to disk.
        if (mode != CacheMode.DISK) {
            // The LRU counts bytes rather than entries, because sizeOf returns each array's
            // length; 2 MB gives 2 * 1024 * 1024 = 2097152 bytes, and a size of 0 or below is
            // raised to 1 MB.
            int maxBytes = Math.max(1, builder.memoryCacheSize) * 1024 * 1024;
            memoryCache = new LruCache<String, byte[]>(maxBytes) {
                @Override
                protected int sizeOf(String key, byte[] value) {
                    return value.length;
                }
            };
        } else {
            memoryCache = null;
        }
        // The disk store is built for DISK and BOTH only, after the fallback above has ruled out
        // an unusable disk setting.
        diskCache = mode != CacheMode.MEMORY
                ? new DiskCache(builder.diskCachePath, 1, builder.diskCacheSize) : null;
    }

    @SuppressWarnings("unchecked")
    public <T> CacheResponse<T> get(String key, Class<T> clazz) {
        CacheResponse<T> response = new CacheResponse<>();
        // A null key or class gives an empty response rather than an exception.
        if (key == null || clazz == null) {
            return response;
        }
        byte[] bytes = null;
        if (memoryCache != null) {
            bytes = memoryCache.get(key);
        }
        if (bytes == null && diskCache != null) {
            bytes = diskCache.get(key);
            // A disk hit is copied into memory so the next read of this key is served from there.
            if (bytes != null && memoryCache != null) {
                memoryCache.put(key, bytes);
            }
        }
        if (bytes == null) {
            return response;
        }
        RealEntity<T> entity = converter.deserialize(bytes, clazz);
        // An expired or unreadable entry reads as empty and leaves memory, but its disk copy
        // stays; for example, an entry written with expiredTime 60000 and read 61 s later is
        // expired.
        if (entity == null || entity.isExpired()) {
            if (memoryCache != null) {
                memoryCache.remove(key);
            }
            return response;
        }
        response.setValue(entity.getData());
        return response;
    }

    @SuppressWarnings("unchecked")
    public <T> boolean put(T data, String key, long expiredTime) {
        if (key == null || data == null) {
            return false;
        }
        // expiredTime is in ms from now; zero or less keeps the entry valid forever.
        byte[] bytes = converter.serialize(new RealEntity<>(data, expiredTime));
        if (bytes == null) {
            return false;
        }
        boolean saved = false;
        if (memoryCache != null) {
            memoryCache.put(key, bytes);
            saved = true;
        }
        if (diskCache != null) {
            // The disk write sits left of || so it runs even after a memory store; the result is
            // true when at least one store took the bytes.
            saved = diskCache.put(key, bytes) || saved;
        }
        return saved;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public static class Builder {
        private CacheMode cacheMode = CacheMode.MEMORY;
        private int memoryCacheSize = 2;
        private int diskCacheSize = 0;
        private String diskCachePath;

        public Builder cacheMode(CacheMode cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder memoryCacheSize(int megabytes) {
            this.memoryCacheSize = megabytes;
            return this;
        }

        public Builder diskCacheSize(int megabytes) {
            this.diskCacheSize = megabytes;
            return this;
        }

        public Builder diskCachePath(String path) {
            this.diskCachePath = path;
            return this;
        }

        public CacheCore build() {
            return new CacheCore(this);
        }
    }
}
