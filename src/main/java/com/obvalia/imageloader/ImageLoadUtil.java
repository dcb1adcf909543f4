/*
 * Holds the process-wide image engine settings. initEngine sets them, and the loader code reads
 * them back through the getters. The fields are volatile, so a thread that reads after initEngine
 * sees the new values. Companion.getImageLoader returns ImageLoaderImpl.getInstance() whatever
 * engineType holds.
 */
package com.obvalia.imageloader;

import android.app.Application;

import cn.cydevex.webimage.ImageLoaderImpl;

/**
 * Chooses the image engine at start ("ImageLoader", or "Glide", which this build does not
 * carry, so ImageLoaderImpl serves both) and holds the engine's statistics callback.
 */
public class ImageLoadUtil {
    public static final int ENGINE_IMAGE_LOADER = 0;
    public static final int ENGINE_GLIDE = 1;

    public static final ImageLoadUtil INSTANCE = new ImageLoadUtil();
    public static final Companion Companion = new Companion();

    /**
     * Before initEngine runs, the engine is the image loader and callback and application are
     * null.
     */
    private volatile int engineType = ENGINE_IMAGE_LOADER;
    private volatile ImageLoadEngineCallback callback;
    private volatile Application application;

    private ImageLoadUtil() {
    }

    public void initEngine(Application app, String engineName, ImageLoadEngineCallback callback) {
        this.application = app;
        // Only the exact string "Glide" selects ENGINE_GLIDE. null or any other name falls back to
        // ENGINE_IMAGE_LOADER.
        this.engineType = "Glide".equals(engineName) ? ENGINE_GLIDE : ENGINE_IMAGE_LOADER;
        this.callback = callback;
    }

    public int getEngineType() {
        return engineType;
    }

    public Application getApplication() {
        return application;
    }

    public ImageLoadEngineCallback getCallback() {
        return callback;
    }

    public static class Companion {
        public ImageLoader getImageLoader() {
            return ImageLoaderImpl.getInstance();
        }
    }
}
