package cn.cydevex.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads query parameters from web urls.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The decoded value of key in url's query, or null when the url is empty, not hierarchical or
     * lacks the key.
     */
    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return null;
            }
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getParameter(String url, String key) {
        return getQueryParameter(url, key);
    }
}
