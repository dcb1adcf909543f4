/*
 * Holds a process-wide ImageLoader behind a static instance: callers assemble a helper with
 * Builder, publish it through setInstance, and later read it through getInstance. getInstance
 * returns null until setInstance has been called.
 */
package cn.cydevex.util.app;

import com.obvalia.imageloader.ImageLoader;

public class AppInstanceHelper {

    private static AppInstanceHelper instance;

    public static AppInstanceHelper getInstance() {
        return instance;
    }

    public static void setInstance(AppInstanceHelper instance) {
        AppInstanceHelper.instance = instance;
    }

    private ImageLoader imageLoader;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Builder writes straight into the private field of the one helper it created, so every build
     * call returns that same object.
     */
    public static class Builder {
        private AppInstanceHelper helper;

        public Builder(){
            helper = new AppInstanceHelper();
        }

        public AppInstanceHelper build(){
            return helper;
        }

        public Builder setImageLoader(ImageLoader imageLoader){
            helper.imageLoader = imageLoader;
            return this;
        }
    }
}
