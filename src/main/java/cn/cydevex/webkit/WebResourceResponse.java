/*
 * Reads a platform response on each call; a null response gives status 0 and a null MIME type.
 */
package cn.cydevex.webkit;

public class WebResourceResponse {

    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response == null ? 0 : response.getStatusCode();
    }

    public String getReasonPhrase() {
        String phrase = response == null ? null : response.getReasonPhrase();
        // The reason phrase is never null: a missing response or a missing phrase gives an empty
        // string.
        return phrase == null ? "" : phrase;
    }

    public String getMimeType() {
        return response == null ? null : response.getMimeType();
    }
}
