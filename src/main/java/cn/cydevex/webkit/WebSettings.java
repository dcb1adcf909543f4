/*
 * Passes each setting straight to the wrapped X5 settings object, which must not be null, since no
 * method checks it before use.
 */
package cn.cydevex.webkit;

/**
 * The settings of one web view, over the X5 settings object.
 */
public class WebSettings {

    private final com.tencent.smtt.sdk.WebSettings settings;

    public WebSettings(com.tencent.smtt.sdk.WebSettings settings) {
        this.settings = settings;
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    /**
     * 0 normal, 1 single column, 2 narrow columns, 3 text autosizing.
     */
    public void setLayoutAlgorithm(int algorithm) {
        // The int is used as an index into the enum's declared constants, so for example 1 picks
        // values()[1], whatever that constant is named.
        com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm[] values =
                com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.values();
        // An index outside 0 to length-1, such as -1 or one past the last constant, is ignored,
        // and the current layout stays in place.
        if (algorithm >= 0 && algorithm < values.length) {
            settings.setLayoutAlgorithm(values[algorithm]);
        }
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        settings.setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        settings.setAllowUniversalAccessFromFileURLs(allow);
    }
}
