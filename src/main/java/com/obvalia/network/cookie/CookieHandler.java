/*
 * Copies cookies from OkHttp responses into the WebView CookieManager, filed under the request
 * host. The jar only writes: requests never get cookies back from it.
 */
package com.obvalia.network.cookie;

import android.webkit.CookieManager;

import com.obvalia.utils.LogEx;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieHandler implements CookieJar {


    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return Collections.emptyList();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        try {
            CookieManager manager = CookieManager.getInstance();
            String host = url.host();
            manager.setAcceptCookie(true);
            for (Cookie cookie : cookies) {
                manager.setCookie(host, cookie.toString());
            }
        } catch (Exception e) {
            // A failure anywhere in the loop is logged by its message, and any cookies not yet
            // copied are dropped.
            LogEx.error(e.getMessage());
        }
    }
}
