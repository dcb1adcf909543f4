/*
 * LRU bitmap cache whose maxSize budget is counted in Util.getBitmapSize units rather than in
 * entries; it logs the limit when created.
 */
package com.obvalia.image;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.obvalia.utils.LogEx;

/**
 * 图片cache类
 */

public class BitmapLruCache extends LruCache<Object, Bitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
        LogEx.info("maxSize: " + maxSize);
    }

    @Override
    protected int sizeOf(Object key, Bitmap value) {
        return Util.getBitmapSize(value);
    }
}
