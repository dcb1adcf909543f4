package cn.cydevex.webview;

import java.io.Serializable;

/**
 * Types the web page screen shares with the parameters it is opened with.
 */
public class WebViewFragment {

    private WebViewFragment() {
    }

    /**
     * The button in the navigation bar's top right corner: its icon and the url a tap opens.
     */
    public static class RightTopCornerClickData implements Serializable {
        private final int iconRes;
        private final String url;

        public RightTopCornerClickData(int iconRes, String url) {
            this.iconRes = iconRes;
            this.url = url;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getUrl() {
            return url;
        }
    }
}
