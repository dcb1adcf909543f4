/*
 * Declares lookup of cached bytes by key; DiskCache implements it.
 */
package com.obvalia.task_cache.cache;

public interface ICache {

    byte[] get(String key);
}
