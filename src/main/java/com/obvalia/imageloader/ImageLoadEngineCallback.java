package com.obvalia.imageloader;

/**
 * Hears the outcome of every image load of the engine, for load statistics. imageSize is in
 * bytes, imageLoadTime in seconds.
 */
public interface ImageLoadEngineCallback {
    void onLoadSuccess(int engineType, String imageUrl, int imageSize, int imageLoadTime);

    void onLoadFailed(int engineType, String imageUrl, String failReason);
}
