package cn.cydevex.webview;

/**
 * Switches of the app's web views: whether pages may rotate with the device, whether JavaScript
 * timers pause while the page is in the background, and whether page loads are logged.
 */
public class WebViewConfigManager {

    public static class Config {
        public boolean orientationCompatEnabled = true;
        public boolean pauseTimersOnPause = false;
        public boolean logEnabled = true;
    }

    private static final WebViewConfigManager INSTANCE = new WebViewConfigManager();

    private volatile Config config = new Config();

    private WebViewConfigManager() {
    }

    public static WebViewConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config == null ? new Config() : config;
    }
}
