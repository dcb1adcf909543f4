/*
 * Reads a platform resource request on each call; a null request gives an empty Uri, not main
 * frame, a null method and no headers.
 */
package cn.cydevex.webkit;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public class WebResourceRequest {

    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request == null ? Uri.EMPTY : request.getUrl();
    }

    public boolean isForMainFrame() {
        return request != null && request.isForMainFrame();
    }

    public String getMethod() {
        return request == null ? null : request.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        // That empty map is immutable, so callers must not add headers to it.
        return request == null ? Collections.<String, String>emptyMap() : request.getRequestHeaders();
    }
}
