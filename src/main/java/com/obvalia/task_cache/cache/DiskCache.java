/*
 * Stores and fetches byte arrays in a DiskLruCache directory, one value per entry, under keys
 * mapped by Utilities.toCacheKey. The constructor opens the cache; if that fails, the field stays
 * null and put and get return false or null. put writes through an editor that is committed only
 * after the whole array is written and flushed, and aborted otherwise. get reads the single value
 * of a snapshot fully into memory.
 */
package com.obvalia.task_cache.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.obvalia.task_cache.util.Utilities;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache implements ICache {

    /**
     * Null when opening failed; each operation checks for this before use.
     */
    private DiskLruCache lruCache;

    public DiskCache(String diskDir, int appVersion, int diskCacheSize) {
        if (diskCacheSize <= 0) {
            throw new IllegalArgumentException("diskCacheSize must > 0.");
        }
        try {
            // The size is in megabytes: 10 becomes 10 * 1024 * 1024 = 10485760 bytes. A value
            // count of 1 is why stream index 0 is used everywhere.
            lruCache = DiskLruCache.open(new File(diskDir), appVersion, 1, diskCacheSize * 1024 * 1024);
        } catch (IOException e) {
            LogEx.error(e.getMessage());
        }
    }

    public boolean isClosed() {
        // A cache that failed to open counts as closed.
        return lruCache == null || lruCache.isClosed();
    }

    public boolean put(String key, byte[] data) {
        if (key == null) {
            LogEx.info("key  is null or empty.");
            return false;
        }
        String name = Utilities.toCacheKey(key);
        if (lruCache == null) {
            return false;
        }
        try {
            // edit returns null while another edit on the same entry is in progress, and put then
            // reports false.
            DiskLruCache.Editor editor = lruCache.edit(name);
            if (editor == null) {
                return false;
            }
            OutputStream outputStream = editor.newOutputStream(0);
            if (outputStream != null) {
                try {
                    outputStream.write(data, 0, data.length);
                    outputStream.flush();
                } catch (IOException e) {
                    Utilities.closeQuietly(outputStream);
                    // Aborting discards the partial write so get never returns it; the rethrown
                    // exception reaches the outer catch, which logs it and returns false.
                    editor.abort();
                    throw e;
                }
                Utilities.closeQuietly(outputStream);
                editor.commit();
                LogEx.info("DiskCache save success!");
                return true;
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            LogEx.error(e.getMessage());
        }
        return false;
    }

    @Override
    public byte[] get(String key) {
        if (key == null) {
            LogEx.info("key  is null or empty.");
            return null;
        }
        String name = Utilities.toCacheKey(key);
        if (lruCache == null) {
            return null;
        }
        try {
            // A null snapshot means there is no readable entry for this key.
            DiskLruCache.Snapshot snapshot = lruCache.get(name);
            if (snapshot == null) {
                return null;
            }
            InputStream inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                // The whole value is buffered before the snapshot is closed, so the returned array
                // stays valid afterwards.
                byte[] data = Utilities.readBytes(inputStream);
                snapshot.close();
                LogEx.info("DiskCache get success!");
                return data;
            } else {
                snapshot.close();
            }
        } catch (IOException e) {
            LogEx.error(e.getMessage());
        }
        return null;
    }
}
