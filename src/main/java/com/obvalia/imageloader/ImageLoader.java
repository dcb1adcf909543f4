package com.obvalia.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads images by url (http(s), file, content or android.resource uri, or a local path) into
 * views or bitmaps. cn.cydevex.webimage.ImageLoaderImpl is the app's implementation.
 */
public interface ImageLoader {

    /**
     * Called on the main thread when a load ends; bitmap is null on failure.
     */
    interface OnLoadComplete {
        void onLoadComplete(boolean success, Bitmap bitmap, String url);
    }

    void displayImage(String url, ImageView imageView);

    /**
     * placeholderRes shows while loading and stays on failure.
     */
    void displayImage(String url, ImageView imageView, int placeholderRes);

    void displayCircleImage(String url, ImageView imageView, int placeholderRes);

    void loadImage(String url, OnLoadComplete onLoadComplete);
}
